/*
 * Checks that SlantedTextView, built in code, reads its slanted_text and slanted_mode attributes
 * from an AttributeSet.
 */
package com.bradavel.live.club.love.base.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bradavel.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlantedTextViewTest {

    @Test
    public void readsItsLayoutAttributesByTheirIndexInAttrsXml() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The mode is given as the string "2" and must come back as the int 2.
        SlantedTextView view = new SlantedTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.slanted_text, "HOT")
                .addAttribute(R.attr.slanted_mode, "2")
                .build());

        assertEquals("HOT", view.getText());
        assertEquals(2, view.getMode());
    }
}
