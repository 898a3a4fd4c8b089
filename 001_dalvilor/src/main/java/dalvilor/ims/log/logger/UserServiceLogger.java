/*
 * Supplies BaseImsLogger with the user service table name and an insert step that passes each
 * record to LogRdbDo.addUserService.
 */
package dalvilor.ims.log.logger;

import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.log.LogRdbDo;
import dalvilor.ims.log.dto.BaseLogObject;
import dalvilor.ims.log.dto.UserService;

/**
 * Logger of the IMSLOGUserService table (user service calls).
 */
public class UserServiceLogger extends BaseImsLogger {

    public static final String TABLE_NAME = "IMSLOGUserService";

    public UserServiceLogger() {
        super(TABLE_NAME);
    }

    protected void insert(LogRdbDo ldo, BaseLogObject rec) throws ImsDataStoreException {
        // The cast throws ClassCastException if a record of another log type reaches this logger.
        ldo.addUserService((UserService) rec);
    }
}
