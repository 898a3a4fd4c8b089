/*
 * Calls the ServerInfo service of a running server through the SOAP client and checks its version
 * and clock, its contract versions, its virtual-key access types and its enterprise directory
 * lookup. waitForIms is also used by the other integration tests, so none of them starts before
 * the server answers.
 */
package dalvilor.ims.service;

import dalvilor.client.SoapClient;
import dalvilor.clt.soap.proxy.ServerInfo;
import dalvilor.clt.soap.type.NameValue;
import dalvilor.clt.soap.type.ResultArrayMessage;
import dalvilor.clt.soap.type.ResultArrayNameValue;
import dalvilor.ims.common.ImsAaContract;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.Calendar;

import java.rmi.RemoteException;
import java.util.Arrays;

import junit.framework.TestCase;

/**
 * ServerInfo of the running /ims through the project's client.
 */
public class ServerInfoIT extends TestCase {

    /**
     * The same property-or-local-port fallback as the other integration tests.
     */
    private static final String IMS_ROOT = System.getProperty("ims.serviceRoot",
            "http://127.0.0.1:" + System.getProperty("tomcat.http.port", "18080") + "/ims/services/");

    private ServerInfo client;

    protected void setUp() throws Exception {
        waitForIms();
        // A fresh proxy is built for each test, only after the server has answered.
        client = (ServerInfo) new SoapClient(IMS_ROOT).getImsService("ServerInfo");
    }

    /** Waits until the Tomcat of mvn verify answers ServerInfo calls (3 minutes at most). */
    static void waitForIms() throws Exception {
        // The deadline is 180000 ms, three minutes from the first attempt.
        long end = System.currentTimeMillis() + 180000L;
        while (true) {
            try {
                ((ServerInfo) new SoapClient(IMS_ROOT).getImsService("ServerInfo")).getImsVersion();
                return;
            } catch (RemoteException e) {
                if (System.currentTimeMillis() > end) {
                    // Once the deadline has passed, the last RemoteException is rethrown, so a
                    // server that never comes up fails with the real cause.
                    throw e;
                }
            }
            // Attempts are half a second apart, which allows roughly 360 tries within the three
            // minutes.
            Thread.sleep(500L);
        }
    }

    public void testVersionAndTime() throws Exception {
        assertEquals("8.0.0.15", client.getImsVersion());
        Calendar serverTime = new Calendar();
        serverTime.parseSOAPString(client.getServerTime());
        // The server clock must lie within 60 seconds of the local clock, in either direction.
        assertTrue(Math.abs(serverTime.getTime().getTime() - System.currentTimeMillis()) < 60000);
    }

    public void testContracts() throws Exception {
        ResultArrayMessage result = client.getSupportedContracts("ImsAaContract");
        assertEquals(0, result.getResultCode());
        // The list must match the contract constant element by element, in the same order.
        assertEquals(Arrays.asList(ImsAaContract.IMS_AA_CONTRACT_VERSIONS), Arrays.asList(result.getResultStringArray()));
        assertEquals(ResultCode.CONTRACT_NOT_KNOWN, client.getSupportedContracts("OtherContract").getResultCode());
    }

    public void testVirtualKeyAccessTypeAndDirectoryInfo() throws Exception {
        // no access type is configured
        assertEquals(ResultCode.SERVICE_NOT_SUPPORTED, client.checkVirtualKeyAccessTypeSupport("kiosk"));

        NameValue service = new NameValue();
        service.setName("service");
        service.setValue("ActiveDirectory");
        NameValue domain = new NameValue();
        domain.setName("domain");
        domain.setValue("CORP");
        // the AD enterprise directory of ims.xml on the directory stand-in
        ResultArrayNameValue info = client.getEntDirInfo(new NameValue[] {service, domain});
        assertEquals(0, info.getResultCode());
        // The first returned pair carries the DNS domain of the CORP directory.
        assertEquals("dnsDomain", info.getNvArr()[0].getName());
        assertEquals("corp.example.com", info.getNvArr()[0].getValue());
        // Leaving out the domain pair gives BAD_INPUT_PARAMETERS.
        assertEquals(ResultCode.BAD_INPUT_PARAMETERS,
                client.getEntDirInfo(new NameValue[] {service}).getResultCode());
    }
}
