// Stand-in for Android-PickerView (its time picker), not served; its classes keep the shortened
// names the app calls. A time picker: a bar with cancel and confirm over a number picker for
// each shown field; confirm hands the picked date, kept within the range, to the listener.
package f.c.a.k;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

import f.c.a.g.b;

/**
 * Builds a cancel/confirm bar above one platform NumberPicker per field flagged in options.type,
 * unlike Android-PickerView, which draws its own wheel views. Each change is clamped to
 * options.start and options.end before the pickers are redrawn. Confirm passes the picked date and
 * the clicked view to the listener.
 */
public class c {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final b options;
    private final LinearLayout content;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar selected = Calendar.getInstance();
    private Dialog dialog;

    public c(b options) {
        this.options = options;
        content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(options.context);
        bar.setBackgroundColor(options.titleBackgroundColor);
        TextView cancel = button(options.cancelText, options.cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = button(options.submitText, options.submitColor);
        submit.setOnClickListener(this::submit);
        View gap = new View(options.context);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        content.addView(bar);

        LinearLayout wheels = new LinearLayout(options.context);
        wheels.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < options.type.length && options.type[i]) {
                pickers[i] = new NumberPicker(options.context);
                pickers[i].setOnValueChangedListener((p, oldValue, newValue) -> readPickers());
                wheels.addView(pickers[i]);
            }
        }
        content.addView(wheels);

        if (options.dialog) {
            FrameLayout root = new FrameLayout(options.context);
            root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            dialog = new Dialog(options.context);
            dialog.setContentView(root);
        }
        D(options.date != null ? options.date : Calendar.getInstance());
    }

    private TextView button(String text, int color) {
        TextView button = new TextView(options.context);
        button.setText(text);
        if (color != 0) {
            button.setTextColor(color);
        }
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.buttonTextSize);
        return button;
    }

    /** The dialog it shows in, or null when it is not a dialog. */
    public Dialog j() {
        return dialog;
    }

    /** Its content view. */
    public ViewGroup k() {
        return content;
    }

    /** Sets the date shown. */
    public void D(Calendar date) {
        selected.setTimeInMillis(date.getTimeInMillis());
        clamp();
        showPickers();
    }

    /** Shows it. */
    public void w() {
        // When the picker is not built as a dialog, this stub shows nothing, unlike
        // Android-PickerView, whose show attaches the picker to its root view.
        if (dialog != null) {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void submit(View v) {
        readPickers();
        options.listener.a(selected.getTime(), v);
        dismiss();
    }

    private void readPickers() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null) {
                int value = pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
                if (FIELDS[i] == Calendar.MONTH) {
                    selected.set(Calendar.DAY_OF_MONTH, 1);
                } else if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                    value = Math.min(value, selected.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
                selected.set(FIELDS[i], value);
            }
        }
        clamp();
        showPickers();
    }

    private void clamp() {
        if (options.start != null && selected.before(options.start)) {
            selected.setTimeInMillis(options.start.getTimeInMillis());
        }
        if (options.end != null && selected.after(options.end)) {
            selected.setTimeInMillis(options.end.getTimeInMillis());
        }
    }

    private void showPickers() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] == null) {
                continue;
            }
            int field = FIELDS[i];
            int shift = field == Calendar.MONTH ? 1 : 0;
            int min = selected.getActualMinimum(field) + shift;
            int max = selected.getActualMaximum(field) + shift;
            if (field == Calendar.YEAR) {
                min = options.start != null ? options.start.get(Calendar.YEAR) : selected.get(Calendar.YEAR) - 100;
                max = options.end != null ? options.end.get(Calendar.YEAR) : selected.get(Calendar.YEAR) + 100;
            }
            pickers[i].setMinValue(min);
            pickers[i].setMaxValue(max);
            pickers[i].setValue(selected.get(field) + shift);
        }
    }
}
