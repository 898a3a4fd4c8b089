/*
 * Supplies BaseImsLogger with the system management table name and an insert step that passes each
 * record to LogRdbDo.addSysMgmtActy.
 */
package dalvilor.ims.log.logger;

import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.log.LogRdbDo;
import dalvilor.ims.log.dto.BaseLogObject;
import dalvilor.ims.log.dto.SysMgmtActy;

/**
 * Logger of the IMSLOGSystemMgmtActivity table (system management activities).
 */
public class SysMgmtActyLogger extends BaseImsLogger {

    public static final String TABLE_NAME = "IMSLOGSystemMgmtActivity";

    public SysMgmtActyLogger() {
        super(TABLE_NAME);
    }

    protected void insert(LogRdbDo ldo, BaseLogObject rec) throws ImsDataStoreException {
        // The cast throws ClassCastException if a record of another log type reaches this logger.
        ldo.addSysMgmtActy((SysMgmtActy) rec);
    }
}
