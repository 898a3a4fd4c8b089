/*
 * Drives the System Policies page over HTTP: it reads the page, posts one policy's form with a new
 * value, checks the value through a fresh session and posts the old value back. get and open share
 * the cookie field. A page read with keepSession true starts or continues the session whose view
 * state update then posts, while get(false) sends no cookie and so sees what a new session sees.
 * The server's port comes from the system property tomcat.http.port.
 */
package dalvilor.ims.ui.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;

/**
 * In the Tomcat that mvn verify starts: /webconf (WebConfiguratorInitializer, MyFaces)
 * serves the System Policies page through the FacesServlet; its Update button stores the
 * changed system policy, which a new session then reads.
 */
public class SystemPoliciesPageIT {

    private static final String PAGE = "/webconf/ui/admin/faces/systemPolicies.jsp";
    private static final String POLICY = "pid_otp_reset_sample_count";

    private String cookie;

    @Test
    public void listsSectionsAndUpdateStoresPolicy() throws Exception {
        String page = get(true);
        assertTrue(page, page.indexOf(">Password</span>") >= 0);
        String old = policyValue(page);
        // Picks a value that differs from the current one: 7 becomes 8 and anything else becomes
        // 7, so the update always changes something.
        String changed = old.equals("7") ? "8" : "7";

        update(page, changed);
        assertEquals(changed, policyValue(get(false)));
        // Posts the old value back from a fresh page of the kept session, so repeated runs start
        // from the same value.
        update(get(true), old);
    }

    /** Posts the policy's form as its Update button does. */
    private void update(String page, String value) throws Exception {
        // The policy id followed by </div> marks its row; the enclosing form is cut from the last
        // <form before that row up to the next </form> after it.
        int pol = page.indexOf(POLICY + "</div>");
        String form = page.substring(page.lastIndexOf("<form", pol), page.indexOf("</form>", pol));
        String formId = Pages.find(form, "<form id=\"([^\"]+)\"");
        // The first name attribute after the row is the policy's value field. The body also
        // carries the section id, the submit button's name with Update, the form's _SUBMIT marker
        // and the view state, all found in the same form. Each Pages.find fails the test if its
        // pattern is absent.
        String body = param(Pages.find(form.substring(form.indexOf(POLICY + "</div>")), "name=\"([^\"]+)\""), value)
            + "&" + param("updatedPolicySection", Pages.find(form, "name=\"updatedPolicySection\" value=\"([^\"]+)\""))
            + "&" + param(Pages.find(form, "name=\"([^\"]+)\" type=\"submit\""), "Update")
            + "&" + param(formId + "_SUBMIT", "1")
            + "&" + param("javax.faces.ViewState", Pages.find(form, "name=\"javax.faces.ViewState\" id=\"javax.faces.ViewState\" value=\"([^\"]+)\""));
        // Sends the kept session's cookie, the session the posted view state was read in.
        HttpURLConnection con = open(true);
        con.setDoOutput(true);
        OutputStream out = con.getOutputStream();
        out.write(body.getBytes("ISO-8859-1"));
        out.close();
        String result = Pages.read(con);
        assertEquals(value, policyValue(result));
    }

    private String get(boolean keepSession) throws Exception {
        // Retries once a second for up to 180 seconds while the server refuses connections; any
        // other failure, including an answer other than 200, ends the test at once.
        long end = System.currentTimeMillis() + 180000L;
        while (true) {
            HttpURLConnection con = open(keepSession);
            try {
                String page = Pages.read(con);
                String setCookie = con.getHeaderField("Set-Cookie");
                if (keepSession && setCookie != null) {
                    // Keeps only the name=value part before the first semicolon, e.g.
                    // JSESSIONID=ab; Path=/webconf becomes JSESSIONID=ab.
                    cookie = setCookie.substring(0, setCookie.indexOf(';'));
                }
                return page;
            } catch (ConnectException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(1000L);
            }
        }
    }

    private HttpURLConnection open(boolean keepSession) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:"
            + System.getProperty("tomcat.http.port") + PAGE).openConnection();
        if (keepSession && cookie != null) {
            con.setRequestProperty("Cookie", cookie);
        }
        return con;
    }

    private static String policyValue(String page) {
        // The first value attribute after the policy's row is its current value; it may be empty.
        return Pages.find(page.substring(page.indexOf(POLICY + "</div>")), "value=\"([^\"]*)\"");
    }

    private static String param(String name, String value) throws Exception {
        // Encodes name and value separately as form data, so a name such as panel:ok becomes
        // panel%3Aok.
        return URLEncoder.encode(name, "ISO-8859-1") + "=" + URLEncoder.encode(value, "ISO-8859-1");
    }
}
