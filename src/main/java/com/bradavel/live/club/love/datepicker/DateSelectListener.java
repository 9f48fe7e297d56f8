/*
 * Receives a confirmed birthday as "yyyy/MM/dd" text from BirthdayPicker.
 */
package com.bradavel.live.club.love.datepicker;

public interface DateSelectListener {
    void onDateSelected(String birthday);
}
