package dalvilor.ims.ui.beans;

import dalvilor.ims.accountinfo.authservice.AuthService;
import dalvilor.ims.accountinfo.authservicegroup.AuthGroupLinkGenerator;
import dalvilor.ims.accountinfo.authservicegroup.AuthServiceGroupCache;
import dalvilor.ims.result.ImsException;
import dalvilor.util.config.ConfigMetaDataHandler;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An authentication service being edited in the web configurator: the service, its capture
 * and injection monikers, the authentication service groups it is linked to, whether it is new
 * and the result of the last connection test of its connector.
 */
public class WebConfAuthService
{
    private static Logger logger = Logger.getLogger(WebConfAuthService.class.getName());

    private AuthService authService;
    private boolean newAuthService;
    private boolean tested = false;
    private ArrayList captureMonikers;
    private ArrayList injectionMonikers;
    private ArrayList groups = new ArrayList();

    /**
     * @param authServiceIn the service
     * @param isNew true for a service not stored yet
     */
    public WebConfAuthService(AuthService authServiceIn, boolean isNew)
    {
        authService = authServiceIn;
        newAuthService = isNew;
        captureMonikers = copy((ArrayList) authService.getMonikers().get(AuthService.CAPTURE_MONIKER));
        injectionMonikers = copy((ArrayList) authService.getMonikers().get(AuthService.INJECTION_MONIKER));
        if (!isNew)
        {
            try
            {
                groups = AuthServiceGroupCache.getInstance().getAuthGroupFromAuthSrv(authService.getId());
            }
            catch (ImsException ie)
            {
                logger.log(Level.WARNING, "Unable to read the groups of authentication service "
                    + authService.getId(), ie);
            }
        }
    }

    private static ArrayList copy(ArrayList list)
    {
        return list == null ? new ArrayList() : new ArrayList(list);
    }

    public AuthService getAuthService()
    {
        return authService;
    }

    /** Whether the service has a connector configuration group. */
    public boolean isGroupConfigured()
    {
        return authService.getId() != null
            && ConfigMetaDataHandler.getInstance().isGroupConfigured(authService.getId());
    }

    public boolean isNewAuthService()
    {
        return newAuthService;
    }

    public void setNewAuthService(boolean newAuthServiceIn)
    {
        newAuthService = newAuthServiceIn;
    }

    public boolean isTested()
    {
        return tested;
    }

    public void setTested(boolean testedIn)
    {
        tested = testedIn;
    }

    public ArrayList getCaptureMonikers()
    {
        return captureMonikers;
    }

    public ArrayList getInjectionMonikers()
    {
        return injectionMonikers;
    }

    /** The ids of the authentication service groups the service is linked to. */
    public ArrayList getGroups()
    {
        return groups;
    }

    public void setGroups(ArrayList groupsIn)
    {
        groups = groupsIn;
    }

    /**
     * Stores the links of the service to its groups.
     */
    public void writeGroups() throws ImsException
    {
        AuthGroupLinkGenerator gen = new AuthGroupLinkGenerator();
        for (int i = 0; i < groups.size(); i++)
        {
            gen.createAuthGroupLinkInImsDb(authService.getId(), (String) groups.get(i));
        }
    }
}
