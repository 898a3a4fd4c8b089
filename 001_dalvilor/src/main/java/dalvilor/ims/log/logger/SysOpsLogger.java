/*
 * Supplies BaseImsLogger with the system operations table name and an insert step that passes each
 * record to LogRdbDo.addSystemOps.
 */
package dalvilor.ims.log.logger;

import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.log.LogRdbDo;
import dalvilor.ims.log.dto.BaseLogObject;
import dalvilor.ims.log.dto.SystemOps;

/**
 * Logger of the IMSLOGSystemOps table (system operation messages).
 */
public class SysOpsLogger extends BaseImsLogger {

    public static final String TABLE_NAME = "IMSLOGSystemOps";

    public SysOpsLogger() {
        super(TABLE_NAME);
    }

    protected void insert(LogRdbDo ldo, BaseLogObject rec) throws ImsDataStoreException {
        // The cast throws ClassCastException if a record of another log type reaches this logger.
        ldo.addSystemOps((SystemOps) rec);
    }
}
