/*
 * Starts an in-process Axis server from a deployment descriptor built as a string. It calls that
 * server through the generated client stubs over Axis's local transport, so no network or servlet
 * container is involved. The deployed classes register under the /ims service names and build
 * their replies from their arguments, so each assertion shows what the stub sent and how the reply
 * was decoded. The server writes the dalvilor.ims.result beans, and the client must read them back
 * as the dalvilor.clt.soap.type classes.
 */
package dalvilor.clt.soap.proxy;

import java.net.URL;

import junit.framework.TestCase;

import org.apache.axis.client.Stub;
import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.local.LocalTransport;

import dalvilor.clt.soap.type.NameValue;
import dalvilor.clt.soap.type.ResultArrayMessage;
import dalvilor.clt.soap.type.ResultMessage;

/**
 * The client stubs against an Axis 1.4 server in the same JVM (local transport), which deploys
 * stand-in service classes under the IMS service names with the server beans of
 * dalvilor.ims.result mapped in http://result.ims.dalvilor, as the /ims server does.
 */
public class SoapBindingStubTest extends TestCase {

    /** Stands in for dalvilor.ims.service.NonCertAuthentication: the parameter names differ. */
    public static class NonCertService {
        /**
         * Puts each argument in its own array slot, so the test can tell that both arrived in the
         * right positions.
         */
        public dalvilor.ims.result.ResultArrayMessage loginByPassCode(String enterpriseId, String passcode) {
            dalvilor.ims.result.ResultArrayMessage r = new dalvilor.ims.result.ResultArrayMessage(0);
            r.setResultStringArray(new String[] {"session-" + enterpriseId, "csk-" + passcode});
            return r;
        }

        /**
         * Reads only element 1, so a reply of domain=CORP shows that the array kept its order and
         * that the second element's fields were carried across.
         */
        public dalvilor.ims.result.ResultArrayMessage loginByBindEntAccount(dalvilor.ims.result.NameValue[] userAccount) {
            dalvilor.ims.result.ResultArrayMessage r = new dalvilor.ims.result.ResultArrayMessage(0);
            r.setResultStringArray(new String[] {userAccount[1].getName() + "=" + userAccount[1].getValue()});
            return r;
        }
    }

    /** Stands in for dalvilor.ims.service.Synchronization. */
    public static class SynchronizationService {
        /**
         * Joins both arguments with a colon so the reply proves each one reached the server.
         */
        public dalvilor.ims.result.ResultMessage setAttributes(String sessionId, String attrStr) {
            return new dalvilor.ims.result.ResultMessage(0, sessionId + ":" + attrStr);
        }
    }

    /**
     * The r prefix binds the namespace used by every beanMapping, and the local transport's
     * response flow needs LocalResponder to hand the reply back to the calling stub.
     */
    private static final String WSDD =
        "<deployment xmlns='http://xml.apache.org/axis/wsdd/'"
        + " xmlns:java='http://xml.apache.org/axis/wsdd/providers/java' xmlns:r='http://result.ims.dalvilor'>"
        + "<handler name='LocalResponder' type='java:org.apache.axis.transport.local.LocalResponder'/>"
        + service("NonCertAuthentication", NonCertService.class)
        + service("Synchronization", SynchronizationService.class)
        + "<transport name='local'><responseFlow><handler type='LocalResponder'/></responseFlow></transport>"
        + "</deployment>";

    private static String service(String name, Class cls) {
        // Each service is an RPC provider that exposes every public method of the given class
        // under dalvilor.ims.service.<name>, which is the path the local URLs in the tests
        // address.
        return "<service name='dalvilor.ims.service." + name + "' provider='java:RPC'>"
            + "<parameter name='className' value='" + cls.getName() + "'/>"
            + "<parameter name='allowedMethods' value='*'/>"
            + "<beanMapping qname='r:ResultMessage' languageSpecificType='java:dalvilor.ims.result.ResultMessage'/>"
            + "<beanMapping qname='r:ResultArrayMessage' languageSpecificType='java:dalvilor.ims.result.ResultArrayMessage'/>"
            + "<beanMapping qname='r:NameValue' languageSpecificType='java:dalvilor.ims.result.NameValue'/>"
            + "</service>";
    }

    private AxisServer server;

    protected void setUp() {
        // A new server is built for each test, so no server state carries over between tests.
        server = new AxisServer(new XMLStringProvider(WSDD));
        // Without this registration, new URL("local:...") in the tests would throw
        // MalformedURLException.
        org.apache.axis.client.Call.initialize();  // the "local:" URL handler
    }

    private Object connect(Stub stub) {
        // Sends this stub's calls to the in-process server built in setUp.
        stub._setProperty(LocalTransport.LOCAL_SERVER, server);
        return stub;
    }

    /** Client side: passcode login, then a bind login that sends a NameValue array. */
    public void testNonCertLoginsThroughTheStub() throws Exception {
        NonCertAuthentication auth = (NonCertAuthentication) connect((Stub)
            new NonCertAuthenticationServiceLocator().getDalvilorImsServiceNonCertAuthentication(
                new URL("local:///dalvilor.ims.service.NonCertAuthentication")));

        ResultArrayMessage result = auth.loginByPassCode("alice", "1234");
        assertEquals(0, result.getResultCode());
        assertEquals("session-alice", result.getResultStringArray()[0]);
        assertEquals("csk-1234", result.getResultStringArray()[1]);

        NameValue domain = new NameValue();
        domain.setName("domain");
        domain.setValue("CORP");
        // Element 0 is a NameValue left empty, and the service never reads it.
        result = auth.loginByBindEntAccount(new NameValue[] {new NameValue(), domain});
        assertEquals("domain=CORP", result.getResultStringArray()[0]);
    }

    /** The Synchronization stub builds (its array classes load) and carries the stub properties. */
    public void testSynchronizationStubSetsAttributes() throws Exception {
        Synchronization sync = (Synchronization) connect((Stub)
            new SynchronizationServiceLocator().getDalvilorImsServiceSynchronization(
                new URL("local:///dalvilor.ims.service.Synchronization")));

        ResultMessage result = sync.setAttributes("s1", "<attrs/>");
        assertEquals(0, result.getResultCode());
        assertEquals("s1:<attrs/>", result.getResultString());
    }
}
