package dalvilor.ims.log;

import dalvilor.data.BaseDo;

/**
 * Data object of the activity log tables (IMSLOG*). Implemented by LogRdbDo.
 */
public interface LogDo
extends BaseDo
{
}
