/*
 * Formats millisecond timestamps into fixed Chinese-locale date patterns and parses date text back
 * into timestamps. The public formatters delegate to the two private format overloads. The String
 * overload returns "" for null, passes through text that is not a number, and hands parsed values
 * to the long overload. Each call builds a new SimpleDateFormat, so no formatter is shared between
 * calls or threads. Other helpers build countdown text, the next seven dates and the current hour
 * from the default Calendar.
 */
package nei.neiquan.hippo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间格式化工具。The String arguments are millisecond timestamps written as text (for
 * example "1500000000000"); text that is no number is returned unchanged.
 */
public class TimeUtil {

    private static final String DAY = "yyyy-MM-dd";
    private static final String MINUTE = "yyyy-MM-dd HH:mm";
    private static final String SECOND = "yyyy-MM-dd HH:mm:ss";
    private static final String MON_DAY = "MM月dd日 HH:mm";

    private TimeUtil() {
    }

    private static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    private static String format(String timeMillis, String pattern) {
        if (timeMillis == null) {
            return "";
        }
        try {
            // Trimming lets " 1500000000000 " parse; empty text or a decimal such as "1.5" throws
            // NumberFormatException and is returned as given.
            return format(Long.parseLong(timeMillis.trim()), pattern);
        } catch (NumberFormatException e) {
            return timeMillis;
        }
    }

    /**
     * 时间戳 -> "2017-07-14 10:40"
     */
    public static String toMinute(String timeMillis) {
        return format(timeMillis, MINUTE);
    }

    /**
     * 时间戳 -> "2017-07-14 10:40:00"
     */
    public static String toSecond(String timeMillis) {
        return format(timeMillis, SECOND);
    }

    /**
     * 时间戳 -> "2017-07-14"
     */
    public static String toDay(long timeMillis) {
        return format(timeMillis, DAY);
    }

    /**
     * 时间戳 -> "2017-07-14"
     */
    public static String yearMonthDate(String timeMillis) {
        return format(timeMillis, DAY);
    }

    /**
     * 日期 -> "2017-07-14"
     */
    public static String yearMonthDayByDate(Date date) {
        return new SimpleDateFormat(DAY, Locale.CHINA).format(date);
    }

    /**
     * 时间戳 -> "07月14日 10:40"
     */
    public static String toMonDayNew(long timeMillis) {
        return format(timeMillis, MON_DAY);
    }

    /**
     * 时间戳文字 -> "07月14日 10:40"
     */
    public static String toMonDayNew(String timeMillis) {
        return format(timeMillis, MON_DAY);
    }

    /**
     * 剩余毫秒 -> "1小时29分59"，调用方在后面接"秒"。Hours and minutes are left out while zero,
     * e.g. 59000 gives "59".
     */
    public static String getHMS(long millis) {
        // Worked example: 5399000 ms is 5399 s, which splits into 1 hour, 29 minutes and 59
        // seconds, so the result is "1小时29分59". Any remainder below one second is dropped.
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        // Minutes are kept whenever hours are shown, even when they are zero, so 3600000 gives
        // "1小时0分0".
        if (hours > 0 || minutes > 0) {
            sb.append(minutes).append("分");
        }
        sb.append(seconds);
        return sb.toString();
    }

    /**
     * 从今天开始的7天，例如 ["2017-07-14", ..., "2017-07-20"]
     */
    public static List<String> get7date() {
        List<String> dates = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat(DAY, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so a list starting on 2017-12-29 ends on
        // 2018-01-04.
        for (int i = 0; i < 7; i++) {
            dates.add(sdf.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * 当前小时(0-23)
     */
    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * "2017-07-14 10:00" 或 "2017-07-14" -> 时间戳(ms)；无法解析时为 0
     */
    public static long getTimeStampByTime(String time) {
        if (time == null) {
            return 0;
        }
        String text = time.trim();
        // Text longer than the ten characters of "yyyy-MM-dd" is read with the minute pattern. So
        // "2017-07-14 10:00" takes MINUTE, "2017-07-14" takes DAY, and both are read in the
        // default time zone.
        String pattern = text.length() > DAY.length() ? MINUTE : DAY;
        try {
            // parse reads only a leading match, so extra text after a valid date, such as ":30"
            // seconds, is ignored instead of failing.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
