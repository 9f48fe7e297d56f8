/*
 * Works out a birthday range from the current year and an initial date from the given text, hands
 * both to pvTime, and keeps what pvTime.a() returns in picker. The confirm handler stores the
 * chosen Date in selectedDate and reports it to the listener as "yyyy/MM/dd" text. showPicker
 * starts again from selectedDate, so it always reflects the last confirmed value.
 */
package com.bradavel.live.club.love.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bradavel.live.R;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.cache.AppContext;

import f.c.a.i.g_2;
import f.c.a.k.c;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BirthdayPicker {

    private c picker;
    private Date selectedDate;

    public BirthdayPicker(Context context, String birthday, final DateSelectListener listener) {

        Calendar cal = Calendar.getInstance();
        // The range spans whole years. With current year Y, max is Y - 18 and min is Y - 53, so
        // startDate is January 1 of Y - 53 and endDate is December 31 of Y - 18.
        int max = cal.get(Calendar.YEAR) - 18;
        int min = max - 35;
        int year = 1993;
        int month = 0;
        int day = 1;
        // birthday is expected as year/month/day split on "/". Any other part count keeps the
        // defaults, and a non-numeric part throws NumberFormatException out of the constructor.
        if (!TextUtils.isEmpty(birthday)) {
            String[] parts = birthday.split("/");
            if (parts.length == 3) {
                year = Integer.valueOf(parts[0]);
                // Calendar months are zero-based, so a text month of 3 becomes 2.
                month = Integer.valueOf(parts[1]) - 1;
                day = Integer.valueOf(parts[2]);
            }
        }

        // Only the year is clamped. An out-of-range year, including the default one, is replaced
        // by max, while month and day are kept.
        if (year > max || year < min)
            year = max;

        // 控制时间范围
        Calendar startDate = Calendar.getInstance();//起始时间
        startDate.set(min, 0, 1);
        Calendar endDate = Calendar.getInstance();//结束时间
        endDate.set(max, 11, 31);
        Calendar current = Calendar.getInstance();
        current.set(year, month, day);

        // Holds the initial date until the user confirms one, so getSelectedDateText has a value
        // before any choice is made.
        selectedDate = current.getTime();

        //时间选择器
        f.c.a.g.b pvTime = new f.c.a.g.b(context, new g_2() {
            // Runs on confirmation. It keeps the Date for showPicker and getSelectedDateText, then
            // reports its text form.
            @Override
            public void a(Date date, View v) {//选中事件回调
                selectedDate = date;
                listener.onDateSelected(formatDate(date));
            }
        });

        pvTime.q(new boolean[]{true, true, true, false, false, false});
        pvTime.c(true);
        pvTime.g(current);
        pvTime.j(startDate, endDate);
        pvTime.h(5);
        pvTime.i(2.0f);
        pvTime.p(AppContext.getContext().getResources().getColor(R.color.color_f5f5f5));
        pvTime.e(LoveClubUtils.getString(R.string.cancel));
        pvTime.d(AppContext.getContext().getResources().getColor(R.color.black_light_333333));
        pvTime.m(LoveClubUtils.getString(R.string.ok3));
        pvTime.l(AppContext.getContext().getResources().getColor(R.color.black_light_333333));

        pvTime.k(14);
        pvTime.f(18);
        pvTime.n(AppContext.getContext().getResources().getColor(R.color.black_light_333333));
        pvTime.o(AppContext.getContext().getResources().getColor(R.color.gray_99));
        pvTime.i(2.1f);
        pvTime.b(true);
        picker = pvTime.a();

        Dialog dialog = picker.j();
        // When picker.j() returns null, the layout and window changes are skipped. Otherwise
        // whatever picker.k() returns gets full-width, bottom-aligned params, and the window
        // slides in at the bottom with the background dimmed to 30%.
        if (dialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            picker.k().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);//设置灰度
            }
        }
    }

    private String formatDate(Date date) {
        // Creates a new formatter on each call, using the default locale. The output matches the
        // "/" form the constructor parses, so returned text can be passed back in as birthday.
        return new SimpleDateFormat("yyyy/MM/dd").format(date);
    }

    public String getSelectedDateText() {
        return formatDate(selectedDate);
    }

    /**
     * Turns selectedDate back into a Calendar for the picker on every call, so reopening starts
     * from the last confirmed date or the initial one.
     */
    public void showPicker() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);

        picker.D(calendar);
        picker.w();
    }
}
