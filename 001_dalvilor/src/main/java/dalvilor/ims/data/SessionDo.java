package dalvilor.ims.data;

import dalvilor.data.BaseDo;
import dalvilor.ims.result.ImsException;

/**
 * Data object of the IMS sessions stored in the database. Implemented by SessionRdbDo.
 */
public interface SessionDo
extends BaseDo
{
    public String findAuthTypeDesc(int authType) throws ImsException;
}
