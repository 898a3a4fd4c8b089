package dalvilor.ims.accountinfo.application;

import dalvilor.ims.result.ImsException;

/**
 * The interface for the application loader. The application can take multiple
 * service loader implementations.
 */
public interface ApplicationLoader {

    /**
     * Load the application from the back end storage.
     *
     * @param id
     *      The ID of the application to be loaded.
     */
    public Application loadApplication(String id) throws ImsException;

    /**
     * Load all the applications defined in the back end storage.
     *
     * @return The array of applications loaded.
     *      If there is no application defined in the back end storage,
     *      the length array should be 0.
     */
    public Application[] loadAllApplications() throws ImsException;

}//End of ApplicationLoader
