/*
 * Builds the gift-count popup on a bare activity and checks its grid of count items. It checks
 * each item's text, which item is drawn black as the chosen one, how a later selection moves that
 * mark, and what a click reports to the listener.
 */
package com.bradavel.live.club.love.room.view.gift;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.bradavel.live.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftSelectNumPopupTest {

    @Test
    public void listsTheGiftNumbersMarksTheChosenOneAndReportsAClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicked = new ArrayList<>();
        // The last argument is the chosen gift count. 66 is the fifth item's count, so that item
        // starts black and the others use gray_99.
        GiftSelectNumPopup popup = new GiftSelectNumPopup(activity,
                (position, item) -> clicked.add(item.getGiftNum()), 66);
        GiftSelectNumLayout layout = popup.getContentView().findViewById(R.id.gift_select_num_layout);

        GiftSelectNumItemLayout first = layout.findViewById(R.id.gift_select_num1);
        GiftSelectNumItemLayout chosen = layout.findViewById(R.id.gift_select_num5);
        assertEquals("1", numText(first).getText().toString());
        assertEquals("66", numText(chosen).getText().toString());
        assertEquals(Color.BLACK, numText(chosen).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.gray_99), numText(first).getCurrentTextColor());

        // Positions count from one, so 1 marks the first item and clears the mark from the fifth.
        popup.updateSelectIndex(1);
        assertEquals(Color.BLACK, numText(first).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.gray_99), numText(chosen).getCurrentTextColor());

        layout.findViewById(R.id.gift_select_num10).performClick();
        // The listener only collects counts, so the click on the tenth item is checked by the
        // count it reports, 9999.
        assertEquals(List.of(9999), clicked);
    }

    private static TextView numText(GiftSelectNumItemLayout item) {
        return item.findViewById(R.id.gift_select_num_item_num);
    }
}
