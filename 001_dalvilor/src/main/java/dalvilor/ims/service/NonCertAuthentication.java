/*
 * Logs users in without a client certificate and manages the sessions those logins create. Each
 * login method follows the same steps: check its input, resolve the caller to an IMS id, resolve
 * the client IP, check user status and access policy, then call an authenticator. Most
 * authenticators return a four-element array holding the session id, the public portion of the
 * CSK, the IMS id and the sid id. handleSuccessfulLogin or handleFailedLogin then fills the
 * ResultArrayMessage, writes the activity log, and resets or increments fail counts for the set of
 * possible users. The class also checks RFID fast logon tickets, stores an access type or contract
 * on an existing session, and terminates sessions, using the checkAccess and getSession helpers
 * for the last three.
 */
package dalvilor.ims.service;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.accountinfo.accountdata.EnterpriseAccount;
import dalvilor.ims.accountinfo.accountservice.EnterpriseAccountService;
import dalvilor.ims.auth.AccessCodeAuth;
import dalvilor.ims.auth.AuthorizationCodeAuth;
import dalvilor.ims.auth.EnterprisePwdAuth;
import dalvilor.ims.auth.PassCodeAuth;
import dalvilor.ims.auth.biometrics.BiometricsAuth;
import dalvilor.ims.auth.biometrics.common.BiomFeatureTypes;
import dalvilor.ims.auth.biometrics.common.EncBiometricTemplate;
import dalvilor.ims.auth.biometrics.crypto.BiometricCrypt;
import dalvilor.ims.auth.session.Session;
import dalvilor.ims.auth.session.SessionManager;
import dalvilor.ims.auth.signuplogin.LoginService;
import dalvilor.ims.common.EnterpriseIdInfo;
import dalvilor.ims.common.SociInfo;
import dalvilor.ims.data.ImsDataStoreException;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdDo;
import dalvilor.ims.events.ImsStateMBean;
import dalvilor.ims.log.ActivityLogger;
import dalvilor.ims.policies.AppBindingPolicy;
import dalvilor.ims.policies.resolution.PolicyResolutionEngine;
import dalvilor.ims.result.EventCode;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultArrayMessage;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.uadmin.AuthCodeServiceImpl;
import dalvilor.util.Calendar;
import dalvilor.util.config.ConfiguratorManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * SOAP service for user login and logout without client side certificate
 * authentication. Login is done with access codes, passcodes, authorization
 * codes, biometric templates or enterprise directory binding.
 */

public class NonCertAuthentication extends BaseSoapService {

	/**
	 * The constructor
	 */
	public NonCertAuthentication() throws ImsException {
		// The constructor builds the authenticators once per service object, and every login
		// method on that instance reuses them.
		activityLogger = ActivityLogger.getInstance();
		ConfiguratorManager.getInstance();
		// enterpriseAttr is static, so each new instance overwrites the shared value for all
		// instances with whatever EnterpriseAccountService returns.
		enterpriseAttr = EnterpriseAccountService.getEnterpriseAttr();
		passCodeAuth = new PassCodeAuth();
		accessCodeAuth = new AccessCodeAuth();
		authorizationCodeAuth = new AuthorizationCodeAuth();
	}

	    /**
     * Attempts a login using an AccessCode and PassCode
     *
     * @param enterpriseId The enterprise Id user enters.
     * @param accessCode The access code.
     * @param passcode The passcode.
     * @param accessType The access type for virtual key login.
     * @return A ResultArrayMessage.
     *
     */
    public ResultArrayMessage loginByAccessCode(String enterpriseId, String accessCode, String passcode, String accessType) {

        // "NA" is the placeholder written to the activity log for any id or address not yet known
        // when a step fails.
        String imsId = "NA";
        String sidId = "NA";
        String clientIpString = "NA";
        ResultArrayMessage results = new ResultArrayMessage();
        int eventCode = EventCode.LOGIN_BY_ACCESS_CODE;
        ImsStateMBean imsStateBean = new ImsStateMBean();
        
        /**
         *  Check if virtual key access type is specified and supported
         */
        
        if ( accessType != null )
        {
	        // The virtual key check runs only when accessType is non-null. A non-zero return from
	        // checkVirtualKeyAccessTypeSupport means the type is rejected, and the login stops
	        // before any fail count is touched.
	        ServerInfo serverInfo = new ServerInfo();
	        if( serverInfo.checkVirtualKeyAccessTypeSupport(accessType)!= 0 )
	        {
	            // Invalid access Type
	            handleInvalidAccessType(accessType, results, imsId, sidId, clientIpString, imsStateBean);
	            return results;
	        }
        } 
        
        Set possibleUsers = new HashSet();
        // The returned set replaces the freshly built HashSet. The users sharing the access code
        // are then added into this same set object.
        possibleUsers = EnterpriseAccountService.getPossibleUsersByEnterpriseId(enterpriseId) ;

        // All users with the enterprise ID or the access code get their
        // fail count increased when the login fails.
        
        Set usersWithTheAccessCode = EnterpriseAccountService.getPossibleUsersByAccessCode(accessCode) ;

        // Copying through toArray and adding one by one merges both lookups. Because the target is
        // a Set, a user found by both the enterprise id and the access code appears once and is
        // charged once.
        String[] usersArray = new String[ usersWithTheAccessCode.size() ];
        usersArray = (String[]) usersWithTheAccessCode.toArray(usersArray);
        for (int i = 0; i < usersArray.length; i++)
        {
        	possibleUsers.add(usersArray[i]);
        }

        // A non-zero status means the account is not enabled. That status value itself becomes the
        // result code returned to the caller.
        int userStatus = EnterpriseAccountService.isUserEnabled(enterpriseId, accessCode);
        if (userStatus != 0) {
        	// Fail counts are raised for every user in the merged set, yet no message array is set
        	// on the result.
        	handleInvalidUserStatus(imsId, sidId, clientIpString, userStatus, possibleUsers, results);
            return results;
        }
        
        InetAddress iPAddress = null;

        try {
            // getByName on a literal address only parses it. UnknownHostException arises only when
            // the string can neither be parsed nor resolved.
            iPAddress = InetAddress.getByName(getClientIpAddress());
            clientIpString = getClientIpString(iPAddress);
        } catch (UnknownHostException ex) {
            handleInvalidClientIp(eventCode, results, imsId, sidId, clientIpString,
                                  imsStateBean, possibleUsers);

            return results;
        }

        try {
            // The returned array holds the session id, the public portion of the CSK, the IMS id
            // and the sid id, in that order; handleSuccessfulLogin reads it in that layout.
            String[] accessCodeLoginResults = accessCodeAuth.login(enterpriseId, passcode, accessCode, accessType, iPAddress);
            // This assert is evaluated only when the JVM runs with assertions enabled. Otherwise a
            // shorter array would fail later on an index.
            assert(accessCodeLoginResults.length == 4);

            // The ids are captured before the policy check, so a policy failure is logged with the
            // real IMS and sid ids instead of "NA".
            imsId = accessCodeLoginResults[2];
            sidId = accessCodeLoginResults[3];

            // For access codes the policy is checked after the code is verified, while the other
            // login methods check status and policy before authenticating.
            LoginService.checkAccessPolicy(accessCodeLoginResults[2]);

            // Successful login
            handleSuccessfulLogin(eventCode, accessCodeLoginResults,
                                  results, clientIpString, imsStateBean);

        } catch (ImsException ie) {
            // Failed login
            handleFailedLogin(eventCode, ie, imsId, sidId, clientIpString,
                              results, imsStateBean, possibleUsers);
        }
        
        return results;
        
    }
    /**
     * Attempts a login to IMS using supplied enterprise ID and passcode.
     * 
     * @param enterpriseId The enterprise Id user enters.
     * @param passcode The passcode the user enters
     * @return A ResultArrayMessage.
     * 
     */
    public ResultArrayMessage loginByPassCode(String enterpriseId, String passcode) {
        // imsIdLogString is kept apart from imsId so logs show "NA" until an id is resolved, while
        // imsId may be null.
        String imsIdLogString = "NA";
        String sidId = "NA";
        String clientIpString = "NA";
        ResultArrayMessage results = new ResultArrayMessage();
        int eventCode = EventCode.LOGIN_BY_PASSCODE;
        ImsStateMBean imsStateBean = new ImsStateMBean();
        
        /* Retrieve IMS id based on enterpriseId */
        String imsId = null;
        try {
            // A failed lookup ends the call through handleImsException, which logs and fills the
            // result but does not raise any fail count.
            imsId = EnterpriseAccountService.getImsIdFromEnterpriseId(enterpriseId);
        } catch (ImsException e) {
            // A not-found error is reported with a different result code
            int resultCode = e.getErrorCode();
            // ENTRY_NOT_FOUND is rewritten to INVALID_PASSCODE_LOGIN; every other error code is
            // passed through unchanged.
            if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
                resultCode = ResultCode.INVALID_PASSCODE_LOGIN;
            }
            handleImsException(eventCode, resultCode, results, imsIdLogString,
                    sidId, clientIpString, "Got Unexpected ImsException.");
            return results;
        }
        
        // A null id with no exception is reported as INVALID_PASSCODE_LOGIN, again without a
        // fail-count increase, since no user is known to charge.
        if (imsId == null) {
            handleImsException(eventCode, ResultCode.INVALID_PASSCODE_LOGIN,
                results, imsIdLogString, sidId, clientIpString, "Got Unexpected ImsException.");
            return results;
        }
        imsIdLogString = imsId;
        
        InetAddress iPAddress = null;
        Set possibleUsers = new HashSet();
       
        // Only the resolved user is charged for failures from here on, unlike the access-code
        // path, which charges every candidate.
        possibleUsers.add(imsId);
        try {
            iPAddress = InetAddress.getByName(getClientIpAddress());
            clientIpString = getClientIpString(iPAddress);
        } catch (UnknownHostException ex) {
            handleInvalidClientIp(eventCode, results, imsIdLogString, sidId,
                    clientIpString, imsStateBean, possibleUsers);
            return results;
        }
        
        try {
            // Status and policy run before the passcode is verified. An ImsException from either
            // one goes to handleFailedLogin and raises the fail count just like a wrong passcode.
            LoginService.checkUserStatus(imsId);
            LoginService.checkAccessPolicy(imsId);
            String[] passCodeLoginResults = passCodeAuth.login(enterpriseId,
                    passcode, iPAddress);
            assert(passCodeLoginResults.length == 4);

            // sidId is only set once the authenticator returns, so failures thrown earlier in this
            // block are logged with "NA".
            sidId = passCodeLoginResults[3];

            // Successful login
            handleSuccessfulLogin(eventCode, passCodeLoginResults, results,
                    clientIpString, imsStateBean);
        } catch (ImsException ie) {
            // Failed login
            handleFailedLogin(eventCode, ie, imsIdLogString, sidId, clientIpString,
                    results, imsStateBean, possibleUsers);
        }
        
        return results;
    }
    
    /**
     * Attempts a login to IMS using passcode. The login credential is the Enterprise Account of 
     * the user, who has passcode defined.
     * Besides, the fail count of user is checked.
     * 
     * @param userAccount The Enterprise Account as name-value pairs.
     * @return A ResultArrayMessage.
     * 
     */
    public ResultArrayMessage loginByPassCodeUsingEntAccount(NameValue[] userAccount) {
        // Reuses the passcode event code, so successes and failures here also move the passcode
        // login counters.
        String imsIdLogString = "NA";
        String sidId = "NA";
        String clientIpString = "NA";
        ResultArrayMessage results = new ResultArrayMessage();
        int eventCode = EventCode.LOGIN_BY_PASSCODE;
       
        EnterpriseAccount acct = null;
        try {
            // The name-value pairs are mapped into an EnterpriseAccount first. A mapping error
            // ends the call with its own code and no fail-count change.
            acct = EnterpriseAccountService.mapUserAcct(userAccount);
        } catch (ImsException ie) {
        	handleImsException(eventCode, ie.getErrorCode(), results, imsIdLogString, sidId, clientIpString, "Got Unexpected ImsException.");
            return results;
        }

        // The state bean is created only after mapping succeeds; the mapping-failure path never
        // uses it.
        ImsStateMBean imsStateBean = new ImsStateMBean();
       
        /* Retrieve IMS id based on user account information */
        String imsId = null;
        try {
            // The IMS id is resolved from the whole mapped account rather than from one field.
            imsId = EnterpriseAccountService.getImsIdWithEntAccount(acct);
        } catch (ImsException e) {
            // The stack trace goes to standard error in addition to the activity log entry written
            // by handleImsException.
            e.printStackTrace();
            handleImsException(eventCode, e.getErrorCode(), results, imsIdLogString,
                    sidId, clientIpString, "Got Unexpected ImsException.");
            return results;
        }
        
        if (imsId == null) {
            handleImsException(eventCode, ResultCode.INVALID_PASSCODE_LOGIN,
                results, imsIdLogString, sidId, clientIpString, "Got Unexpected ImsException.");
            return results;
        }
        imsIdLogString = imsId;
        
        InetAddress iPAddress = null;
        Set possibleUsers = new HashSet();
       
        possibleUsers.add(imsId);
        try {
            iPAddress = InetAddress.getByName(getClientIpAddress());
            clientIpString = getClientIpString(iPAddress);
        } catch (UnknownHostException ex) {
            handleInvalidClientIp(eventCode, results, imsIdLogString, sidId,
                    clientIpString, imsStateBean, possibleUsers);
            return results;
        }
        
        try {
            LoginService.checkUserStatus(imsId);
            LoginService.checkAccessPolicy(imsId);
            
            // The credentials to verify come from acct itself, so this path has no separate
            // passcode argument.
            String[] passCodeLoginResults = passCodeAuth.loginByEntAccount(acct,
                    iPAddress);
            assert(passCodeLoginResults.length == 4);

            sidId = passCodeLoginResults[3];

            // Successful login
            handleSuccessfulLogin(eventCode, passCodeLoginResults, results,
                    clientIpString, imsStateBean);
        } catch (ImsException ie) {
            // Failed login
            handleFailedLogin(eventCode, ie, imsIdLogString, sidId, clientIpString,
                    results, imsStateBean, possibleUsers);
        }
        
        return results;
    }

    /**
     * Attempts a login to IMS using passcode. The login credential is the user's unique
     * attribute value.
     * Besides, the fail count of user is checked.
     * 
     * @param uniqueAttribName The unique attribute name.
     * @param uniqueAttribValue The attribute value.
     * @param passcode the passcode.
     * @return A ResultArrayMessage.
     * 
     */
    public ResultArrayMessage loginByPassCodeAndAttribute(String uniqueAttribName,
    		String uniqueAttribValue, String passcode) {
    	
        // Same steps as loginByPassCode, but the user is found by a named unique attribute.
        String imsIdLogString = "NA";
        String sidId = "NA";
        String clientIpString = "NA";
        ResultArrayMessage results = new ResultArrayMessage();
        int eventCode = EventCode.LOGIN_BY_PASSCODE;
        
        ImsStateMBean imsStateBean = new ImsStateMBean();
        
        // Only null is rejected here; empty strings go on to the attribute lookup.
        if ((uniqueAttribName == null) || (uniqueAttribValue == null)
        		|| (passcode == null)) {
        	// The exception is built only to carry BAD_INPUT_PARAMETERS into handleImsException
        	// and is never thrown.
        	ImsException ie = new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Some parameters are null.");
        	handleImsException(eventCode, ie.getErrorCode(), results, imsIdLogString, sidId,
                    clientIpString, "Got Unexpected ImsException.");
        	return results;
        }
        
        /* Retrieve IMS id based on user account information */
        String imsId = null;
        try {
            // Lookup errors pass their own code through; ENTRY_NOT_FOUND is not rewritten here as
            // it is in loginByPassCode.
            imsId = EnterpriseAccountService.getImsIdFromUniqueAttribute(uniqueAttribName, uniqueAttribValue);
        } catch (ImsException e) {
            e.printStackTrace();
            handleImsException(eventCode, e.getErrorCode(), results, imsIdLogString,
                    sidId, clientIpString, "Got Unexpected ImsException.");
            return results;
        }
        
        if (imsId == null) {
            handleImsException(eventCode, ResultCode.INVALID_PASSCODE_LOGIN,
                results, imsIdLogString, sidId, clientIpString, "Got Unexpected ImsException.");
            return results;
        }
        imsIdLogString = imsId;
        
        InetAddress iPAddress = null;
        Set possibleUsers = new HashSet();
       
        possibleUsers.add(imsId);
        try {
            iPAddress = InetAddress.getByName(getClientIpAddress());
            clientIpString = getClientIpString(iPAddress);
        } catch (UnknownHostException ex) {
            handleInvalidClientIp(eventCode, results, imsIdLogString, sidId,
                    clientIpString, imsStateBean, possibleUsers);
            return results;
        }
        
        try {
            LoginService.checkUserStatus(imsId);
            LoginService.checkAccessPolicy(imsId);
            
            // The passcode is checked against the resolved IMS id, not against an enterprise id.
            String[] passCodeLoginResults = passCodeAuth.loginWithImsId(imsId,
            		passcode, iPAddress);
            assert(passCodeLoginResults.length == 4);

            sidId = passCodeLoginResults[3];

            // Successful login
            handleSuccessfulLogin(eventCode, passCodeLoginResults, results,
                    clientIpString, imsStateBean);
        } catch (ImsException ie) {
            // Failed login
            handleFailedLogin(eventCode, ie, imsIdLogString, sidId, clientIpString,
                    results, imsStateBean, possibleUsers);
        }
        
        return results;
    }
    
    /**
     * Authenticate the authorization code of the user identified by the
     * unique attribute.
     * 
     * @param uniqueAttribName The unique attribute name.
     * @param uniqueAttribValue The username.
     * @param authcode the authcode.
     * @return A dalvilor.result.ResultArrayMessage.
     * 
     */
    public ResultArrayMessage loginByAuthCode(String uniqueAttribName,
    		String uniqueAttribValue, String authcode) {
    	
        String imsIdLogString = "NA";
        String sidId = "NA";
        String clientIpString = "NA";
        ResultArrayMessage results = new ResultArrayMessage();
        // The result starts as NOT_OK; each exit below sets its own code through one of the
        // handlers.
        results.setResultCode(ResultCode.NOT_OK);
        int eventCode = EventCode.LOGIN_BY_AUTHORIZATION_CODE;
        
        ImsStateMBean imsStateBean = new ImsStateMBean();
        
        if ((uniqueAttribName == null) || (uniqueAttribValue == null)
        		|| (authcode == null)) {
        	ImsException ie = new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Some parameters are null.");
        	handleImsException(eventCode, ie.getErrorCode(), results, imsIdLogString, sidId,
                    clientIpString, "Got Unexpected ImsException.");
        	return results;
        }
        
        /* Retrieve IMS id based on user account information */
        String imsId = null;
        try {
            imsId = EnterpriseAccountService.getImsIdFromUniqueAttribute(uniqueAttribName, uniqueAttribValue);
        } catch (ImsException e) {
            e.printStackTrace();
            handleImsException(eventCode, e.getErrorCode(), results, imsIdLogString,
                    sidId, clientIpString, "Got Unexpected ImsException.");
            return results;
        }
        
        if (imsId == null) {
            // An unknown user here gives INVALID_LOGIN rather than the passcode-specific code.
            handleImsException(eventCode, ResultCode.INVALID_LOGIN,
                results, imsIdLogString, sidId, clientIpString, "Got Unexpected ImsException.");
            return results;
        }
        imsIdLogString = imsId;
        
        InetAddress iPAddress = null;
        Set possibleUsers = new HashSet();
       
        possibleUsers.add(imsId);


        try {
            iPAddress = InetAddress.getByName(getClientIpAddress());
            clientIpString = getClientIpString(iPAddress);
        } catch (UnknownHostException ex) {
            handleInvalidClientIp(eventCode, results, imsIdLogString, sidId, clientIpString, imsStateBean, possibleUsers);
            return results;
        }
        
        try {
        	// check user status
            LoginService.checkUserStatus(imsId);
            // check user policy
            LoginService.checkAccessPolicy(imsId);
            
            // 1. check whether authorization code is valid.
            String idFromAuthCode = EnterpriseAccountService
            	.getImsIdByAuthorizationCode(authcode);
            // A null owner means the authorization code matches no user; the exception raises the
            // fail count of the named user only.
            if (idFromAuthCode == null)
            {
            	throw new ImsException(ResultCode.INVALID_LOGIN,
            			"Invalid authorization code for IMS user " + imsId);
            }
            
            // 2. check whether authorization code is used by the user in the request
            if (!imsId.equals(idFromAuthCode))
            {
            	// When the code belongs to someone else, that owner is added to possibleUsers
            	// before throwing. For example, if the attribute resolves to user A and the code
            	// to user B, the failure raises the fail counts of both A and B.
            	possibleUsers.add(idFromAuthCode);
            	throw new ImsException(ResultCode.INVALID_LOGIN,
            			"Some one is trying to login as IMS user '" + imsId
            				+ "' with authorization code of '" + idFromAuthCode + "'");
            }
            
            // The code is checked only after ownership matches imsId, and the boolean argument is
            // passed as false, as in loginByAuthorizationCode.
            String[] authCodeLoginResults = authorizationCodeAuth.login(authcode, false, 
            		iPAddress);
            assert(authCodeLoginResults.length == 4);
            sidId = authCodeLoginResults[3];

            // Successful login
            handleSuccessfulLogin(eventCode, authCodeLoginResults, results,
                    clientIpString, imsStateBean);
        } catch (ImsException ie) {
            // Failed login
            handleFailedLogin(eventCode, ie, imsIdLogString, sidId, clientIpString,
                    results, imsStateBean, possibleUsers);
        }
        
        return results;
    }
    
    /**
     * Authenticate the authorization code.
     * 
     * @param authorizationCode the authorization code.
     * @return A dalvilor.result.ResultArrayMessage.
     *
     */
    public ResultArrayMessage loginByAuthorizationCode(String authorizationCode) {
        String imsIdLogString = "NA";
        String sidId = "NA";
        String clientIpString = "NA";
        ResultArrayMessage results = new ResultArrayMessage();
        int eventCode = EventCode.LOGIN_BY_AUTHORIZATION_CODE;
        
        ImsStateMBean imsStateBean = new ImsStateMBean();
        Set possibleUsers = new HashSet();

        // This method resolves the IP before validating anything, and possibleUsers is still empty
        // at that point, so an IP failure here charges no user.
        InetAddress iPAddress = null;
        try {
            iPAddress = InetAddress.getByName(getClientIpAddress());
            clientIpString = getClientIpString(iPAddress);
        } catch (UnknownHostException ex) {
            handleInvalidClientIp(eventCode, results, imsIdLogString, sidId, clientIpString, imsStateBean, possibleUsers);
            return results;
        }
        
        // A null or empty code is rejected as INVALID_LOGIN through
        // handleInvalidAuthorizationCode, which does not touch fail counts.
        if (authorizationCode == null || authorizationCode.length() == 0)
        {
        	handleInvalidAuthorizationCode(eventCode, results, imsIdLogString, sidId, 
        			clientIpString, imsStateBean);
        	
        	return results;
        }
        
        String imsId = null;
        try {       
            imsId = EnterpriseAccountService.getImsIdByAuthorizationCode(authorizationCode);
        } catch (ImsException e) {
        	// Every ImsException from the lookup is reported as DATASTORE_EXCP, whatever its own
        	// error code.
        	handleDatabaseException(eventCode, results, imsIdLogString, sidId, clientIpString);
            return results;
        }
        
        // An unknown code gives the same INVALID_LOGIN result as an empty one and charges no user.
        if (imsId == null) {        	
            handleInvalidAuthorizationCode(eventCode, results, imsIdLogString, sidId, 
            		clientIpString, imsStateBean);
            return results;
        }
        imsIdLogString = imsId;
        
        // From here on, the code's owner is the only user charged for failures.
        possibleUsers.add(imsId);
        
        try {
        	// check user status
            LoginService.checkUserStatus(imsId);
            // check user policy
            LoginService.checkAccessPolicy(imsId);
            
            String[] authCodeLoginResults = authorizationCodeAuth.login(authorizationCode, false, 
            		iPAddress);
            assert(authCodeLoginResults.length == 4);
            sidId = authCodeLoginResults[3];

            // Successful login
            handleSuccessfulLogin(eventCode, authCodeLoginResults, results,
                    clientIpString, imsStateBean);
        } catch (ImsException ie) {
            // Failed login
            handleFailedLogin(eventCode, ie, imsIdLogString, sidId, clientIpString,
                    results, imsStateBean, possibleUsers);
        }
        
        return results;
    }    
    
    /**
     * Attempts a login to IMS using encrypted verification biometric template.
     * 
     * @param uniqueAttribName
     * @param uniqueAttribValue
     * @param encVerTemplate
     * @return
     * 
     */
    public ResultArrayMessage loginByBiometricTemplate(
    		String uniqueAttribName, String uniqueAttribValue, String encVerTemplate){
    	
    	String imsIdLogString = "NA";
        String sidId = "NA";
        String clientIpString = "NA";
        // The result starts as BIO_UNEXPECTED_ERROR; each exit path below replaces it through a
        // handler.
        ResultArrayMessage results = new ResultArrayMessage(ResultCode.BIO_UNEXPECTED_ERROR);
        int eventCode = EventCode.LOGIN_BY_BIOMETRIC_TEMPLATE;
        ImsStateMBean imsStateBean = new ImsStateMBean();
        
        /* check if the input parameters are null */
        if ((uniqueAttribName == null) || (uniqueAttribValue == null) || (encVerTemplate == null)) {
        	ImsException ie = new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Some or all of the input parameters are null.");
        	handleImsException(eventCode, ie.getErrorCode(), results, imsIdLogString, 
        			sidId, clientIpString, "Bad Input Parameters submitted to the IMS.");
        	return results;
        }
        
        /* retrieve IMS id based on unique attribute */
        String imsId = null;
        try {
            // The user is resolved before the template is decrypted, so a bad attribute fails
            // without any cryptographic work.
            imsId = EnterpriseAccountService.getImsIdFromUniqueAttribute(uniqueAttribName, uniqueAttribValue);
        } catch (ImsException e) {
            e.printStackTrace();
            handleImsException(eventCode, e.getErrorCode(), results, imsIdLogString,
                    sidId, clientIpString, "Unable to retrieve the IMSID from unique attribute.");
            return results;
        }
        
        if (imsId == null) {
        	handleImsException(eventCode, ResultCode.INVALID_LOGIN,
                    results, imsIdLogString, sidId, clientIpString, "The IMSID retrieved is unvalid.");
            return results;
        }
        
        /* decrypt and decode the verification template */
        EncBiometricTemplate verTemplate = null;
        try {
	        // The mode argument 2 is passed unchanged to EncBiometricTemplate.getInstance inside
	        // decodeAndDecrypt.
	        verTemplate = decodeAndDecrypt(
	        		encVerTemplate, 2);
        } catch (ImsException e) {
        	// Any decryption or parse error is reported as INVALID_LOGIN, not with the exception's
        	// own code, and no fail count changes.
        	handleImsException(eventCode, ResultCode.INVALID_LOGIN,
                    results, imsIdLogString, sidId, clientIpString, "Unable to decode and decrypt the verification template.");
            return results;
        }
        
        if (verTemplate == null) {
        	handleImsException(eventCode, ResultCode.INVALID_LOGIN,
                    results, imsIdLogString, sidId, clientIpString, "Unable to get the verification template.");            
            return results;
        }
        
        /* get the auth type */
        String authType = null;
        try {
	        // The auth type is read from the template's features and then selects the event code
	        // used for logging below.
	        authType = verTemplate.getFeaturesAuthType();
        } catch (ImsException e) {
        	handleImsException(eventCode, ResultCode.INVALID_LOGIN,
                    results, imsIdLogString, sidId, clientIpString, "Unable to recognize the auth type set in the verification template.");
            return results;
        }
        
        // A null or empty auth type is rejected before it reaches getEventCodeByAuthType.
        if (authType == null || authType.equals("")) {
        	handleImsException(eventCode, ResultCode.INVALID_LOGIN,
                    results, imsIdLogString, sidId, clientIpString, "Bad auth type set in the verification template.");            
            return results;
        }
        
        /* get the event code */
        eventCode = BiomFeatureTypes.getEventCodeByAuthType(authType);
        // imsIdLogString is set only here, so the template errors above are logged with "NA" even
        // though imsId is already known.
        imsIdLogString = imsId;
        
        //Retrieve the remote address for reporting purpose
        InetAddress iPAddress = null;
        Set possibleUsers = new HashSet();
       
        possibleUsers.add(imsId);
        try {
            iPAddress = InetAddress.getByName(getClientIpAddress());
            clientIpString = getClientIpString(iPAddress);
        } catch (UnknownHostException ex) {
            handleInvalidClientIp(eventCode, results, imsIdLogString, sidId,
                    clientIpString, imsStateBean, possibleUsers);
            return results;
        }
        
        try
        {
        	LoginService.checkUserStatus(imsId);
            LoginService.checkAccessPolicy(imsId);
            
        	// A new BiometricsAuth is created for each call instead of being kept as a field.
        	BiometricsAuth biomAuth = new BiometricsAuth();
        	
        	String[] resultArray = biomAuth.login(imsId, verTemplate, iPAddress);
        	
        	// This check runs even with assertions disabled. A null or wrongly sized array becomes
        	// BIO_UNEXPECTED_ERROR through handleFailedLogin and raises the user's fail count.
        	if( resultArray == null || resultArray.length != 4 )
        		throw new ImsException(ResultCode.BIO_UNEXPECTED_ERROR, 
        				"Result returned from underlying api cannot be processed!");
        	
        	sidId = resultArray[3];
        	
        	// Successful login
            handleSuccessfulLogin(eventCode, resultArray, results,
                    clientIpString, imsStateBean);
            
        } catch (ImsException ie) {
            // Failed login
        	
            handleFailedLogin(eventCode, ie, imsIdLogString, sidId, clientIpString,
                    results, imsStateBean, possibleUsers);
        }
        
        return results;
        
    }
    /**
     * Attempts to authenticate the user to the Enterprise directory by
     * binding using the user's username and password.
     * 
     * @param uniqueAttrName
     * @param attrValue
     * @param password
     * @return
     * 
     */
    public ResultArrayMessage loginByBindAccount(
    		String uniqueAttrName, String attrValue, String password )
    {
    	// Every failure in this method uses LOGIN_BY_ENTERPRISE_ACCT_PASSWORD, which
    	// handleFailedLogin excludes from fail-count increments.
    	String imsIdLogString = "NA";
        String sidId = "NA";
        String clientIpString = "NA";
        ResultArrayMessage results = new ResultArrayMessage();
        int eventCode = EventCode.LOGIN_BY_ENTERPRISE_ACCT_PASSWORD;
        ImsStateMBean imsStateBean = new ImsStateMBean();
        
        /* Check if the user name and password are null or empty */
        if (attrValue == null || attrValue.length() == 0 || password == null
        		|| password.length() == 0) {
        	ImsException ie = new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "Some parameters are empty or null.");
            handleImsException(eventCode, ie.getErrorCode(), results, imsIdLogString, sidId,
                    clientIpString, ie.getMessage());
        	
        	return results;
        }
        
        /* Assume user use the enterprise account to login if unique attribute name is null. */
        if (uniqueAttrName == null || uniqueAttrName.length() == 0)
        {
        	// "Enterprise Login" is compared as a literal further down to decide where the
        	// enterprise id comes from.
        	uniqueAttrName = "Enterprise Login";
        }
        
        /* retrieve ims id from unique attribute */
        String imsId = null;
        try {
            // Errors here keep their own code and message in the result, unlike the passcode
            // methods, which use a fixed text.
            imsId = EnterpriseAccountService.getImsIdFromUniqueAttribute(uniqueAttrName, attrValue);
        } catch (ImsException e) {
            handleImsException(eventCode, e.getErrorCode(), results, imsIdLogString,
                    sidId, clientIpString, e.getMessage());
            return results;
        }
        
        if (imsId == null) {
        	handleImsException(eventCode, ResultCode.INVALID_LOGIN, results, imsIdLogString, sidId,
                    clientIpString, "Can not find IMS user with the given attributes.");
        	return results;
        }
        
        /* get enterprise id */
        String enterpriseId = null;
        // For the enterprise login attribute, the given value already is the enterprise id; any
        // other attribute needs a second lookup from the IMS id.
        if (uniqueAttrName.equals("Enterprise Login")) {
        	enterpriseId = attrValue;
        } else		// get enterprise id from ims user
        {
        	try {
        		enterpriseId = EnterpriseAccountService.getEnterpriseId( imsId );
        	} catch (ImsException e) {
        		handleImsException(eventCode, e.getErrorCode(), results, imsIdLogString,
                        sidId, clientIpString, e.getMessage());
        		return results;
        	}
        }
        imsIdLogString = imsId;
        
        //Retrieve the remote address for reporting purpose
        InetAddress iPAddress = null;
        Set possibleUsers = new HashSet();
       
        possibleUsers.add(imsId);
        try {
            iPAddress = InetAddress.getByName(getClientIpAddress());
            clientIpString = getClientIpString(iPAddress);
        } catch (UnknownHostException ex) {
            handleInvalidClientIp(eventCode, results, imsIdLogString, sidId,
                    clientIpString, imsStateBean, possibleUsers);
            return results;
        }
        
        try
        {
        	LoginService.checkUserStatus(imsId);
            LoginService.checkAccessPolicy(imsId);
            
            // The password check is handed to the shared EnterprisePwdAuth instance, not to a
            // field of this class.
            EnterprisePwdAuth loginManager = EnterprisePwdAuth.getInstance();
            
            String[] resultArray = loginManager.loginByBindAccount(imsId, 
            		enterpriseId, password, iPAddress);
        	
        	// With assertions disabled, a short array would fail on the index read below instead
        	// of on this check.
        	assert(resultArray.length == 4);
        	
        	sidId = resultArray[3];
        	
        	// Successful login
            handleSuccessfulLogin(eventCode, resultArray, results,
                    clientIpString, imsStateBean);
            
        } catch (ImsException ie) {
            // Failed login
        	
            handleFailedLogin(eventCode, ie, imsIdLogString, sidId, clientIpString,
                    results, imsStateBean, possibleUsers);
        }
        
        return results;
    }
    
    /**
     * Attempts to authenticate the user to the Enterprise directory by
     * binding using the user's enterprise account.
     * 
     * @param userAccount
     * @return
     * 
     */
    public ResultArrayMessage loginByBindEntAccount(NameValue[] userAccount)
    {
    	// The event code puts failures of this method outside fail counting, the same as
    	// loginByBindAccount.
    	String imsIdLogString = "NA";
        String sidId = "NA";
        String clientIpString = "NA";
        ResultArrayMessage results = new ResultArrayMessage();
        int eventCode = EventCode.LOGIN_BY_ENTERPRISE_ACCT_PASSWORD;
        
        /* Retrieve the user account information */
        EnterpriseAccount entAccount = null;
        try {
        	// The account mapping must succeed before the directory type is examined, because the
        	// single-directory branch needs its username and password.
        	entAccount = EnterpriseAccountService.mapUserAcct(userAccount);
        } catch (ImsException ie)
        {
        	handleImsException(eventCode, ie.getErrorCode(), results, imsIdLogString, sidId,
                    clientIpString, ie.getMessage());
        	return results;
        }

        // The state bean is created only after mapping; the single-directory branch below returns
        // without using it.
        ImsStateMBean imsStateBean = new ImsStateMBean();
        
        /* If ADP type is the single directory, use bindAccount to login */
        if (AppBindingPolicy.isAdpType1())
        {
        	// For the single-directory type, the call is delegated to loginByBindAccount, which
        	// resolves the user by enterprise login and writes its own log and result.
        	return this.loginByBindAccount("Enterprise Login", 
        			entAccount.getUsername(), entAccount.getPassword());
        }

        /* retrieve ims id from user account information */
        String imsId = null;
        try {
            // With several enterprise directories, the whole account is needed to find the
            // matching IMS user.
            imsId = EnterpriseAccountService.getImsIdWithEntAccount(entAccount);
        } catch (ImsException e) {
            handleImsException(eventCode, e.getErrorCode(), results, imsIdLogString,
                    sidId, clientIpString, e.getMessage());
            return results;
        }
        
        if (imsId == null) {
        	handleImsException(eventCode, ResultCode.INVALID_LOGIN,
                	results, imsIdLogString, sidId, clientIpString, "Can not find IMS user with the given enterprise account.");
        	return results;
        }
        imsIdLogString = imsId;
        
        //Retrieve the remote address for reporting purpose
        InetAddress iPAddress = null;
        Set possibleUsers = new HashSet();
       
        possibleUsers.add(imsId);
        try {
            iPAddress = InetAddress.getByName(getClientIpAddress());
            clientIpString = getClientIpString(iPAddress);
        } catch (UnknownHostException ex) {
            handleInvalidClientIp(eventCode, results, imsIdLogString, sidId,
                    clientIpString, imsStateBean, possibleUsers);
            return results;
        }
        
        try
        {
        	LoginService.checkUserStatus(imsId);
            LoginService.checkAccessPolicy(imsId);
            
            EnterprisePwdAuth loginManager = EnterprisePwdAuth.getInstance();
            
            // The multi-directory bind receives the full account so it can choose the directory
            // from its contents.
            String[] resultArray = loginManager.loginByBindAccountMultiEntDir(imsId, 
            		entAccount, iPAddress);
        	
        	// Same length check as the other bind path, effective only when assertions are
        	// enabled.
        	assert(resultArray.length == 4);
        	
        	sidId = resultArray[3];
        	
        	// Successful login
            handleSuccessfulLogin(eventCode, resultArray, results,
                    clientIpString, imsStateBean);
            
        } catch (ImsException ie) {
            // Failed login
        	
            handleFailedLogin(eventCode, ie, imsIdLogString, sidId, clientIpString,
                    results, imsStateBean, possibleUsers);
        }
        
        return results;
    }
    
    /**
     * Attempts to authenticate the user to the Enterprise directory by
     * binding using the user's username and password. Same as loginByBindAccount.
     * 
     * @param uniqueAttrName
     * @param attrValue
     * @param password
     * @return
     * 
     */
    public ResultArrayMessage loginByEnterprisePassword(String uniqueAttrName, String attrValue,
    		String password)
    {
    	// Pure delegation, so results, logging and fail-count rules are those of
    	// loginByBindAccount.
    	return this.loginByBindAccount(uniqueAttrName, attrValue, password);
    }

	/**
     * This method checks whether the Fast Logon Ticket created for the user with the 
     * specified authentication factor is valid or expired. 
     * 
     * The result shall indicate:
     *		-- is the Fast-logon Ticket expired? 
     * 		-- is the wallet valid?
     * 		-- is the authentication factor valid?
     * 
     * @param cachedWalletSociId
     * @param authFactorSociId
     * @return int
     * 
     */
	public int checkFastLogonTicket(String cachedWalletSociId, String authFactorSociId) {		
				
		// The result starts as NOT_OK. It becomes 0 only when the ticket is younger than the
		// timeout, and it becomes the error code on any ImsException.
		int result = ResultCode.NOT_OK;
		int eventCode = EventCode.CHECK_FAST_LOGON_TICKET;
		DoMgr doMgr = null;
		ImsIdDo imsIdDo = null;
		String userId = null;
		String authFactorType = null;
		
		try {
			// 1. validate the given cached wallet ID and authentication factor ID
			validateCachedWallet(cachedWalletSociId);
			authFactorType = getAuthFactorType(authFactorSociId);
			
		    // 2. only RFID authentication factor could be checked now.
			if (!authFactorType.equals("SOCI_TYPE_RFID")) {
				throw new ImsException(ResultCode.INVALID_SOCI_ID,
						"The given authentication factor type is not supported. :'" + authFactorType + "'.");
			}
		
			// The data object taken here is handed back in the finally block. If an exception
			// comes before this line, imsIdDo is still null when passed to returnDo.
			doMgr = DoMgr.getInstance();
			imsIdDo = (ImsIdDo) doMgr.getDo(ImsDoType.IMSID);
			// 3. retrieve the IMS ID with the given cached wallet ID
			String imsId = null;
			try {
				// A missing wallet entry becomes INVALID_SOCI_ID, and other data-store errors are
				// rethrown unchanged to the outer handlers.
				imsId = imsIdDo
							.getImsIdentity(cachedWalletSociId);
			} catch (ImsDataStoreException dataStoreException) {
				if (dataStoreException.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
					throw new ImsException(ResultCode.INVALID_SOCI_ID,
							"Cached wallet with ID '" + cachedWalletSociId + "' is not registered.");
				} else {
					throw dataStoreException;
				}
			}
			// userId is used only to make log and error messages readable.
			userId = EnterpriseIdInfo.getEnterpriseId(imsIdDo, imsId);
			
			// 4. check whether the authentication factor is belonged to the user
			String authFactorOwner = null;
			try {
				// The owner of the factor id is looked up in the same way as the wallet, with the
				// same mapping for a missing entry.
				authFactorOwner = imsIdDo.getImsIdentity(authFactorSociId);
			} catch (ImsDataStoreException dataStoreException) {
				if (dataStoreException.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
					throw new ImsException(ResultCode.INVALID_SOCI_ID,
							"Authentication factor with ID '" + authFactorSociId 
						+ "' is not registered.");
				} else {
					throw dataStoreException;
				}
			}
			
			// The ticket counts only if the wallet and the factor resolve to the same IMS id.
			if (!imsId.equals(authFactorOwner)) {
				throw new ImsException(ResultCode.INVALID_SOCI_ID,
						"Authentication factor with ID '" + authFactorSociId 
						+ "' does not belong to user '" + userId + "'.");
			}
			
			// 5. retrieve the fast logon ticket.
			String ticketCreationTime = null;
			try {
				// The ticket is stored as the "fastLogonTicket" attribute of the factor entry, and
				// its value is the ticket's creation time.
				ticketCreationTime = imsIdDo
							.getSidAttribute(authFactorSociId,
										"fastLogonTicket");
			} catch (ImsDataStoreException dataStoreException) {
				if (dataStoreException.getErrorCode() == ResultCode.ENTRY_NOT_FOUND) {
					// A missing ticket gives NOT_OK, which the catch below logs at INFO without a
					// stack trace, as a normal outcome.
					throw new ImsException(ResultCode.NOT_OK,
							"Authentication factor with ID '" + authFactorSociId 
							+ "' does not have a fast logon ticket.");
				} else {
					throw dataStoreException;
				}
			}
			
			Calendar cal = new Calendar();
			try {
				// The stored time must be in the SOAP date format that dalvilor.util.Calendar
				// parses; anything else is reported as BAD_DATASTORE_ENTRY.
				cal.parseSOAPString(ticketCreationTime);
			} catch (ParseException e) {
				throw new ImsException(ResultCode.BAD_DATASTORE_ENTRY,
						"Invalid fast logon ticket creation time '" + ticketCreationTime + "'.");
			}
			Date ticketCreationDate = cal.getTime();
			
			// 6. retrieve the fast logon ticket timeout period of RFID authentication factor
			int ticketTimeoutPeriodInMins = PolicyResolutionEngine
											.getTimoutPeriodOfRfidOnlyLogon(imsId);
			// The long literals force 64-bit arithmetic, so a large minute count cannot overflow
			// int. For example, 30 minutes gives 30 × 60 × 1000 = 1,800,000 ms.
			long timeoutInMilliSecs = ticketTimeoutPeriodInMins * 60L * 1000L;
			Date currentSystemTime = ServerInfo.getCurrentTime();
			
			// 7. check whether the ticket is expired. result set to "success" if not expired.
			if ((currentSystemTime.getTime() - ticketCreationDate.getTime()) 
						< timeoutInMilliSecs) {
				result = 0;
			} else {
				logger.info("Fast logon ticket for user '" + userId + "' and authentication factor '"
						+ authFactorSociId + "' is expired.");
				result = ResultCode.NOT_OK;
			}						
			
		} catch (ImsException e) {
			String errMsg = "Failed when checking fast logon ticket";
			if (userId != null) {
				errMsg += " for user '" + userId + "'.";
			} else {
				errMsg += ".";
			}
			// NOT_OK failures, such as a missing ticket, are logged at INFO with only the message.
			// All other codes are logged at WARNING with the exception.
			if (e.getErrorCode() == ResultCode.NOT_OK) {
				logger.log(Level.INFO, e.getMessage());
			} else {
				logger.log(Level.WARNING, errMsg, e);
			}			
			// The caller receives the exception's code directly, so INVALID_SOCI_ID,
			// BAD_DATASTORE_ENTRY and NOT_OK can be told apart.
			result = e.getErrorCode();
		} catch (DataStoreException e) {
			String errMsg = "Failed when checking fast logon ticket.";
			logger.log(Level.WARNING, errMsg, e);
			// Data-store failures that are not ImsExceptions are collapsed into DATASTORE_EXCP.
			result = ResultCode.DATASTORE_EXCP;
		} finally {
			DoMgr.getInstance().returnDo(imsIdDo);
		}
		// The activity log entry is written after the finally block, once per call, on the
		// success, expiry and error paths alike.
		logUserService(eventCode, result);
		return result;
	}

    /**
     * Gets the authentication factor type based on the authentication factor ID.
     * 
     * @param authFactorSociId
     * @return
     * @throws ImsException    
     * 
     */
	private String getAuthFactorType(String authFactorSociId) throws ImsException {

		// Null and empty ids are rejected before SociInfo is built from the string.
		if (authFactorSociId == null || authFactorSociId.length() == 0) {
			throw new ImsException(ResultCode.INVALID_SOCI_ID,
				"The given authentication factor ID is empty or null.");
		}
		
		SociInfo sociInfo = new SociInfo(authFactorSociId);
		String authFactorType = sociInfo.getAuthenticatorType();
		// A null authenticator type from SociInfo means the id could not be interpreted and is
		// reported as INVALID_SOCI_ID.
		if (authFactorType == null) {
			throw new ImsException(ResultCode.INVALID_SOCI_ID,
				"The given authentication factor ID is not valid: '" + authFactorSociId + "'.");
		}
		return authFactorType;
	}

	/**
	 * Throws INVALID_SOCI_ID for a null or empty id and for any id that SociInfo does not mark as
	 * a cached wallet; it returns nothing on success.
	 */
	private void validateCachedWallet(String cachedWalletSociId) throws ImsException {
	
		if (cachedWalletSociId == null || cachedWalletSociId.length() == 0) {
			throw new ImsException(ResultCode.INVALID_SOCI_ID, "The given ID is empty or null.");
		}
		
		SociInfo sociInfo = new SociInfo(cachedWalletSociId);
		if (!sociInfo.isCachedWallet()) {		    
			throw new ImsException(ResultCode.INVALID_SOCI_ID,
				"The given ID is not a cached wallet :'" + cachedWalletSociId + "'.");
		}
	}    
    /**
     * Sets the access type to the HTTP session for the given session key
     * 
     * @param imsSessionId The session key of the IMS session.
     * @param accessType The access type to store.
     * @return An integer result denoting success status
     */
    public int setAccessType(String imsSessionId, String accessType) {
        // Ids stay "NA" until checkAccess succeeds, so an access failure is logged without user
        // ids.
        String imsId = "NA";
        String sidId = "NA";
        String clientIpString = "NA";

        // Check the client IP Address of the machine to log the IP
        
        InetAddress iPAddress = null;

        // Unlike the login methods, an unresolved IP does not stop this call; it is logged at INFO
        // and the address stays "NA".
        try {
            iPAddress = InetAddress.getByName(getClientIpAddress());
            clientIpString = iPAddress.toString();
	
	        // InetAddress.toString() gives "hostname/address"; drop a leading '/'
	        if (clientIpString.startsWith("/")) {
	            clientIpString = clientIpString.replaceFirst("/", "");
	        }
        } catch (UnknownHostException uhe) {
            logger.log(Level.INFO, "Could not resolve client IP address", uhe);
            clientIpString = "NA";
        }


        // Verify session
        Session session = null;
        
        try {
        	/* Check the access of the user */
        	checkAccess(imsSessionId);
        } catch (ImsException ie) {
        	logger.log(Level.WARNING, "Check Access failed for setting access type.", ie);

            activityLogger.logUserService(imsId, sidId, clientIpString, EventCode.SET_ACCESS_TYPE, ie.getErrorCode());
        	return ie.getErrorCode();
        }
        
        // The session is read only after checkAccess succeeds, so its IMS and sid ids label the
        // log entries below.
        session = getSession();
        imsId = session.getImsId();
        sidId = session.getSidId();
        
        // set the access type to http session.
        try{
	        HttpServletRequest httpRequest = getHttpServletRequest();
	    	// getSession() with no argument creates an HTTP session when none exists, so the
	    	// attribute is stored even on a first request.
	    	HttpSession httpSession = httpRequest.getSession();
	    	httpSession.setAttribute(ACCESS_TYPE, accessType);
        } catch (Exception e)
        {
        	logger.log(Level.WARNING, "Can not set access type in HTTP session.", e);
        	e.printStackTrace();
            activityLogger.logUserService(imsId, sidId, clientIpString, EventCode.SET_ACCESS_TYPE, 
            		ResultCode.UNEXPECTED_WARNING);
            return ResultCode.UNEXPECTED_WARNING;
        }
    	
    	// Successful operation
        activityLogger.logUserService(imsId, sidId, clientIpString, 
        		EventCode.SET_ACCESS_TYPE, 0);
        return 0;
    }

    /**
     * Sets the contract and contract version of the session for the given session key.
     * 
     */
    public int setSessionContract(String sessionKey, String contract, 
    		String contractVersion) {

        /* Check the access of the user */
        try {
            // Failures here are logged through logUserService under SET_CLIENT_VERSION, not under
            // a contract-specific event.
            checkAccess(sessionKey);
        } catch (ImsException e) {
            logger
                    .warning("Check Access failed for set session contract:  "
                            + "Either this imsId has no roles or the DB is mis-configured.");
            logUserService(EventCode.SET_CLIENT_VERSION, e.getErrorCode());
            return e.getErrorCode();
        }

        try {
            // The contract is stored by the static Authentication helper on the session checked
            // above; the success path returns 0 without an activity log entry.
            Authentication.setSessionContract(getSession(), contract, 
            		contractVersion);
        } catch (ImsException e) {
            logUserService(EventCode.SET_CLIENT_VERSION, e.getErrorCode());
            return e.getErrorCode();
        }

        return 0;
    }

    private void handleSuccessfulLogin(int eventCode, String[] loginResults,
        ResultArrayMessage results, String clientIpString,
        ImsStateMBean imsStateBean) throws ImsDataStoreException{
        // Only the session id and the public portion of the CSK go back to the caller; the IMS id
        // and sid id are used only for logging and the session mark.
        String[] sessionAndCskPp = new String[2];
        sessionAndCskPp[0] = loginResults[0]; // SessionId
        sessionAndCskPp[1] = loginResults[1]; // Public portion of the CSK

        String imsId = loginResults[2];
        String sidId = loginResults[3];

        // Only passcode logins move the success counter, so the access-code, biometric and bind
        // paths leave it unchanged.
        if (eventCode == EventCode.LOGIN_BY_PASSCODE) {
            ImsStateMBean.incrementPasscodeLoginSuccess();
        }

        results.setResultStringArray(sessionAndCskPp);
        results.setResultCode(0);
        // The activity log entry is written before the fail count is reset, so it is recorded even
        // if resetFailCount throws.
        activityLogger.logUserService(imsId, sidId, clientIpString, eventCode,
            0);

        // Reset the failcount of imsId if login was successful
        LoginService.resetFailCount(imsId);
        
        markSessionAsAuthenticated(loginResults);
    }

	/**
	 * Stores the IMS id under "NON_CERT_AUTH_OK" in the HTTP session; when there is no HTTP
	 * request, nothing is stored and no error is raised.
	 */
	private void markSessionAsAuthenticated(String[] loginResults) {
		HttpServletRequest httpReq = this.getHttpServletRequest();
		if (httpReq != null) {
			HttpSession httpSession = httpReq.getSession();
			httpSession.setAttribute("NON_CERT_AUTH_OK", loginResults[2]);
		}
	}

    /**
     * Sets the exception message as the single result string, uses its code as the result code,
     * and counts passcode failures.
     */
    private void handleFailedLogin(int eventCode, ImsException ie,
        String imsId, String sidId, String clientIpString,
        ResultArrayMessage results, ImsStateMBean imsStateBean,
        Set possibleUsers) {
        if (eventCode == EventCode.LOGIN_BY_PASSCODE) {
            ImsStateMBean.incrementPasscodeLoginFail();
        } 

        // ENTRY_NOT_FOUND is logged at FINER to keep it quiet, and other codes at WARNING. The
        // message is the code in hex, so code 255 is logged as "ff".
        if (ie.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
            logger.log(Level.WARNING, Integer.toHexString(ie.getErrorCode()), ie);
        } else {
            logger.log(Level.FINER, Integer.toHexString(ie.getErrorCode()), ie);
        }

        activityLogger.logUserService(imsId, sidId, clientIpString, eventCode,
            ie.getErrorCode());

        String[] msg = new String[1];
        msg[0] = ie.getMessage();
        results.setResultStringArray(msg);
        results.setResultCode(ie.getErrorCode());

        // Bind logins do not increase the fail count
        if (eventCode != EventCode.LOGIN_BY_ENTERPRISE_ACCT_PASSWORD)
        {
        	LoginService.incrementFailCount(possibleUsers, sidId, clientIpString);
        }
    }

    private String getClientIpString(InetAddress iPAddress) {
        String result = iPAddress.toString();

        // InetAddress.toString() gives "hostname/address"; drop a leading '/'
        if (result.startsWith("/")) {
            result = result.replaceFirst("/", "");
        }

        return result;
    }

    /**
     * Fills the result with a single message and the given code and logs the event; unlike
     * handleFailedLogin, it never raises a fail count.
     */
    private void handleImsException(int eventCode, int resultCode,
        ResultArrayMessage results, String imsId, String sidId,
        String clientIpString, String message) {
        String[] msg = new String[1];
        msg[0] = message;
        results.setResultStringArray(msg);
        results.setResultCode(resultCode);
        activityLogger.logUserService(imsId, sidId, clientIpString, eventCode, 
                resultCode);
    }
    
    /**
     * Always reports DATASTORE_EXCP with a fixed message, whatever the underlying error was.
     */
    private void handleDatabaseException(int eventCode, ResultArrayMessage results, String imsId, 
            String sidId, String clientIpString) {
        String[] msg = new String[1];
        msg[0] = "Can not connect to IMS DB.";
        results.setResultStringArray(msg);
        results.setResultCode(ResultCode.DATASTORE_EXCP);
        activityLogger.logUserService(imsId, sidId, clientIpString, 
        		eventCode, ResultCode.DATASTORE_EXCP);   	
    }
    
    /**
     * Even a login stopped by an unresolved IP raises the fail count of every user in
     * possibleUsers.
     */
    private void handleInvalidClientIp(int eventCode, ResultArrayMessage results, String imsId, 
            String sidId, String clientIpString, ImsStateMBean imsStateBean, Set possibleUsers) {
        String[] msg = new String[1];
        msg[0] = "Could not get client IP Address";
        logger.warning(msg[0]);
        results.setResultStringArray(msg);
        results.setResultCode(ResultCode.INVALID_LOGIN_CLIENT_IP_MISSING);
        activityLogger.logUserService(imsId, sidId, clientIpString, 
        		eventCode, ResultCode.INVALID_LOGIN_CLIENT_IP_MISSING);
        
        LoginService.incrementFailCount(possibleUsers, sidId, clientIpString);
    }
    
    /**
     * The event code is fixed to access-code login, since only loginByAccessCode calls this, and
     * the user status becomes the result code.
     */
    private void handleInvalidUserStatus(String imsId, 
            String sidId, String clientIpString, int userStatus, Set possibleUsers, ResultArrayMessage results) {
        activityLogger.logUserService(imsId, sidId, clientIpString, 
        		EventCode.LOGIN_BY_ACCESS_CODE, userStatus);
        
        LoginService.incrementFailCount(possibleUsers, sidId, clientIpString);
        results.setResultCode(userStatus);
    }
    
    /**
     * An unsupported virtual key access type is reported as ACCESS_DENIED without touching any
     * fail count.
     */
    private void handleInvalidAccessType(String accessType, ResultArrayMessage results, 
    		String imsId, String sidId, String clientIpString, ImsStateMBean imsStateBean) {
        String[] msg = new String[1];
        msg[0] = "Access Type (" +  accessType + ") for virtual key is not supported";
        logger.warning(msg[0]);
        results.setResultStringArray(msg);
        
        results.setResultCode( ResultCode.ACCESS_DENIED );
        activityLogger.logUserService(imsId, sidId, clientIpString, 
        		EventCode.LOGIN_BY_ACCESS_CODE, ResultCode.ACCESS_DENIED );
    }
    
    /**
     * Rejects the authorization code with INVALID_LOGIN and charges no user.
     */
    private void handleInvalidAuthorizationCode(int eventCode, ResultArrayMessage results, 
    		String imsId, String sidId, String clientIpString, ImsStateMBean imsStateBean) {
        String[] msg = new String[1];
        msg[0] = "Invalid authorization code.";
        logger.warning(msg[0]);
        results.setResultStringArray(msg);
        results.setResultCode(ResultCode.INVALID_LOGIN);
        activityLogger.logUserService(imsId, sidId, clientIpString, 
        		eventCode, ResultCode.INVALID_LOGIN);
    }

    /**
     * Invalidates the HTTP session and terminates the IMS session for the
     * given session key.
     *
     * @param sessionKey The session key provided by the applications
     * @return An integer result denoting success status
     */
    public int terminateSession(String sessionKey) {
    	
    	// The HTTP session is invalidated before any check, so it is gone even when IP resolution,
    	// checkAccess or termination fails afterwards.
    	invalidateHttpSession();
    	
        String imsId = "NA";
        String sidId = "NA";
        String clientIpString = "NA";
        InetAddress iPAddress = null;
        int eventCode = EventCode.TERMINATE_SESSION;
        new ImsStateMBean();

        // Check the client IP Address of the machine to track the
        // system from which the user logged out.

        try {
            // Here, unlike in setAccessType, an unresolved IP ends the call with
            // INVALID_LOGIN_CLIENT_IP_MISSING before the IMS session is touched.
            iPAddress = InetAddress.getByName(getClientIpAddress());
            clientIpString = iPAddress.toString();
	
	        // InetAddress.toString() gives "hostname/address"; drop a leading '/'
	        if (clientIpString.startsWith("/")) {
	            clientIpString = clientIpString.replaceFirst("/", "");
	        }
        } catch (UnknownHostException uhe) {
            logger.log(Level.INFO, "Could not resolve client IP address", uhe);
            activityLogger.logUserService(imsId, sidId, clientIpString, eventCode, 
            		ResultCode.INVALID_LOGIN_CLIENT_IP_MISSING);
            return ResultCode.INVALID_LOGIN_CLIENT_IP_MISSING;
        }

        // Verify session
        try {
            checkAccess(sessionKey);
        } catch (ImsException ie) {
            logger.log(Level.WARNING,
                    "Check Access failed for terminate Session:  Either this imsId has no roles or the DB is mis-configured.",
                    ie);
            // The activity log records BAD_CONFIGURATION whatever checkAccess threw, while the
            // caller receives that exception's own code.
            activityLogger.logUserService(imsId, sidId, clientIpString, eventCode, ResultCode.BAD_CONFIGURATION);
            return ie.getErrorCode();
        }

        Session session = getSession();
        imsId = session.getImsId();
        sidId = session.getSidId();

        // Terminate the session
        try {
            // The client address is passed to SessionManager along with the key; success returns 0
            // without an activity log entry.
            SessionManager.getInstance().terminate(sessionKey, iPAddress);
        } catch (ImsException ie) {
            logger.log(Level.INFO, "Terminate session failed.", ie);
            
            activityLogger.logUserService(imsId, sidId, clientIpString, eventCode, ie.getErrorCode());
            return ie.getErrorCode();
        }

        return 0;
    }

    
    // =============================================================
    // Private methods
    // =============================================================
    
    private EncBiometricTemplate decodeAndDecrypt(String base64TemplateString, int mode) throws ImsException 
	{		
		String templateStr = null;
		EncBiometricTemplate template = null;

		// The base64 text goes to BiometricCrypt.decrypt as is, and its output is parsed with the
		// given mode. An ImsException from either step propagates to the caller.
		templateStr = BiometricCrypt.decrypt(base64TemplateString);	
		template = EncBiometricTemplate.getInstance(templateStr, mode);

		return template;
	}

    // ==========================================================================
    // Fields
    // ==========================================================================
	private static Logger logger =
		      Logger.getLogger( NonCertAuthentication.class.getName() );
	
	/**
	 * This default is replaced by EnterpriseAccountService.getEnterpriseAttr() each time an
	 * instance is constructed.
	 */
	private static String enterpriseAttr = "Enterprise Login";
	
	// HTTP session attribute holding the access type
	public static final String ACCESS_TYPE = "DALVILOR_IMS_SERVICE_ACCESS_TYPE";
	/**
	 * The authenticator fields are set in the constructor and reused by every call on the same
	 * instance.
	 */
	private AccessCodeAuth accessCodeAuth = null;
	private ActivityLogger activityLogger = null;
	private AuthorizationCodeAuth authorizationCodeAuth = null;
    private PassCodeAuth passCodeAuth = null;
    
    private EnterprisePwdAuth enterprisePwdAuth = null;
    
    private AuthCodeServiceImpl authCodeImpl = null;
}
