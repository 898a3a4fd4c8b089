package dalvilor.webflow.adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dalvilor.ims.ui.beans.Pages;

import java.io.File;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.ConnectException;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.Test;

/**
 * In the Tomcat that mvn verify starts: the adWizard link of /webconf's main page runs
 * ad-config-flow (Spring Web Flow through the FacesServlet) on the bound directory ActiveDirectory
 * of the directory stand-in: its domains are listed; the second domain of the sample is refused
 * with a wrong lookup password, then stored, changed and deleted; Finish leads back to main.
 */
public class AdConfigFlowIT {

    private static final String ROOT = "http://127.0.0.1:" + System.getProperty("tomcat.http.port");
    private static final String EMEA = "emea.example.com";

    private String page;

    @Test
    public void wizardAddsChangesAndDeletesADomain() throws Exception {
        CookieHandler.setDefault(new CookieManager());
        for (long end = System.currentTimeMillis() + 180000L; page == null; Thread.sleep(1000L)) {
            try {
                page = Pages.read((HttpURLConnection) new URL(ROOT + "/webconf/ui/admin/faces/main.jsp").openConnection());
            } catch (ConnectException e) {
                assertTrue(System.currentTimeMillis() < end);
            }
        }
        post("main", "main:_idcl=main:adWizard&selectedLink=adWizard");
        assertTrue(page, page.indexOf(">corp.example.com</span>") > 0);
        assertTrue(page.indexOf(EMEA) < 0);

        String config = imsXml();
        post("domains", "domains:add=Add");
        String form = "domain:domainName=" + EMEA + "&domain:lookupUser=imslookup&domain:serverName=&domain:save=Save";
        post("domain", form + "&domain:lookupPassword=wrong");
        assertTrue(page, page.indexOf("<span id=\"domain:error\">0x53000309: ") > 0);
        assertEquals(config, imsXml());

        post("domain", form + "&domain:lookupPassword=Lookup-2");
        String row = Pages.find(page, "domains:list:(\\d+):name\">" + EMEA + "<");
        assertTrue(imsXml().indexOf("<connector.ldap.ActiveDirectory." + EMEA + ".lookup_password>") > 0);
        assertFalse(imsXml().indexOf("Lookup-2") >= 0);

        post("domains", "domains:list:" + row + ":edit=Edit");
        post("domain", "domain:lookupUser=imsreader&domain:lookupPassword=Reader-2&domain:serverName=&domain:save=Save");
        assertEquals(EMEA + "\\imsreader", Pages.find(page, "domains:list:" + row + ":user\">([^<]*)<"));

        post("domains", "domains:list:" + row + ":delete=Delete");
        assertTrue(page.indexOf(EMEA) < 0);
        assertTrue(imsXml().indexOf(EMEA + ".domain") < 0);
        post("domains", "domains:finish=Finish");
        assertTrue(page, page.indexOf("<form id=\"main\"") > 0);
    }

    /** Posts the page's form with its JSF view state; the flow's redirect is followed. */
    private void post(String formId, String params) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(ROOT + Pages.find(page, "<form id=\"" + formId
            + "\"[^>]* action=\"([^\"]+)\"")).openConnection();
        con.setDoOutput(true);
        OutputStream out = con.getOutputStream();
        out.write((params + "&" + formId + "_SUBMIT=1&javax.faces.ViewState="
            + URLEncoder.encode(Pages.find(page, "id=\"javax.faces.ViewState\" value=\"([^\"]+)\""), "ISO-8859-1"))
            .getBytes("ISO-8859-1"));
        out.close();
        page = Pages.read(con);
    }

    private static String imsXml() throws Exception {
        return new String(Files.readAllBytes(new File(System.getProperty("ims.configFile")).toPath()), "UTF-8");
    }
}
