/*
 * Lists selectable choices with a check mark for each selected one, and offers helpers that count
 * or collect the selected items in the current data. Items supply their own key, display value and
 * selected flag through SelectableChoice, so the selection state lives in the items and callers
 * flip it before notifying the adapter.
 */
package com.bradavel.live.club.love.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavel.live.R;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAdapter extends BaseQuickAdapter<ChoiceAdapter.SelectableChoice, BaseViewHolder> {
    public interface SelectableChoice {
        String getKey();
        
        String getValue();
        
        boolean isSelect();
        
        void setSelect(boolean z);
    }

    /**
     * True when the number of selected items is at most limit, e.g. 2 selected with limit 2 gives
     * true and 3 selected gives false.
     */
    public boolean isWithinLimit(int limit) {
        int selectedCount = 0;
        for (SelectableChoice choice : getData()) {
            if (choice.isSelect()) {
                selectedCount++;
            }
        }
        return selectedCount <= limit;
    }

    public List<SelectableChoice> getSelectedItems() {
        ArrayList<SelectableChoice> selectedChoices = new ArrayList<>();
        for (SelectableChoice choice : getData()) {
            if (choice.isSelect()) {
                selectedChoices.add(choice);
            }
        }
        return selectedChoices;
    }

    public ChoiceAdapter(List<SelectableChoice> choices) {
        super(R.layout.item_choice, choices);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SelectableChoice choice) {
        // Selected rows get the check background and tick image; unselected rows get the empty
        // circle and image resource 0.
        baseViewHolder.setText(R.id.item_choice_tv_content, choice.getValue())
                .setBackgroundRes(R.id.item_choice_iv_check_status,
                        choice.isSelect() ? R.drawable.shape_circle_check : R.drawable.shape_circle_uncheck)
                .setImageResource(R.id.item_choice_iv_check_status,
                        choice.isSelect() ? R.drawable.dialog_signin_ok : 0);
    }
}
