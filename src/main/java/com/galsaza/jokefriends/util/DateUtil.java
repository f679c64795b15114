/*
 * Formats dates as month-day strings with 月/日 markers: today and yesterday from the system clock,
 * and a conversion that removes leading zeros from a string whose month and day sit at fixed
 * positions.
 */
package com.galsaza.jokefriends.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String getCurrentTimeStamp2Date() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static String getYesterDayDate() {
        // Subtracts 86,400,000 ms, exactly 24 hours; the int product fits without overflow.
        Date d = new Date(System.currentTimeMillis()-1000*60*60*24);
        SimpleDateFormat sp = new SimpleDateFormat("MM月dd日");
        String yesterday = sp.format(d);//获取昨天日期
        return yesterday;
    }
    public static String getNormalDate(String date){
        String result = null;
        // Shorter input returns null, and null input throws. Example: "03月07日" gives month
        // "03"→"3" and day "07"→"7", so the result is "3月7日".
        if (date.length()>=6) {
            String month = date.substring(0, 2);
            if (month.startsWith("0")){
                month= date.substring(1, 2);
            }
            String day = date.substring(3, 5);
            if (day.startsWith("0")){
                day= date.substring(4, 5);
            }
            result= month + "月" + day + "日";
        }
        return result;
    }

}
