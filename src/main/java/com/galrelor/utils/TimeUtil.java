package com.galrelor.utils;

/**
 * Converts a duration in milliseconds to whole days, hours or minutes (rounded down).
 */
public class TimeUtil {

    public static int millisToDay(long millis) {
        return (int) (millis / (24 * 60 * 60 * 1000L));
    }

    public static int millisToHour(long millis) {
        return (int) (millis / (60 * 60 * 1000L));
    }

    public static int millisToMinute(long millis) {
        return (int) (millis / (60 * 1000L));
    }
}
