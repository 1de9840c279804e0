/*
 * Converts between text dates and epoch-millisecond stamps using SimpleDateFormat. Each call
 * builds a new formatter, so no formatter instance is shared between calls or threads.
 */
package com.example.lishan.counterfeit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SdfTime {

    /**
     * Parses text that matches "yyyy-MM-dd HH:mm" in the default time zone and returns
     * milliseconds. Text that does not parse throws ParseException.
     */
    public static long dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = simpleDateFormat.parse(s);
        return date.getTime();
    }
    //解析时间戳
    public static String stampToDate(String timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // The stamp must be decimal milliseconds, because Date takes millis. Non-numeric text
        // throws NumberFormatException.
        long lt = Long.parseLong(timeStamp);
        Date date = new Date(lt);

        return simpleDateFormat.format(date);
    }
    //根据用户自己需求格局化时间
    public static String stampToDateType(String timeStamp,String Type) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Type);

        long lt = Long.parseLong(timeStamp);
        Date date = new Date(lt);

        return simpleDateFormat.format(date);
    }
}
