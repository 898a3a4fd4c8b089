package dalvilor.ims.accountinfo.application;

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
 * The application loader based on the IMS soap service.
 */
public class ApplicationSoapLoader implements ApplicationLoader {

    private DownloadService downloadService = null;
    private static Logger logger = Logger.getLogger(ApplicationSoapLoader.class.getName());


    /**
     * This proxy is used as given for every call. The constructor does not check it.
     */
    public ApplicationSoapLoader(DownloadService dService) {
        downloadService = dService;
    }//End of ApplicationSoapLoader(DownloadService)


    /**
     * Load application definition from the IMS server.
     */
    public Application loadApplication(String id) throws ImsException {
        ResultMessage res = null;

        try {
            res = downloadService.getApplication(id);
        } catch (RemoteException e) {
            // Transport failures are wrapped, keeping the original exception as the cause.
            throw new ImsException(ResultCode.UNEXPECTED_WARNING,
                    "Cannot invoke IMS service.", e);
        }//End of try-catch()

        // A non-zero result code becomes the exception code as is, with the result string as the
        // message. On success the result string holds the XML definition.
        if (res.getResultCode() != 0) {
            throw new ImsException(res.getResultCode(), res.getResultString());
        }//End of if()

        return ApplicationParser.getApplication(res.getResultString());
    }//End of loadApplication(String)


    /**
     * Load all application definitions from the IMS server.
     */
    public Application[] loadAllApplications() throws ImsException {
        ResultArrayMessage res = null;

        try {
            res = downloadService.getAllApplications();
        } catch (RemoteException e) {
            throw new ImsException(ResultCode.UNEXPECTED_WARNING,
                    "Can not invoke IMS service.", e);
        }//End of try-catch()

        if (res.getResultCode() != 0) {
            String[] resMsgs = res.getResultStringArray();
            String errorMsg = "";
            // The server's message is used only when exactly one string comes back. Otherwise the
            // exception carries an empty message.
            if ((resMsgs != null) && (resMsgs.length == 1)) {
                errorMsg = resMsgs[0];
            }//End of if()

            throw new ImsException(res.getResultCode(), errorMsg);
        }//End of if()

        String[] applicationStrs = res.getResultStringArray();
        ArrayList allApplications = new ArrayList();

        Application aS = null;
        // Each definition is parsed on its own. A bad one is logged with its full XML text and
        // skipped, so the array can be shorter than the server's list.
        for (int i=0; i<applicationStrs.length; i++) {
            try {
                aS = ApplicationParser.getApplication(applicationStrs[i]);
                allApplications.add(aS);
            } catch (ImsException e) {
                logger.log(Level.WARNING,
                        "Application : " + applicationStrs[i] + " not defined properly",
                        e);
            }//End of try-catch()
        }//End of for(i)

        Application[] authSvcsArr = new Application[allApplications.size()];

        return (Application[]) allApplications.toArray(authSvcsArr);
    }//End of loadAllApplications()

}//End of ApplicationSoapLoader
