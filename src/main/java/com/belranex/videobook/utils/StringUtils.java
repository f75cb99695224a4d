/*
 * Text helpers. They format epoch milliseconds with a pattern, turn a parsed date into a
 * relative-time label and convert between full-width and half-width ASCII forms. They also
 * capitalize a first letter and read string resources through the MyApplication instance.
 */
package com.belranex.videobook.utils;

import androidx.annotation.StringRes;

import com.belranex.videobook.MyApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StringUtils {

    private static final String TAG = "StringUtils";
    private static final int DAY_THRESHOLD = 2;
    private static final int HOURS_PER_DAY = 24;
    private static final int MINUTES_PER_HOUR = 60;

    public static String formatDate(long date,String type){
        Date dateFormat=new Date(date);
        // SimpleDateFormat uses the default locale and time zone.
        SimpleDateFormat format= new SimpleDateFormat(type);
        return format.format(dateFormat);
    }

    public static String formatRelativeTime(String date,String type) {
        DateFormat timeFormat = new SimpleDateFormat(type);
        Calendar calendar = Calendar.getInstance();
        try {
            Date time =  timeFormat.parse(date);
            long nowTimeMillis = calendar.getTimeInMillis();
            calendar.setTime(time);
            long thenTimeMillis = time.getTime();
            // The gap to now is an absolute value, so future times get the same labels as past
            // ones. The gap is then cut into whole minutes, hours and days; for example, 7500 s
            // gives 125 minutes, 2 hours and 0 days.
            long timeDelta = Math.abs((nowTimeMillis - thenTimeMillis)/1000);
            long    theTimeCount = timeDelta;
            timeDelta = timeDelta/60;
            long    theTimeMinute = timeDelta;
            timeDelta = timeDelta/60;
            long    theTimeHour = timeDelta;
            timeDelta = timeDelta/24;
            long    theTimeDay = timeDelta;
            // Patterns without a time parse to midnight, so date-only input takes this day-level
            // branch.
            if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0){
                // Days count whole 24-hour spans back from now, not calendar days. At 10:00,
                // yesterday's midnight lies 34 hours back, which is day 1, so it gets the one-day
                // label rather than the same-day one.
                if (theTimeDay == 0){
                    return "\u4eca\u5929";
                }else  if (theTimeDay < DAY_THRESHOLD){
                    return "\u6628\u5929";
                }else {
                    SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd");
                    return dateformatter.format(time);
                }
            }else {
                // Checks run from the finest unit upward: under 60 s, under 60 minutes, under 24
                // hours, under 2 days, and otherwise a yyyy-MM-dd date.
                if (theTimeCount < 60){
                    return  theTimeCount+ "\u79d2\u524d";
                }else  if (theTimeMinute < 60){
                    return  theTimeMinute+"\u5206\u949f\u524d";
                } else if (theTimeHour < HOURS_PER_DAY){
                    return theTimeHour+"\u5c0f\u65f6\u524d";
                }else if (theTimeDay < DAY_THRESHOLD){
                    return "\u6628\u5929";
                }else {
                    SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd");
                    return dateformatter.format(time);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails.
        return "";
    }

    /**
     * 全角转半角
     */
    public static String toHalfWidth(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The full-width space becomes a normal space. Chars from 0xFF01 to 0xFF5E shift down
            // by 65248 onto 0x21 to 0x7E, so 0xFF21 becomes 0x41. All other chars stay as they
            // are.
            if (chars[i] == 12288) {// 全角空格
                chars[i] = 32;
            } else if (chars[i] > 0xFF00 && chars[i] < 0xFF5F) {
                chars[i] -= 65248;
            }
        }

        return new String(chars);
    }


    /**
     * 半角转全角
     */
    public static String toFullWidth(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 32) {// 半角空格
                chars[i] = 12288;
            } else if (chars[i] > 32 && chars[i] < 127) {
                chars[i] += 65248;
            }
        }

        return new String(chars);
    }

    public static String capitalize(String name) {
        //拼接 第一个字母变为大写 从第一个字母之后截取
        String nameValue = name.substring(0,1).toUpperCase() + name.substring(1);
        return nameValue;
    }


    public static String getStringById(@StringRes int resId){
        return MyApplication.getInstance().getResources().getString(resId);
    }

    public static String getFormattedStringById(@StringRes int resId, Object... objects)
    {
        // The objects fill the format placeholders of the resource string.
        return MyApplication.getInstance().getResources().getString(resId,objects);
    }
}
