/*
 * Checks that /ims and /webconf of one running Tomcat reach the same enterprise directory. A JSP
 * probe is written into both web applications. /ims logins go through the NonCertAuthentication
 * SOAP stub, and the other directory actions go through the probe over HTTP. Each password change
 * made through one web application is then checked through the other, so the assertions depend on
 * running in the order given. The directory file named in the configuration is saved first and
 * written back in finally, along with deleting the test identity and removing both probes.
 */
package dalvilor.ims.service;

import dalvilor.client.SoapClient;
import dalvilor.clt.soap.proxy.NonCertAuthentication;
import dalvilor.data.DoMgr;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.common.Role;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.ImsIdRdbDo;
import dalvilor.util.FileUtils;
import dalvilor.util.GuidGen;
import dalvilor.util.SociIdGenerator;
import dalvilor.util.config.ConfiguratorManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import junit.framework.TestCase;

/**
 * The directory library from /ims and /webconf of one running Tomcat (each web
 * application has its own copy of it: dalvilor.tomcat.NativeLibraryClassLoader). /ims verifies
 * an enterprise password; /webconf runs the connection test of the enterprise directory
 * ActiveDirectory and the AD wizard's domain test; a password changed through one web
 * application is the one the other uses. /webconf has no page for these actions here, so a JSP
 * written into each deployed web application runs them there.
 */
public class DirectoryFromBothWebAppsIT extends TestCase {

    /**
     * JSP body of the probe. op=connection prints the result of the ActiveDirectory connector
     * test. op=domain runs the domain test for imslookup with the password parameter and prints
     * ok. Any other op prints what changePassword returns for user, old and new. Any Throwable,
     * including the NullPointerException of a missing op, is printed instead, so a failing
     * assertEquals shows the exception text.
     */
    private static final String PROBE = "<%@ page import=\"dalvilor.util.config.ConfigMetaDataHandler,"
        + "dalvilor.ims.userstoreproxy.multidomain.*,dalvilor.webflow.adconfig.*,java.util.Hashtable\" %><%\n"
        + "String op = request.getParameter(\"op\");\n"
        + "try {\n"
        + "  if (op.equals(\"connection\")) {\n"
        + "    out.print(ConfigMetaDataHandler.getInstance().testConnector(\"ActiveDirectory\",\n"
        + "        MultiForestAdsiConnector.class.getName(), new Hashtable()));\n"
        + "  } else if (op.equals(\"domain\")) {\n"
        + "    AdDomainHandler.testAdDomain(new AdDomain(\"corp.example.com\", \"imslookup\", request.getParameter(\"password\")));\n"
        + "    out.print(\"ok\");\n"
        + "  } else {\n"
        + "    out.print(new AdsiDll().changePassword(request.getParameter(\"user\"), request.getParameter(\"old\"),\n"
        + "        request.getParameter(\"new\"), \"corp.example.com\"));\n"
        + "  }\n"
        + "} catch (Throwable e) {\n"
        + "  out.print(e);\n"
        + "}\n"
        + "%>";

    private static final String ALICE = "corp.example.com\\alice";

    public void testBothWebApplicationsUseTheSameDirectory() throws Exception {
        ServerInfoIT.waitForIms();
        DoMgr.initialize();
        // The directory file's content is read before any change so that finally can write it back
        // after the two password changes below.
        String directoryFile = ConfiguratorManager.getInstance().getConfigKeyValue("dalvilor.ims.adsi.directoryFile");
        String directory = FileUtils.getStringFromFile(directoryFile);
        String[] apps = { "ims", "webconf" };
        for (int i = 0; i < apps.length; i++) {
            // Both probes exist before the first request, and finally deletes them again.
            FileUtils.writeStringToFile(probeFile(apps[i]).getPath(), PROBE);
        }
        ImsIdRdbDo imsIdDo = (ImsIdRdbDo) DoMgr.getInstance().getDo(ImsDoType.IMSID);
        String imsId = GuidGen.getGuid();
        try {
            // The identity gets the User role and an enterprise login equal to alice's directory
            // name, which loginByEnterprisePassword looks up.
            imsIdDo.addImsIdentity(imsId, Role.getInstance().getRoleId("User"),
                SociIdGenerator.generatePasswordAuthenticator(), null);
            imsIdDo.addImsAttribute(imsId, AttributeName.ENTERPRISE_LOGIN, ALICE, true);
            NonCertAuthentication ims = (NonCertAuthentication) new SoapClient("http://127.0.0.1:"
                + System.getProperty("tomcat.http.port") + "/ims/services/").getImsService("NonCertAuthentication");

            // Baseline before any change: a result code of 0 is a successful login, and both
            // /webconf probe actions succeed with the starting passwords.
            assertEquals(0, ims.loginByEnterprisePassword(AttributeName.ENTERPRISE_LOGIN, ALICE, "Alice-1").getResultCode());
            assertEquals("true", probe("webconf", "op=connection"));
            assertEquals("ok", probe("webconf", "op=domain&password=Lookup-1"));

            // changed through /ims, used by /webconf's domain test
            assertEquals("0", probe("ims", "op=change&user=imslookup&old=Lookup-1&new=Lookup-2"));
            // Passes only if /webconf's domain test sees the password that /ims set.
            assertEquals("ok", probe("webconf", "op=domain&password=Lookup-2"));
            // changed through /webconf, used by /ims's login
            assertEquals("0", probe("webconf", "op=change&user=alice&old=Alice-1&new=Alice-2"));
            assertEquals(0, ims.loginByEnterprisePassword(AttributeName.ENTERPRISE_LOGIN, ALICE, "Alice-2").getResultCode());
            // Any non-zero code passes; the old password must be refused after the change through
            // /webconf.
            assertTrue(0 != ims.loginByEnterprisePassword(AttributeName.ENTERPRISE_LOGIN, ALICE, "Alice-1").getResultCode());
        } finally {
            // The identity is deleted with the borrowed Do before the Do goes back to DoMgr, then
            // the saved directory text is written back.
            imsIdDo.deleteImsIdentity(imsId);
            DoMgr.getInstance().returnDo(imsIdDo);
            FileUtils.writeStringToFile(directoryFile, directory);
            for (int i = 0; i < apps.length; i++) {
                probeFile(apps[i]).delete();
            }
        }
    }

    /**
     * Location of the probe inside a deployed web application under ims.base; both the write and
     * the delete use it.
     */
    private static File probeFile(String app) {
        return new File(System.getProperty("ims.base"), "webapps/" + app + "/adsi-probe.jsp");
    }

    /**
     * The query is appended as given, without encoding, so its values must stay URL-safe as the
     * ones used here are.
     */
    private static String probe(String app, String query) throws Exception {
        InputStream in = new URL("http://127.0.0.1:" + System.getProperty("tomcat.http.port")
            + "/" + app + "/adsi-probe.jsp?" + query).openStream();
        try {
            // The delimiter \A matches only at the start of input, so next() returns the whole
            // body; trim drops surrounding whitespace so the result compares to plain values such
            // as ok or 0.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
        } finally {
            in.close();
        }
    }
}
