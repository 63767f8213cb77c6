package us.elrotro.conferenceapp2.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Formats a time given as a string of seconds with the pattern, in the app's locale.
     */
    public static String longToDateString(Context context, String seconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, context.getResources().getConfiguration().locale);
        return format.format(new Date(Long.parseLong(seconds) * 1000));
    }
}
