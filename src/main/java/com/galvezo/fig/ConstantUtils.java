package com.galvezo.fig;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ConstantUtils {

    /***
     *
     * @param timestamp text of Timestamp.toString(), as MySubDAO stores it
     * @return the Timestamp, or null for null, "" or text that can't be read
     */
    public static Timestamp StringToTimeStamp(String timestamp)
    {
        if (timestamp == null || timestamp.isEmpty()) {
            return null;
        }
        try {
            return Timestamp.valueOf(timestamp);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /***
     *
     * @return now, as a Timestamp whose text is the UTC clock
     */
    public static Timestamp getCurrentUTCTime()
    {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return Timestamp.valueOf(utcFormat.format(new Date()));
    }
}
