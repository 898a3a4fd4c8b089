package dalvilor.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * Timestamps for the activity log. getImsTimestamp gives the current time to the whole second, so
 * the text that getStringFromTimestamp makes from it is the same before the timestamp is stored and
 * after it is read back from the database.
 */
public class DateUtil {

    private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /**
     * @return the current time, with the milliseconds cleared
     */
    public static Timestamp getImsTimestamp() {
        long now = System.currentTimeMillis();
        return new Timestamp(now - now % 1000);
    }

    /**
     * @param ts a timestamp, or null
     * @return the timestamp as "yyyy-MM-dd HH:mm:ss" in the local time zone, or null
     */
    public static String getStringFromTimestamp(Timestamp ts) {
        if (ts == null) {
            return null;
        }
        return new SimpleDateFormat(TIMESTAMP_FORMAT).format(ts);
    }
}
