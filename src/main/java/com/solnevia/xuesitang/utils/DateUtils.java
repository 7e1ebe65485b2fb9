package com.solnevia.xuesitang.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date and time texts. Server times arrive as "yyyy-MM-dd HH:mm:ss" (a zoned ISO form such as
 * "2024-05-01T09:30:00+08:00" is read too); times typed in the create-meeting picker use
 * "yyyy年MM月dd日 HH:mm:ss".
 */
public final class DateUtils {
    public static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String PICKER_PATTERN = "yyyy年MM月dd日 HH:mm:ss";
    private static final String[] SERVER_PATTERNS = {
            SERVER_PATTERN, "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private DateUtils() {
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static long parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** A server time in milliseconds; 0 when it does not parse. */
    private static long parseServer(String time) {
        if (time == null) {
            return 0;
        }
        String text = time.trim();
        for (String pattern : SERVER_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(text).getTime();
            } catch (ParseException | IllegalArgumentException ignored) {
            }
        }
        return 0;
    }

    private static long dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long daysBetween(long from, long to) {
        return Math.round((dayStart(to) - dayStart(from)) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /** A server time shown in another pattern; "" when it does not parse. */
    public static String formatTrans(String time, String pattern) {
        long millis = parseServer(time);
        return millis == 0 ? "" : format(millis, pattern);
    }

    /** Milliseconds in the server pattern, as request bodies carry start times. */
    public static String formatDate1(long millis) {
        return format(millis, SERVER_PATTERN);
    }

    /** The end of a time span, shown as hours and minutes. */
    public static String formatDate4(long millis) {
        return format(millis, "HH:mm");
    }

    public static long forStringZoneTimeToToMillis(String time) {
        return parseServer(time);
    }

    public static long timeStringToMillis2(String time) {
        return parseServer(time);
    }

    /** Parses a picker time ("yyyy年MM月dd日 HH:mm:ss"). */
    public static long timeStringToMillis(String time) {
        return parse(time, PICKER_PATTERN);
    }

    /** The picker form without seconds, "yyyy年MM月dd日 HH:mm". */
    public static String timeToString(long millis) {
        return format(millis, "yyyy年MM月dd日 HH:mm");
    }

    public static String timeToString2(long millis) {
        return format(millis, "HH:mm:ss");
    }

    /** "HH:mm:ss" as seconds since midnight. */
    public static long formatTurnSecond(String time) {
        if (time == null) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        long seconds = 0;
        try {
            for (String part : parts) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    public static long getStringToDate(String time, String pattern) {
        return parse(time, pattern);
    }

    /** Elapsed seconds as "HH:mm:ss". */
    public static String getTime(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Days from the first server time to the second: 0 on the same day, positive when the second
     * is later.
     */
    public static long isSameDay(String first, String second) {
        return daysBetween(parseServer(first), parseServer(second));
    }

    /** Days from the first date to the second (0 = same day). */
    public static long getTimeDistance(Date from, Date to) {
        return daysBetween(from.getTime(), to.getTime());
    }

    public static String getChineseWeekDay(String time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(parseServer(time));
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** "今天", "明天" or "昨天" for a server time near today, else "". */
    public static String getToday(String time) {
        long days = daysBetween(System.currentTimeMillis(), parseServer(time));
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "明天";
        } else if (days == -1) {
            return "昨天";
        }
        return "";
    }

    /** Start date and time with the end time: "yyyy年MM月dd日 HH:mm-HH:mm". */
    public static String getShareTime(String startTime, int durationMinutes) {
        long start = parseServer(startTime);
        return format(start, "yyyy年MM月dd日 HH:mm") + "-" + formatDate4(start + TimeUnit.MINUTES.toMillis(durationMinutes));
    }

    /** As getShareTime, with the weekday: "MM月dd日 星期x HH:mm-HH:mm". */
    public static String getShareTime1(String startTime, int durationMinutes) {
        long start = parseServer(startTime);
        return format(start, "MM月dd日 ") + getChineseWeekDay(startTime) + " " + format(start, "HH:mm")
                + "-" + formatDate4(start + TimeUnit.MINUTES.toMillis(durationMinutes));
    }

    /** An add time (epoch seconds or milliseconds, as text) shown as "yyyy-MM-dd HH:mm". */
    public static String times(String time) {
        try {
            long value = Long.parseLong(time.trim());
            if (value < 100000000000L) {
                value *= 1000;
            }
            return format(value, "yyyy-MM-dd HH:mm");
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /** A byte count as B, KB, MB or GB with up to two decimals. */
    public static String FormetFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return trim(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return trim(size / (1024.0 * 1024)) + "MB";
        }
        return trim(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    private static String trim(double value) {
        String text = String.format(Locale.US, "%.2f", value);
        return text.replaceAll("\\.?0+$", "");
    }

    /** A log time stamp. */
    public static String timeStringLogToMillis2(long millis) {
        return format(millis, SERVER_PATTERN);
    }
}
