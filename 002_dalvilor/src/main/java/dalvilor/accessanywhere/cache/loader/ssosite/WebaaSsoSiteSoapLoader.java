package dalvilor.accessanywhere.cache.loader.ssosite;

import dalvilor.accessanywhere.accountinfo.ssosite.WebaaSsoSite;
import dalvilor.accessanywhere.accountinfo.ssosite.WebaaSsoSiteParser;
import dalvilor.clt.soap.proxy.DownloadService;
import dalvilor.clt.soap.type.ResultArrayMessage;
import dalvilor.clt.soap.type.ResultMessage;
import dalvilor.ims.result.ImsException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import dalvilor.ims.result.ResultCode;

/**
 * Represents one class of WebaaSsoSite cache loader that uses SOAP to
 * call the download service to download the data from WebAA
 *
 */
public class WebaaSsoSiteSoapLoader implements WebaaSsoSiteLoader {
    private static Logger logger = Logger.getLogger(WebaaSsoSiteSoapLoader.class.getName());
	/* Service used to download the data */
    private DownloadService downloadService = null;

    /**
     * Constructor.
     * @param dService The <code>DownloadService</code> to call. Must not be null!
     */
    public WebaaSsoSiteSoapLoader(DownloadService dService) {
        this.downloadService = dService;
    }

    /**
     * Returns the <code>WebaaSsoSite</code> loaded from WebAA
     * @param id Id of the site to load
     * @return webaaSsoSite SSO site fetched from WebAA
     * @throws ImsException if <code>downloadService<code> returns
     * non-zero frm the download call
     */
    public WebaaSsoSite loadSsoSite(String id)
        throws ImsException {

        ResultMessage rm = null;
        try {
            rm = this.downloadService.getWebaaSsoSite(id);
        }
        catch (RemoteException e) {
            // A transport failure is rethrown as an ImsException carrying a fixed code and the
            // RemoteException as its cause, so callers only have to handle ImsException.
            throw  new ImsException(ResultCode.UNEXPECTED_WARNING, e);
        }

        // A non-zero backend code becomes the exception code. The result string is parsed only
        // when the code is zero.
        if (rm.getResultCode() != 0)
            throw  new ImsException(rm.getResultCode());
        
        // Parse the result message into an SSO site
        WebaaSsoSiteParser parser = new WebaaSsoSiteParser();
        return parser.getSsoSite(rm.getResultString());
    }

    /**
     * Returns an array of <code>WebaaSsoSite</code> loaded from WebAA
     * @return allSsoSites All SSO site fetched from WebAA
     * @throws ImsException if downloadService returned non-zero frm the download call
     */    
    public WebaaSsoSite[] loadAllSsoSites()
        throws ImsException {

        ResultArrayMessage rmSsoSites = null;
        WebaaSsoSiteParser parser = new WebaaSsoSiteParser();

        // Get list of all SSO sites
        try {
            rmSsoSites = this.downloadService.getAllWebaaSsoSites();
        }
        catch (Exception e) {
            // Any exception from the call is wrapped here, not only RemoteException, and it gets
            // the same fixed code as in loadSsoSite.
            throw  new ImsException(ResultCode.UNEXPECTED_WARNING, e);
        }
        if (rmSsoSites.getResultCode() != 0)
            throw new ImsException(rmSsoSites.getResultCode(), "Fetching SSO sites failed");

        // Get all sites
        String[] allSsoSitesStr = rmSsoSites.getResultStringArray();
        ArrayList allSsoSitesList = new ArrayList();
        // A site that fails to parse is logged and skipped, so one bad entry does not fail the
        // whole load. The result can therefore be shorter than the download; for example, 5
        // strings with 1 unparsable give 4 sites.
        for (int i =0; i<allSsoSitesStr.length; i++) {
            try {
                WebaaSsoSite currSite = parser.getSsoSite(allSsoSitesStr[i]);
                allSsoSitesList.add(currSite);
            }
            catch (ImsException e) {
                logger.log(Level.WARNING, "Parsing SSO site failed :"+allSsoSitesStr[i]);
            }
        }
        
        WebaaSsoSite[] allSsoSites = new WebaaSsoSite[allSsoSitesList.size()];
        // toArray fills the presized array, which gives a typed WebaaSsoSite[] instead of
        // Object[]. An empty list gives an empty array, never null.
        allSsoSites = (WebaaSsoSite[])allSsoSitesList.toArray(allSsoSites);
        return allSsoSites;
    }   
}
