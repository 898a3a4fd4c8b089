package dalvilor.ims.log.util;

import dalvilor.data.DoMgr;

/**
 * Access to the data objects of the log database (LogDoType.LOG, settings ds.ims_log.*).
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static DoMgr getDoMgr() {
        return DoMgr.getInstance();
    }
}
