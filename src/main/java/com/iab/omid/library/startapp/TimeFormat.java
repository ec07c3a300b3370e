/*
 * Turns epoch milliseconds into local-time text and numeric parts, using the JVM default time
 * zone. Both text methods go through format, which builds a new SimpleDateFormat on each call, so
 * no formatter is shared between threads. Locale.US keeps digits and separators the same on every
 * device. dateTimeParts reads the same fields from a Calendar.
 */
package com.iab.omid.library.startapp;

import com.startapp.sdk.util.DateTimeParts;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time in ms in the device's time zone.
 */
public final class TimeFormat {

    /** Tableau's timestamp text, for example 2026-12-16 09:30:05.123. */
    public static String tableauTimestamp(long millis) {
        return format("yyyy-MM-dd HH:mm:ss.SSS", millis);
    }

    /** ISO 8601 date-time with the zone offset, for example 2026-12-16T09:30:05.123+01:00. */
    public static String isoDateTime(long millis) {
        return format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", millis);
    }

    public static DateTimeParts dateTimeParts(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        DateTimeParts parts = new DateTimeParts();
        parts.year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added: December gives 11 + 1 = 12.
        parts.month = calendar.get(Calendar.MONTH) + 1;
        parts.day = calendar.get(Calendar.DAY_OF_MONTH);
        parts.hour = calendar.get(Calendar.HOUR_OF_DAY);
        parts.minute = calendar.get(Calendar.MINUTE);
        parts.second = calendar.get(Calendar.SECOND);
        parts.millisecond = calendar.get(Calendar.MILLISECOND);
        return parts;
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
