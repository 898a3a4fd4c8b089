package dalvilor.ims.service.uadmin;

import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.data.ImsIdDo;

/**
 * User administration on the IMS data store.
 */
public class AdminServiceImpl {

    public AdminServiceImpl() {
    }

    /**
     * @return 0 when the identity is on record with its authenticators, otherwise the data-store
     *         result code (ENTRY_NOT_FOUND for an identity that is not)
     */
    public int getUserStatus(ImsIdDo imsIdDo, String imsId) {
        try {
            imsIdDo.getSidIds(imsId);
        } catch (ImsDataStoreException e) {
            return e.getErrorCode();
        }
        return 0;
    }
}
