/*
 * Checks whether the current time of day falls inside a range given as two "HH:mm:ss" strings,
 * with both ends inclusive.
 */
package com.bradavel.live.club.love.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeRangeUtil {
    /**
     * 判断当前时间是否在区间内，时间格式 HH:mm:ss
     */
    public static boolean isInTimeRange(String beginTime, String endTime) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        Date now = new Date();
        Date begin = null;
        Date end = null;
        try {
            // Formatting and reparsing drops the date, so now, begin and end share one day and
            // compare by time of day only.
            now = df.parse(df.format(now));
            begin = df.parse(beginTime);
            end = df.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (now.getTime() == begin.getTime() || now.getTime() == end.getTime()) {
            return true;
        }

        Calendar date = Calendar.getInstance();
        date.setTime(now);

        //设置开始时间
        Calendar beginTimeCal = Calendar.getInstance();
        beginTimeCal.setTime(begin);

        //设置结束时间
        Calendar endTimeCal = Calendar.getInstance();
        endTimeCal.setTime(end);

        // The middle of the range matches only when begin is earlier than end; with begin after
        // end, such as 22:00:00 to 02:00:00, only the two exact endpoints return true.
        if (date.after(beginTimeCal) && date.before(endTimeCal)) {//在区间内
            return true;
        }

        return false;
    }

}
