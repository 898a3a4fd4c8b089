/*
 * Answers server-level queries for the IMS service: version, locale, host name, clock, supported
 * contract versions and authentication types, enterprise directory info, and client update
 * configuration. The constructor fills three static fields the first time any instance is built,
 * and logFailedService, checkVirtualKeyAccessTypeSupport and getClientUpdateInfo rely on them, so
 * those instance methods run only after that setup; the static time and host helpers need none of
 * it. getClientUpdateInfo parses client-sent XML through toXMLDom into path and value pairs, maps
 * each pair to a file name through the lookup properties file, and joins the files it finds under
 * the client config directory.
 */
package dalvilor.ims.service;

import dalvilor.ims.accountinfo.accountservice.EnterpriseAccountService;
import dalvilor.ims.auth.AccessCodeAuth;
import dalvilor.ims.auth.AuthorizationCodeAuth;
import dalvilor.ims.auth.EnterprisePwdAuth;
import dalvilor.ims.auth.PassCodeAuth;
import dalvilor.ims.auth.biometrics.BiometricsAuth;
import dalvilor.ims.common.ImsAaContract;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultArrayMessage;
import dalvilor.ims.result.ResultArrayNameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.Calendar;
import dalvilor.util.config.ConfigFilePropertiesImpl;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ServerInfo {

    /**
     * Shared by every instance and created by the first constructor call; it stays null until an
     * instance exists.
     */
    private static Logger logger = null;
    /**
     * Names the properties file getClientUpdateInfo uses to map a reported path and version to a
     * configuration file; once set it is never read from configuration again.
     */
    private static String propertyLookupFile  = null;
    /**
     * Folder that getClientUpdateInfo puts in front of each looked-up file name; like
     * propertyLookupFile, it is read once and shared by all instances.
     */
    private static String clientConfigDir = null;

    /**
     * Nothing in this class changes it, so getImsVersion and main always report this value.
     */
    private static String imsVer = "8.0.0.15";
    /**
     * Nothing in this class assigns it again, so getServerLocale always returns "en".
     */
    private static String serverLocale = "en";

    public static String getServerLocale() {
        return serverLocale;
    }

    public static final String UNKNOWN_HOST  = "UnknownHost";

    /**
     * Nothing in this class assigns it again, so getImsServerId always returns "ims".
     */
    private static String imsServerId = "ims";

    public static String getImsServerId() {
        return imsServerId;
    }

    /**
     * Resolves the local host name on each call; if the local host cannot be resolved, it returns
     * the UNKNOWN_HOST marker instead of throwing.
     */
    public static String getServerHostName() {
        String hostName = "Localhost";
        try {
            InetAddress addr = InetAddress.getLocalHost();
            hostName = addr.getHostName();
        }
        catch (UnknownHostException e) {
            hostName = UNKNOWN_HOST;
        }

        return hostName;
    }

    /**
     * Each null check makes its piece of static setup run only once, on the first construction, so
     * later instances reuse the values read then.
     */
    public ServerInfo() {
        if (null == logger) {
            logger = Logger.getLogger(getClass().getName());
        }

        if (null == propertyLookupFile) {
            Configurator config = ConfiguratorManager.getInstance();
            propertyLookupFile   = config.getConfigKeyValue("dalvilor.ims.Installer.LookupFile", "installerLookup.prop");

        }
        if (null == clientConfigDir) {
            Configurator config = ConfiguratorManager.getInstance();
            // A Windows-style relative default; a setting names the folder on other systems.
            clientConfigDir   = config.getConfigKeyValue("dalvilor.ims.Installer.ConfigDirectory", "..\\ClientInstall");

        }

    }

    /**
     * Logs the error number in hexadecimal before the message, e.g. err 31 and message "x" give
     * "1f : x"; getClientUpdateInfo passes 0, which gives "0 : ...".
     */
    protected void logFailedService(int err, String msg) {
        logger.warning( Integer.toHexString(err) + " : " + msg );
    }


    public String getImsVersion() {
        return imsVer;
    }

    /**
     * Only the exact, case-sensitive name "ImsAaContract" is known; any other name yields
     * CONTRACT_NOT_KNOWN with no versions, and a null name throws NullPointerException. On a match
     * the result code is 0 and the string array is ImsAaContract.IMS_AA_CONTRACT_VERSIONS.
     */
    public ResultArrayMessage getSupportedContracts(String contract) {
        if (contract.equals("ImsAaContract") == false) {
            return new ResultArrayMessage(ResultCode.CONTRACT_NOT_KNOWN); // Don't support this contract
        }

        String[] supportedContracts = ImsAaContract.IMS_AA_CONTRACT_VERSIONS;

        ResultArrayMessage result = new ResultArrayMessage( 0 );
        result.setResultStringArray(supportedContracts);
        return result;
    }


    public static String getServerTime() {
        Calendar time = new Calendar();
        return time.toSoap8601String();
    }

    public static Date getCurrentTime() {
        return new Date();
    }

    public String getServerLocalTime() {
        Calendar time = new Calendar();

        return time.toSoap8601LocalString();
    }

    /**
     * Looks the multi-valued key up on each call and returns 0 when accessType equals a configured
     * value ignoring case, e.g. a configured "Pin" accepts "PIN". An empty list or no match logs a
     * warning and returns SERVICE_NOT_SUPPORTED.
     */
    public int checkVirtualKeyAccessTypeSupport(String accessType) {
        Configurator cfg = ConfiguratorManager.getInstance();
        String[] allowedAccessType = cfg.getConfigKeyValues("dalvilor.ims.virtualKey.supportedAccessType");
        if (allowedAccessType.length != 0 && checkSupportedType(allowedAccessType, accessType) == true) {
            return 0;
        }
        else {
            String errMsg = "Access Type (" + accessType + ") for virtual key is not supported";
            logger.log(Level.WARNING, errMsg);

            return ResultCode.SERVICE_NOT_SUPPORTED;
        }
    }

    /**
     * Builds the list in a fixed order: USid and SoftSid first, then PassCode, AccessCode,
     * AuthorizationCode, Fingerprint and EnterprisePassword for each type whose check reports it
     * enabled. Each of the four checks that can throw ImsException has its own try block, so a
     * misconfigured type is logged and left out without hiding the others.
     */
    public String[] getSupportedAuthTypes() {

        ArrayList supported = new ArrayList();

        // Always have "USid" and "SoftSid" enabled
        supported.add("USid");
        supported.add("SoftSid");

        try {
            PassCodeAuth pca = new PassCodeAuth();
            if (pca.isPassCodeAuthEnabled()) {
                supported.add("PassCode");
            }
        }
        catch (ImsException e) {
            logger.warning("Passcode based authentiction is not configured properly.");
        }

        try {
            AccessCodeAuth aca = new AccessCodeAuth();
            if (aca.isAccessCodeAuthEnabled()) {
                supported.add("AccessCode");
            }
        }
        catch (ImsException e) {
            logger.warning("Access code based authentiction is not configured properly.");
        }

        try {
            AuthorizationCodeAuth aca = new AuthorizationCodeAuth();
            if (aca.isAuthorizationCodeAuthEnabled()) {
                supported.add("AuthorizationCode");
            }
        }
        catch (ImsException e) {
            logger.warning("Authorization code based authentiction is not configured properly.");
        }

        try {
            BiometricsAuth biomAca = new BiometricsAuth();
            if (biomAca.isBiometricsAuthEnabled()) {
                supported.add("Fingerprint");
            }
        }
        catch (ImsException e) {
            logger.warning("Authorization code based authentiction is not configured properly.");
        }

        // This check has no try block, so any exception from it reaches the caller and no list is
        // returned.
        EnterprisePwdAuth epa = new EnterprisePwdAuth();
        if (epa.isEnterprisePwdAuthEnabled()) {
            supported.add("EnterprisePassword");
        }

        // toArray fills this presized array, so the result length equals the number of enabled
        // types, e.g. 4 when only PassCode and EnterprisePassword join the two defaults.
        String[] result = new String [supported.size()];
        return (String[]) supported.toArray(result);
    }


    /**
     * Wraps the static directory lookup in a result object: code 0 with the returned pairs, or the
     * exception's error code with the pair array left unset.
     */
    public ResultArrayNameValue getEntDirInfo( NameValue[] params )
    {
        ResultArrayNameValue result = new ResultArrayNameValue();

        try
        {
            NameValue[] nv = EnterpriseAccountService.getEntDirInfo( params );

            result.setResultCode( 0 );
            result.setNvArr( nv );
        }
        catch ( ImsException ie )
        {
            result.setResultCode( ie.getErrorCode() );
        }

        return result;
    }

    /**
     * Expects XML whose item elements each hold path and value children, e.g.
     * <item><path>a</path><value>1</value></item>, and returns the joined content of every
     * configuration file the lookup maps a pair to. It returns "" when nothing matches or when the
     * XML fails to parse, because toXMLDom then gives null. It returns null only when an exception
     * escapes the parse and traversal block, which a null currentConfig can cause.
     */
    public String getClientUpdateInfo( String currentConfig ) {

        String retVal = "";

        ArrayList appList = new ArrayList();

        try {

            System.out.println( currentConfig );

            Document document = null;
            document = toXMLDom( currentConfig );

            if( document != null ) {

                NodeList nodelist;
                nodelist = document.getElementsByTagName( "item" );

                // Item elements are found at any depth, but only the direct children of each item
                // are scanned for path and value, with names matched ignoring case.
                for ( int i = 0; i < nodelist.getLength(); i++ ) {

                    String file = null;
                    String version = null;

                    NodeList itemlist = nodelist.item( i ).getChildNodes();

                    // If an item has several path or value children, the last non-empty one wins.
                    for ( int j = 0; j < itemlist.getLength(); j++ ) {

                        // An empty <path> or <value> has no first child, so it is left unset
                        // and the incomplete item is skipped.
                        if( itemlist.item(j).getNodeName().compareToIgnoreCase( "path" ) == 0 && itemlist.item( j ).getFirstChild() != null ) 
                            file = itemlist.item( j ).getFirstChild().getNodeValue();

                        if( itemlist.item(j).getNodeName().compareToIgnoreCase( "value" ) == 0 && itemlist.item( j ).getFirstChild() != null )
                            version = itemlist.item( j ).getFirstChild().getNodeValue();
                    }

                    System.out.println( "file = " + file );
                    System.out.println( "version = " + version );

                    // Items that lack either part are dropped, so an item with only a path adds
                    // nothing.
                    if( file != null && version != null ){

                        NameValue pair = new NameValue();
                        pair.setName( file );
                        pair.setValue( version );
                        appList.add( pair );
                    }
                }
            }
        }
        catch( Exception e ) {
            return null;
        }

        // Opened only after parsing has finished; each pair's name and version are the two lookup
        // arguments, and a null answer means no file is configured for that pair.
        ConfigFilePropertiesImpl lookup =  new ConfigFilePropertiesImpl( propertyLookupFile );

        for( int i = 0; i < appList.size(); i++ ) {

            NameValue pair = (NameValue)appList.get( i );

            String confFile = lookup.getConfigKeyValue2( pair.getName(), pair.getValue() );

            logger.info( "Looking up " + pair.getName() + "$$$$" + pair.getValue() );

            if( confFile != null ) {

                FileInputStream fis = null;
                try {
                    // With clientConfigDir "..\ClientInstall" and confFile "c.xml" on Windows,
                    // this opens "..\ClientInstall\c.xml".
                    String xmlFile = clientConfigDir + File.separator + confFile;

                    fis = new FileInputStream( xmlFile );
                    InputStreamReader in = new InputStreamReader(fis, "UTF8");

                    BufferedReader reader = new BufferedReader( in );

                    String line;

                    // readLine strips line terminators, so each file's lines are joined with no
                    // separator, and each matched file is appended after the one before it.
                    while( (line=reader.readLine())!=null )
                    {
                        retVal += line;
                    }
                }
                catch( Exception e ) {
                    // A missing or unreadable file is logged and skipped; any lines appended
                    // before the failure stay in the result.
                    logFailedService( 0, e.getMessage() );
                }
                finally {
                    // Closing the underlying stream releases the file; the two readers only wrap
                    // it.
                    if( fis != null ) {
                        try {
                            fis.close();
                        }
                        catch( IOException e ) {
                            logFailedService( 0, e.getMessage() );
                        }
                    }
                }
            }
        }

        return retVal;
    }

    /**
     * Builds an instance first, which runs the static configuration setup, then prints the version
     * and the current time.
     */
    public static void main(String[] args) {
        ServerInfo sIfo = new ServerInfo();

        System.out.println( "Dalvilor IMS Server version: " + sIfo.getImsVersion() );
        System.out.println( "Server time: " + new Date() );
    }

    /**
     * Returns null when no parser can be built or when parsing fails; SAX and I/O errors are
     * printed, not thrown. If the parser does not recognise one of the three feature names,
     * setFeature throws ParserConfigurationException, builder stays null and null is returned.
     */
    protected Document toXMLDom( String xmlstr ) {

        DocumentBuilderFactory factory = null;
        DocumentBuilder builder = null;
        Document document = null;

        try {
            factory = DocumentBuilderFactory.newInstance();
            // Client-supplied XML must not pull in external entities or DTDs
            factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
            factory.setExpandEntityReferences( false );
            builder = factory.newDocumentBuilder();
        }
        catch( FactoryConfigurationError e ) {
            int i = 0;
        }
        catch( ParserConfigurationException e ) {
            int i = 0;
        }

        if( builder == null ) return( null );

        try {
            StringReader reader = new StringReader( xmlstr );
            document = builder.parse( new InputSource( reader ) );
        }
        catch( SAXException e ) {
            e.printStackTrace();
        }
        catch( IOException e ) {
            e.printStackTrace();
        }

        if( document == null ) return null;

        return document;
    }

    /**
     * Does a linear, case-insensitive scan and returns false for an empty array.
     */
    private boolean checkSupportedType(String[] allowedAccessType, String accessType) {
        for (int i = 0; i < allowedAccessType.length; i++) {
            if (allowedAccessType[i].compareToIgnoreCase(accessType) == 0) {
                return true;
            }
        }
        return false;
    }
}
