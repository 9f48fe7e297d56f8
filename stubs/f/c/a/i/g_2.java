// Stand-in for Android-PickerView (its time picker), not served; its classes keep the shortened
// names the app calls. Told the date picked and the view that confirmed it.
package f.c.a.i;

import android.view.View;

import java.util.Date;

public interface g_2 {
    void a(Date date, View v);
}
