/*
 * Walks the configurator's JSF pages over HTTP as a browser would. Each step posts a form of the
 * previous page with that page's view state and the fields its button or command link sends, then
 * reads the next page. The cookie field ties the steps into one session: read stores any
 * Set-Cookie it gets and open sends it back. Clearing cookie therefore starts a new session, which
 * configGroupFromTemplate does to check that a saved key is seen by another session. get retries
 * until the server accepts connections, and ids made from the current time keep runs from
 * colliding.
 */
package dalvilor.ims.ui.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * In the Tomcat that mvn verify starts: through the FacesServlet and the navigation rules of
 * /webconf, a configuration group is made from the multi-forest template, one of its keys is
 * changed and saved under the group's own key name (read back by a new session), and the group
 * is deleted. Directories with an AD connector are saved (a new multi-forest one twice), and
 * connectors are tested from the configuration panel.
 */
public class WebConfPagesIT {

    private static final String FACES = "/webconf/ui/admin/faces/";
    private static final String TEMPLATE = "dalvilor.ims.userstoreproxy.multidomain.MultiForestAdsiConnector";

    private String cookie;

    @Test
    public void configGroupFromTemplate() throws Exception {
        // A base-36 time stamp makes each run's group name unique; 1000 ms, for example, would
        // give itrs.
        String id = "it" + Long.toString(System.currentTimeMillis(), 36);
        // Clicks the Config link of the main form: _idcl names the clicked command link and
        // selectedLink is the parameter that link passes.
        String page = post(get("main.jsp"), "main", "main:_idcl=main:config&selectedLink=config");
        // Finds the panel's New Group link that passes the template class and clicks it, sending
        // that class as newGroupId.
        page = post(page, "panel", "panel:_idcl=" + link(page, "newGroup", "newGroupId", TEMPLATE)
            + "&newGroupId=" + TEMPLATE);
        assertTrue(page, page.indexOf("<title>New configuration group") >= 0);
        // Names the group and sets its first key to DNS before pressing OK; the list page must
        // then show the new group's row.
        page = post(page, "newGroup", "newGroup:name=" + id + "&newGroup:keys:0:v=DNS&newGroup:ok=OK");
        assertTrue(page, page.indexOf("<td>" + id) >= 0);

        String update = link(page, "update", "curGroup", id);
        // The update link id ends in :update, so cutting at the last colon gives the row's prefix;
        // e.g. panel:sub:3:update gives panel:sub:3:keys:0:v, the row's first key field.
        String keys = update.substring(0, update.lastIndexOf(':')) + ":keys:0:v=";
        // The returned page is not checked; the read in a new session below checks the stored key
        // instead.
        post(page, "panel", "panel:_idcl=" + update + "&curGroup=" + id + "&" + keys + "NetBIOS");

        // The session cookie is set aside so the read below runs in a new session, and is put back
        // so the delete posts in the session that page's view state came from.
        String first = cookie;
        cookie = null;
        String group = post(get("main.jsp"), "group", "selectedLink=" + id + "&group:open=Open");
        // The group page shows the first basic key as panel:basic:0:v; NetBIOS there shows that
        // the update was stored.
        assertEquals("NetBIOS", Pages.find(group, "name=\"panel:basic:0:v\" type=\"text\" value=\"([^\"]*)\""));
        cookie = first;

        page = post(page, "panel", "panel:_idcl=" + link(page, "delete", "curGroup", id) + "&curGroup=" + id);
        // After the delete, the Configuration page comes back without the group's row.
        assertTrue(page, page.indexOf("<title>Configuration") >= 0 && page.indexOf("<td>" + id) < 0);
    }

    @Test
    public void adDirectoriesAreSaved() throws Exception {
        // Both connector classes go through the same steps; the second one is the multi-forest
        // template class.
        String[] connectors = {"dalvilor.ims.userstoreproxy.multidomain.SingleForestAdsiConnector", TEMPLATE};
        for (int i = 0; i < connectors.length; i++) {
            String id = "itd" + i + Long.toString(System.currentTimeMillis(), 36);
            // The fields every entDir post carries; appConnector comes last so the connector class
            // can be appended to it.
            String fields = "entDir:name=" + id + "&entDir:description=&entDir:syncType=&appConnector=";
            String page = post(get("main.jsp"), "main", "main:_idcl=main:entDir&selectedLink=entDir");
            // New opens an empty directory form, which then gets the id and a new connector of the
            // round's class.
            page = post(post(page, "entDirs", "entDir=&entDirs:new=New"), "entDir",
                "entDir:id=" + id + "&" + fields + connectors[i] + "&entDir:newConnector=New");
            // The first save sends entDir:id and the second one omits it; the page must still be
            // the Enterprise directory page afterwards.
            page = post(page, "entDir", "entDir:id=" + id + "&" + fields + "&entDir:save=Save");
            page = post(page, "entDir", fields + "&entDir:save=Save");
            assertTrue(page, page.indexOf("<title>Enterprise directory") >= 0);
            // Removes the connector again; the answer is read but not checked.
            post(page, "entDir", fields + "&entDir:deleteConnector=Delete");
        }
    }

    @Test
    public void connectorsAreTestedFromThePanel() throws Exception {
        // A known group and an unknown one; both must lead to the Connector test page.
        String[] groups = {"ActiveDirectory", "nosuchgroup"};
        for (int i = 0; i < groups.length; i++) {
            // Each round starts a new session.
            cookie = null;
            String page = post(get("main.jsp"), "main", "main:_idcl=main:config&selectedLink=config");
            // The Test link of the ActiveDirectory row is clicked, but curGroup is overridden with
            // the round's group, so the unknown name reaches the test action.
            page = post(page, "panel", "panel:_idcl=" + link(page, "test", "curGroup", "ActiveDirectory")
                + "&curGroup=" + groups[i]);
            assertTrue(page, page.indexOf("<title>Connector test") >= 0);
        }
        String page = post(get("main.jsp"), "main", "main:_idcl=main:config&selectedLink=config");
        page = post(page, "panel", "panel:_idcl=" + link(page, "newGroup", "newGroupId", "ActiveDirectory")
            + "&newGroupId=ActiveDirectory");
        // Tests from the New Group form with an empty name and empty data.
        page = post(page, "newGroup", "newGroup:name=&newGroup:data=&newGroup:test=Test");
        assertTrue(page, page.indexOf("<title>Connector test") >= 0);
    }

    /** The id of a command link of the configuration panel that passes the parameter. */
    private static String link(String page, String action, String param, String value) {
        // Matches the oamSubmitForm call written for a panel link; e.g.
        // oamSubmitForm('panel','panel:sub:2:delete',null,[['curGroup','abc' yields
        // panel:sub:2:delete. The value is quoted so that dots in class names match literally.
        return Pages.find(page, "oamSubmitForm\\('panel','(panel:sub:\\d+:" + action + ")',null,\\[\\['"
            + param + "','" + Pattern.quote(value) + "'");
    }

    /** Posts the form with its view state, as its button or link does. */
    private String post(String page, String form, String params) throws Exception {
        // The body starts with the form's _SUBMIT marker and the page's view state, found in the
        // page being posted from.
        String body = form + "_SUBMIT=1&javax.faces.ViewState=" + URLEncoder.encode(Pages.find(page,
            "name=\"javax.faces.ViewState\" id=\"javax.faces.ViewState\" value=\"([^\"]+)\""), "ISO-8859-1");
        // params holds unencoded name=value pairs joined by &, so values must not contain &; each
        // pair needs an = and is split at the first one, e.g. panel:_idcl=panel:sub:2:update
        // becomes panel%3A_idcl=panel%3Asub%3A2%3Aupdate.
        String[] pairs = params.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            body += "&" + URLEncoder.encode(pairs[i].substring(0, eq), "ISO-8859-1") + "="
                + URLEncoder.encode(pairs[i].substring(eq + 1), "ISO-8859-1");
        }
        // The form's action names the view to post to; the match stops at a quote or a semicolon,
        // leaving out anything after a semicolon such as a session id in the URL.
        String action = Pages.find(page, "<form id=\"" + form + "\"[^>]* action=\"" + FACES + "([^\";]+)");
        HttpURLConnection con = open(action);
        con.setDoOutput(true);
        OutputStream out = con.getOutputStream();
        out.write(body.getBytes("ISO-8859-1"));
        out.close();
        return read(con);
    }

    private String get(String view) throws Exception {
        // Only ConnectException is retried, once a second for up to 180 seconds.
        long end = System.currentTimeMillis() + 180000L;
        while (true) {
            try {
                return read(open(view));
            } catch (ConnectException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(1000L);
            }
        }
    }

    private HttpURLConnection open(String view) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:"
            + System.getProperty("tomcat.http.port") + FACES + view).openConnection();
        if (cookie != null) {
            con.setRequestProperty("Cookie", cookie);
        }
        return con;
    }

    private String read(HttpURLConnection con) throws Exception {
        String page = Pages.read(con);
        String setCookie = con.getHeaderField("Set-Cookie");
        if (setCookie != null) {
            // Keeps only the name=value part before the first semicolon; every answer that sets a
            // cookie replaces the stored one.
            cookie = setCookie.substring(0, setCookie.indexOf(';'));
        }
        return page;
    }
}
