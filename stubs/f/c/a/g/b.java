// Stand-in for Android-PickerView (its time picker), not served; its classes keep the shortened
// names the app calls. Builds a time picker: which of year, month, day, hour, minute, second it
// shows, the start date and range, the button texts and colours, and whether it is a dialog.
package f.c.a.g;

import android.content.Context;

import java.util.Calendar;

import f.c.a.i.g_2;
import f.c.a.k.c;

public class b {
    public final Context context;
    public final g_2 listener;
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar start;
    public Calendar end;
    public String cancelText = "Cancel";
    public String submitText = "OK";
    public int cancelColor;
    public int submitColor;
    public int titleBackgroundColor;
    public int buttonTextSize = 17;
    public boolean dialog;

    public b(Context context, g_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Which of year, month, day, hour, minute, second are shown. */
    public b q(boolean[] type) {
        this.type = type;
        return this;
    }

    /** The date shown first. */
    public b g(Calendar date) {
        this.date = date;
        return this;
    }

    /** The earliest and latest dates. */
    public b j(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public b e(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public b d(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public b m(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public b l(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public b p(int titleBackgroundColor) {
        this.titleBackgroundColor = titleBackgroundColor;
        return this;
    }

    public b k(int buttonTextSize) {
        this.buttonTextSize = buttonTextSize;
        return this;
    }

    /** Shown in a dialog of its own. */
    public b b(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    // Wheel looks that the platform's number pickers here have no use for.
    public b c(boolean enabled) {
        return this;
    }

    public b f(int textSize) {
        return this;
    }

    public b h(int count) {
        return this;
    }

    public b i(float spacing) {
        return this;
    }

    public b n(int color) {
        return this;
    }

    public b o(int color) {
        return this;
    }

    public c a() {
        return new c(this);
    }
}
