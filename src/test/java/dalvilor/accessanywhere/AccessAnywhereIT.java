package dalvilor.accessanywhere;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import junit.framework.TestCase;

/**
 * In the Tomcat of mvn verify: AccessAnywhere (/aany) answers once its synchronizer
 * has loaded the caches from /ims over HTTPS SOAP, and RequestTokenFilter sends a request with a
 * requestTokenKey cookie that the session did not issue to the login page.
 */
public class AccessAnywhereIT extends TestCase {

    private static final String PAGE = "http://127.0.0.1:"
            + System.getProperty("tomcat.http.port", "18080") + "/aany/index.jsp";

    /** Waits until the page answers other than 400 "Not initialized" (3 minutes at most). */
    private static HttpURLConnection waitForSync() throws Exception {
        long end = System.currentTimeMillis() + 180000L;
        while (true) {
            try {
                HttpURLConnection conn = get(null);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_BAD_REQUEST) {
                    return conn;
                }
            } catch (IOException e) {
                // Tomcat not up yet
            }
            assertTrue("not initialized after 3 minutes", System.currentTimeMillis() < end);
            Thread.sleep(1000L);
        }
    }

    private static HttpURLConnection get(String cookies) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(PAGE).openConnection();
        conn.setInstanceFollowRedirects(false);
        if (cookies != null) {
            conn.setRequestProperty("Cookie", cookies);
        }
        return conn;
    }

    public void testStartSyncAndRequestToken() throws Exception {
        HttpURLConnection first = waitForSync();
        assertEquals(HttpURLConnection.HTTP_OK, first.getResponseCode());

        // the first request of a session is let through and gets a token cookie
        String sessionCookie = null;
        String tokenCookie = null;
        List setCookies = (List) first.getHeaderFields().get("Set-Cookie");
        for (int i = 0; i < setCookies.size(); i++) {
            String cookie = ((String) setCookies.get(i)).split(";")[0];
            if (cookie.startsWith("JSESSIONID=")) {
                sessionCookie = cookie;
            } else if (cookie.startsWith("requestTokenKey=")) {
                tokenCookie = cookie;
            }
        }
        assertNotNull(sessionCookie);
        assertNotNull(tokenCookie);

        // the issued token passes
        assertEquals(HttpURLConnection.HTTP_OK,
                get(sessionCookie + "; " + tokenCookie).getResponseCode());

        // a token the session did not issue: redirected to the login page
        HttpURLConnection forged = get(sessionCookie + "; requestTokenKey=forged");
        assertEquals(HttpURLConnection.HTTP_MOVED_TEMP, forged.getResponseCode());
        assertTrue(forged.getHeaderField("Location"), forged.getHeaderField("Location").endsWith("/aany/index.jsp"));
    }
}
