/*
 * Supplies BaseImsLogger with the administrator activity table name and an insert step that passes
 * each record to LogRdbDo.addUserAdminActy.
 */
package dalvilor.ims.log.logger;

import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.log.LogRdbDo;
import dalvilor.ims.log.dto.BaseLogObject;
import dalvilor.ims.log.dto.UserAdminActy;

/**
 * Logger of the IMSLOGUserAdminActivity table (administrator actions on users).
 */
public class UserAdminActyLogger extends BaseImsLogger {

    public static final String TABLE_NAME = "IMSLOGUserAdminActivity";

    public UserAdminActyLogger() {
        super(TABLE_NAME);
    }

    protected void insert(LogRdbDo ldo, BaseLogObject rec) throws ImsDataStoreException {
        // The cast throws ClassCastException if a record of another log type reaches this logger.
        ldo.addUserAdminActy((UserAdminActy) rec);
    }
}
