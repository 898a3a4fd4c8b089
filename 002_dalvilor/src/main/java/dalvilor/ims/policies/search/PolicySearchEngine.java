package dalvilor.ims.policies.search;

import dalvilor.ims.accountinfo.authservice.AuthService;
import dalvilor.ims.accountinfo.authservice.AuthServiceCache;
import dalvilor.ims.policies.resolution.PolicyResolutionEngine;
import dalvilor.ims.result.ImsException;

import java.util.ArrayList;

/**
 * This class is the engine for searching IMS policies. Currently,
 * it is used for:
 * <p>
 * <ul>
 * <li>Search AAS supporting certian authentication mechanisms.</li>
 * </ul>
 */
public final class PolicySearchEngine {
    //No instance
    private PolicySearchEngine() {
    }

    /**
     * Find out all AAS supporting/not supporting certain authentication
     * mechanisms.
     * <p>
     * <ul>
     * <li> If orFlag is true, the method will return AAS which support
     * at least one of the input authentication mechanisms. </li>
     * <li> If orFlag is false, the method will return AAS which support
     * all of the input authentication mechanisms. </li>
     * </ul>
     * @param supportedMechanisms List of authentication mechanisms used for
     * searching AAS
     * @param orFlag If true, at least one of the input mechanisms are to be
     * supported by the AAS. If false, all the input mechanisms are to be
     * supported by the AAS.
     * @return An array Strings with all the AAS ID's that support or not
     * support certain authentication mechanisms.
     * @exception ImsException if the interaction with the database fails
     */
    public static String [] searchAuthService (String [] supportedMechanisms,
                                               boolean orFlag) throws ImsException {
        // Candidates come only from the auth service cache, so an ID absent from the cache is
        // never returned.
        AuthServiceCache authSvcCache = AuthServiceCache.getInstance ();
        AuthService [] allAuthSvcs = authSvcCache.getAllAuthServices();
        ArrayList authSvcList = new ArrayList();

        String authSvcId = null;

        // Each service is tested on its own. The result keeps the order given by
        // getAllAuthServices.
        for (int i = 0 ; i < allAuthSvcs.length ; i++) {
            authSvcId = allAuthSvcs [i].getId();
            if (PolicyResolutionEngine.isAuthMechanismSupported
                (authSvcId, supportedMechanisms, orFlag)) {
                authSvcList.add (authSvcId);
            }
        }

        // With no matches this yields a zero-length array, never null. Pre-sizing lets toArray
        // fill this array and return it typed as String[].
        String [] authSvcArray = new String [authSvcList.size ()];

        return (String []) authSvcList.toArray (authSvcArray);
    }
}
