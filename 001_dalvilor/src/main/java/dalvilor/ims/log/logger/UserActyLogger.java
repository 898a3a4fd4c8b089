/*
 * Supplies BaseImsLogger with the user activity table name and an insert step that passes each
 * record to LogRdbDo.addUserActy.
 */
package dalvilor.ims.log.logger;

import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.log.LogRdbDo;
import dalvilor.ims.log.dto.BaseLogObject;
import dalvilor.ims.log.dto.UserActivity;

/**
 * Logger of the IMSLOGUserActivity table (user activities).
 */
public class UserActyLogger extends BaseImsLogger {

    public static final String TABLE_NAME = "IMSLOGUserActivity";

    public UserActyLogger() {
        super(TABLE_NAME);
    }

    protected void insert(LogRdbDo ldo, BaseLogObject rec) throws ImsDataStoreException {
        // The cast throws ClassCastException if a record of another log type reaches this logger.
        ldo.addUserActy((UserActivity) rec);
    }
}
