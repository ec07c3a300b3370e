/*
 * Filled by TimeFormat.dateTimeParts; every field is 0 until it is set.
 */
package com.startapp.sdk.util;

/**
 * The parts of a time in the device's time zone. month runs from 1 to 12.
 */
public class DateTimeParts {
    public int year, month, day, hour, minute, second, millisecond;
}
