/*
 * Shows a title and a content line. createView caches both text views, so refreshView can fill
 * them without further lookups.
 */
package app.card.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.ui.card.data.SimpleTextCardData;

public class SimpleTextHolder extends BaseCardHolder<SimpleTextCardData> {
    TextView titleView;
    TextView subTitleView;

    public SimpleTextHolder(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onDataBound() {
    }

    @Override
    protected void refreshView() {

        // The "" prefix turns a null title or content into the text "null" instead of throwing.
        titleView.setText("" + data.getData().getTitle());
        subTitleView.setText("" + data.getData().getContent());
    }


    @Override
    protected void onViewShown() {

    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.card_simple_text, parent, false);
        titleView = view.findViewById(R.id.title);
        subTitleView = view.findViewById(R.id.sub_title);
        return view;
    }
}
