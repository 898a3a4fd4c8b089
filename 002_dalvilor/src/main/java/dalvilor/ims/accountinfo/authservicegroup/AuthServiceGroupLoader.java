package dalvilor.ims.accountinfo.authservicegroup;

import dalvilor.ims.result.ImsException;

/**
 * A generic authentication service group loading interface. It is responsible
 *  for reading one or all authentication service groups from a given location.
 */
public interface AuthServiceGroupLoader
{
    /**
     * Loads one authentication service group from given location.
     *
     * @param  id the ID of authentication service group to be loaded
     *
     * @return the <code>AuthServiceGroup</code> object only if the
     *  authentication service is definded correctly
     * @exception ImsException if this authentication service group
     *  is not defined properly, or detailed authentication service(s)
     *  can not be loaded
     */
    public AuthServiceGroup loadAuthServiceGroup(String id) throws
        ImsException;

    /**
     * Loads all authentication service groups from the given location.
     *
     * @return all authentication service groups from the given location
     *
     * @exception ImsException if detailed authentication service(s)
     *  can not be loaded
     */
    public AuthServiceGroup[] loadAllAuthServiceGroups() throws ImsException;

}
