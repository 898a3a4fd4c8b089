package dalvilor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import dalvilor.clt.soap.proxy.Authentication;
import dalvilor.data.DoMgr;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.ims.result.ResultCode;
import dalvilor.tomcat.HttpsConnectorIT;
import dalvilor.tomcat.SslSocketFactoryTest;
import dalvilor.util.GuidGen;
import dalvilor.util.SociIdGenerator;

/**
 * Against the running /ims over HTTPS: SoapClient.scrLogin runs the SCR handshake with the
 * client's keystore against the SCR page (dummy.jsp), then imsLogin (Authentication.loginByCertificate),
 * setSessionContract and imsLogout (terminateSession). The client certificate's CN is the SOCI id of
 * an IMS identity that the test puts in the database first.
 */
public class CertificateLoginIT {

    private static final String KEYSTORE_PASS = "client-keystore";

    private String root;

    @Before
    public void waitForIms() throws Exception {
        HttpsConnectorIT.connect("/ims/").disconnect();
        root = "https://localhost:" + System.getProperty("tomcat.https.port") + "/ims/services/";
    }

    /**
     * A client keystore whose certificate names a new SOCI id; registered when an identity is given.
     */
    private String clientKeystore(String imsId) throws Exception {
        String sociId = SociIdGenerator.generateWalletId();
        File keystore = new File("scr-clients", sociId).getAbsoluteFile(); // in the build dir
        keystore.getParentFile().mkdirs();
        SslSocketFactoryTest.makeKeystore(keystore, "CN=" + sociId, KEYSTORE_PASS);
        if (imsId != null) {
            // a data store over the settings of this run (an earlier test may have left another)
            if (DoMgr.getInstance() != null) {
                DoMgr.getInstance().terminate();
            }
            DoMgr.initialize();
            ImsIdRdbDo imsIdDo = (ImsIdRdbDo) DoMgr.getInstance().getDo(ImsDoType.IMSID);
            try {
                imsIdDo.addImsIdentity(imsId, 1, sociId, null); // role 1: User
            } finally {
                DoMgr.getInstance().returnDo(imsIdDo);
            }
        }
        return keystore.getPath();
    }

    @Test
    public void scrLoginThenCertificateLoginSessionContractAndLogout() throws Exception {
        SoapClient client = new SoapClient(root);
        client.scrLogin(clientKeystore(GuidGen.getGuid()), KEYSTORE_PASS, null);
        assertNotNull(client.getScrSessionId());

        client.imsLogin();
        String imsSession = client.getImsSessionId();
        assertNotNull(imsSession);

        Authentication auth = (Authentication) client.getImsService("Authentication");
        assertEquals(0, auth.setSessionContract(imsSession, "ImsAaContract", "000007.000"));
        assertEquals(ResultCode.CONTRACT_VERSION_NOT_SUPPORTED, auth.setSessionContract(imsSession, "ImsAaContract", "1.0"));

        client.imsLogout();
        assertNull(client.getImsSessionId());
        assertTrue(auth.setSessionContract(imsSession, "ImsAaContract", "000007.000") != 0);
    }

    @Test
    public void certificateOfNoIdentityIsRefused() throws Exception {
        SoapClient client = new SoapClient(root);
        client.scrLogin(clientKeystore(null), KEYSTORE_PASS, null);
        try {
            client.imsLogin();
            fail("logged in without an identity");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("result code " + ResultCode.ENTRY_NOT_FOUND));
        }
        assertNull(client.getImsSessionId());
    }
}
