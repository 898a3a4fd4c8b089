/*
 * Connects a client to the IMS SOAP services in two steps: scrLogin obtains an SCR session id
 * through ScrClient, then imsLogin uses that id to fetch an Authentication proxy and trades a
 * certificate login for an IMS session id. The service getters build a locator class name and
 * getter method name from a service name, create the locator by reflection and pass it a WSDL URL
 * under the root URL, adding a ;jsessionid= segment when a session id is known. The two session
 * ids are instance state: imsLogin and imsLogout refuse to run until scrSessionId is set, and a
 * successful logout clears both.
 */
package dalvilor.client;

import dalvilor.bridges.client.ScrClient;
import dalvilor.bridges.scr.ScrException;
import dalvilor.clt.soap.proxy.Authentication;
import dalvilor.clt.soap.type.ResultMessage;

import java.lang.reflect.Method;
import java.net.URL;
import java.rmi.Remote;

public class SoapClient {

    final private static String SCR_SESSIONID = ";jsessionid=";

    private String imsServiceUrl = null;
    /**
     * Set by scrLogin; while it is non-null, getImsService(String) and getOtpService(String) put
     * it into the service URL, and further scrLogin calls do nothing.
     */
    private String scrSessionId = null;
    /**
     * Set by imsLogin from the login result string; imsLogout sends it to terminateSession and
     * then clears it.
     */
    private String imsSessionId = null;

    /**
     * A null imsUrl throws NullPointerException at the endsWith check.
     */
    public SoapClient (String imsUrl) throws Exception {

        imsServiceUrl = imsUrl;
        if (!imsServiceUrl.endsWith("/")) {
            imsServiceUrl = imsServiceUrl + "/";
        }

        scrSessionId = null;
        imsSessionId = null;
    }

    public String getImsServiceRootUrl() {
        return imsServiceUrl;
    }

    public String getScrSessionId() {
        return scrSessionId;
    }

    public String getImsSessionId() {
        return imsSessionId;
    }

    /**
     * A null argument is accepted only when the matching javax.net.ssl property is set; keyAlias
     * has no such check. Login happens once: when a session id is already held, the call returns
     * without building a client.
     */
    public void scrLogin(
        String keystore,
        String keystorePassword,
        String keyAlias
    )
    throws Exception {

        //
        // if these parameters are null, fall back to the javax.net.ssl system properties
        //
        if ((keystore == null) &&
            (System.getProperty("javax.net.ssl.keyStore") == null)) {
            throw (new Exception("Keystore is missing."));
        }

        if ((keystorePassword == null) &&
            (System.getProperty("javax.net.ssl.keyStorePassword") == null)) {
            throw (new Exception("Keystore Password is missing."));
        }

        if (scrSessionId == null) {

            // password stays null when keystorePassword is null, the case the system-property
            // check above admits.
            char[] password = null;
            if (keystorePassword != null) {
                password = keystorePassword.toCharArray();
            }
            String scrUrl = imsServiceUrl + "dummy.jsp";

            ScrClient scrClient = new ScrClient(
                scrUrl,
                false,
                keystore,
                password,
                keyAlias,
                null
            );

            try {
                scrSessionId = scrClient.authenticate(false);
            } catch (ScrException e) {
                // The new Exception keeps only the error code and carries no cause, so the stack
                // trace is printed here first.
                int result = e.getErrorCode();
                e.printStackTrace();
                throw (new Exception(
                    "SCR Authentication failed with result code " + result
                ));
            }
        }
    }

    public void scrLogin() throws Exception {
        scrLogin(null, null, null);
    }

    public void imsLogin() throws Exception {

        // getImsService puts the SCR session id into the Authentication URL, so scrLogin must come
        // first.
        if (scrSessionId == null) {
            throw(new Exception("Please perform SCR authentication first."));
        }

        if (imsSessionId == null) {

            // Perform One Way SSL Authentication
            Authentication authService = (Authentication)
                    getImsService("Authentication");

            ResultMessage result = authService.loginByCertificate();
            int resultCode = result.getResultCode();

            // Zero is the only success code; on failure imsSessionId stays null, so the call can
            // be retried.
            if (resultCode != 0) {
              throw(new Exception("One way SSL login failed with result code " +
                    resultCode));
            } else {
              imsSessionId = result.getResultString();
            }
        }
    }

    public void imsLogout() throws Exception {
        if (scrSessionId == null) {
            throw(new Exception("Please perform SCR authentication first."));
        }

        if (imsSessionId != null) {
            // Logout dalvilor.ims.service.Authentication
            Authentication authService =
                    (Authentication) getImsService("Authentication");

            int resultCode = authService.terminateSession(imsSessionId);

            // A nonzero code throws before the fields are cleared, leaving both session ids set.
            if (resultCode != 0) {
                throw(new Exception("IMS logout failed with result code " +
                    resultCode));
            }

            // Both ids are cleared together, so a later imsLogin needs a new scrLogin first.
            imsSessionId = null;
            scrSessionId = null;
        }
    }

    /**
     * The locator is found by naming convention. For "Authentication" that is class
     * AuthenticationServiceLocator, method getDalvilorImsServiceAuthentication(URL), and URL
     * root + "dalvilor.ims.service.Authentication;jsessionid=<id>?wsdl". The locator needs a
     * public no-argument constructor. The locators shown may return null.
     */
    public Remote getImsService(String serviceName)
    throws Exception {

        String svcLocatorName =
            "dalvilor.clt.soap.proxy." + serviceName + "ServiceLocator";
        String getSvcMethodName = "getDalvilorImsService" + serviceName;
        Class svcLocatorClass = Class.forName(svcLocatorName);

        Method getSvcMethod =
            svcLocatorClass.getMethod(getSvcMethodName, SVC_LOCATOR_ARG_TYPE);

        Object svcLocator = svcLocatorClass.newInstance();
        URL svcUrl = null;
        if (scrSessionId != null) {
            svcUrl = new URL(
                getImsServiceRootUrl() +
                    "dalvilor.ims.service." + serviceName +
                    SCR_SESSIONID + scrSessionId +
                    "?wsdl"
            );
        } else {
            svcUrl = new URL(
                getImsServiceRootUrl() +
                    "dalvilor.ims.service." + serviceName +
                    "?wsdl"
            );
        }

        Object arg[] = {
            svcUrl
        };

        // Exceptions thrown by the getter arrive wrapped in InvocationTargetException; a null
        // return passes through the cast unchanged.
        return ((Remote) getSvcMethod.invoke(svcLocator, arg));
    }

    /**
     * Works like getImsService, but uses getDalvilorOtpService<name> and the
     * "dalvilor.otp.service." path. Locators still come from the proxy package.
     */
    public Remote getOtpService(
        final String serviceName
    )
    throws Exception {

        String svcLocatorName =
            "dalvilor.clt.soap.proxy." + serviceName + "ServiceLocator";
        String getSvcMethodName = "getDalvilorOtpService" + serviceName;
        Class svcLocatorClass = Class.forName(svcLocatorName);

        Method getSvcMethod =
            svcLocatorClass.getMethod(getSvcMethodName, SVC_LOCATOR_ARG_TYPE);

        Object svcLocator = svcLocatorClass.newInstance();
        URL svcUrl = null;
        // The session rule matches getImsService: the SCR id is added only after scrLogin has set
        // it.
        if (scrSessionId != null) {
            svcUrl = new URL(
                getImsServiceRootUrl() +
                    "dalvilor.otp.service." + serviceName +
                    SCR_SESSIONID + scrSessionId +
                    "?wsdl"
            );
        } else {
            svcUrl = new URL(
                getImsServiceRootUrl() +
                    "dalvilor.otp.service." + serviceName +
                    "?wsdl"
            );
        }

        Object arg[] = {
            svcUrl
        };

        return ((Remote) getSvcMethod.invoke(svcLocator, arg));
    }

    /**
     * Takes the session id from the caller instead of scrSessionId; a null httpSession gives a URL
     * without a ;jsessionid= segment, even while an SCR session exists.
     */
    public Remote getOtpService(
        final String serviceName,
        final String httpSession
    )
    throws Exception {

        String svcLocatorName =
            "dalvilor.clt.soap.proxy." + serviceName + "ServiceLocator";
        String getSvcMethodName = "getDalvilorOtpService" + serviceName;
        Class svcLocatorClass = Class.forName(svcLocatorName);

        Method getSvcMethod =
            svcLocatorClass.getMethod(getSvcMethodName, SVC_LOCATOR_ARG_TYPE);

        Object svcLocator = svcLocatorClass.newInstance();
        URL svcUrl = null;
        if (httpSession != null) {
            svcUrl = new URL(
                getImsServiceRootUrl() +
                    "dalvilor.otp.service." + serviceName +
                    SCR_SESSIONID + httpSession +
                    "?wsdl"
            );
        } else {
            svcUrl = new URL(
                getImsServiceRootUrl() +
                    "dalvilor.otp.service." + serviceName +
                    "?wsdl"
            );
        }

        Object arg[] = {
            svcUrl
        };

        return ((Remote) getSvcMethod.invoke(svcLocator, arg));
    }

    /**
     * The caller's session id replaces scrSessionId in the URL, and a null one leaves the segment
     * out.
     */
    public Remote getImsService(
        final String serviceName,
        final String httpSession
    )
    throws Exception {

        String svcLocatorName =
            "dalvilor.clt.soap.proxy." + serviceName + "ServiceLocator";
        String getSvcMethodName = "getDalvilorImsService" + serviceName;
        Class svcLocatorClass = Class.forName(svcLocatorName);

        Method getSvcMethod =
            svcLocatorClass.getMethod(getSvcMethodName, SVC_LOCATOR_ARG_TYPE);

        Object svcLocator = svcLocatorClass.newInstance();
        URL svcUrl = null;
        if (httpSession != null) {
            svcUrl = new URL(
                getImsServiceRootUrl() +
                    "dalvilor.ims.service." + serviceName +
                    SCR_SESSIONID + httpSession +
                    "?wsdl"
            );
        } else {
            svcUrl = new URL(
                getImsServiceRootUrl() +
                    "dalvilor.ims.service." + serviceName +
                    "?wsdl"
            );
        }

        Object arg[] = {
            svcUrl
        };

        return ((Remote) getSvcMethod.invoke(svcLocator, arg));
    }

    /**
     * Static fields initialize in source order, so this is still null when SVC_LOCATOR_ARG_TYPE is
     * built, and loadClass runs once.
     */
    static Class urlClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
     * original as its cause, so it can be called from a static field initializer.
     */
    static Class loadClass(String className) {

        try {
            return (Class.forName(className));
        } catch( ClassNotFoundException cnfe ) {
            throw (NoClassDefFoundError)
                new NoClassDefFoundError().initCause(cnfe);
        }
    }

    // Parameter types of the service locators' getter methods: a single URL
    private final static Class[] SVC_LOCATOR_ARG_TYPE =
        new Class[] { urlClass == null ?
        urlClass = loadClass("java.net.URL") : urlClass };

}
