/*
 * Turns a millisecond timestamp into Chinese relative text by measuring how far it lies before the
 * current clock, testing thresholds in ascending order so the first match wins.
 */
package nei.neiquan.hippo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 相对时间：刚刚、x分钟前、x小时前、昨天、x天前，更早的显示日期
 */
public class RelativeDateFormat {

    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 3600000L;
    private static final long ONE_DAY = 86400000L;

    private RelativeDateFormat() {
    }

    /**
     * @param timeMillis 时间戳(ms)
     */
    public static String format(long timeMillis) {
        long delta = System.currentTimeMillis() - timeMillis;
        if (delta < ONE_MINUTE) {
            // A time slightly in the future (clock skew) also reads as "刚刚".
            return "刚刚";
        }
        if (delta < ONE_HOUR) {
            // Integer division floors, so a delta of 150000 ms gives "2分钟前".
            return delta / ONE_MINUTE + "分钟前";
        }
        if (delta < ONE_DAY) {
            return delta / ONE_HOUR + "小时前";
        }
        if (delta < 2 * ONE_DAY) {
            return "昨天";
        }
        // Only deltas from 2 to 29 whole days get here, e.g. 3 days and 5 hours gives "3天前"; 30
        // days or more prints the date.
        if (delta < 30 * ONE_DAY) {
            return delta / ONE_DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
    }
}
