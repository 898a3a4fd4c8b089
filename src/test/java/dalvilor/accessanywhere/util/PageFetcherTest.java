/*
 * Runs a small HTTP server on a free local port and drives PageFetcher against it. The server's
 * set-up page sets cookies and carries a hidden form field, and its other pages report back what
 * they received. Because those pages print the raw query and the Cookie header, each assertion
 * shows exactly how PageFetcher forwarded the set-up page's cookies and hidden value to the
 * destination. Each test stops its server in a finally block.
 */
package dalvilor.accessanywhere.util;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import junit.framework.TestCase;

/**
 * PageFetcher against a site on 127.0.0.1: the set-up page's cookies reach the login page, also
 * through a redirect, and the set-up page's hidden field is appended to a login URL without and
 * with a query.
 */
public class PageFetcherTest extends TestCase {

    /** A site whose /setup page sets the cookies and has the hidden field h1, /moved redirects to /login; other pages echo query and cookie. */
    private static HttpServer startSite(final String[] setUpCookies, final String hiddenValue) throws IOException {
        // Port 0 lets the system pick a free port, which the tests read back through getAddress,
        // and backlog 0 takes the default.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String page;
                if (exchange.getRequestURI().getPath().equals("/moved")) {
                    exchange.getResponseHeaders().add("Location", "/login");
                    // A length of -1 sends the 302 with no body, and the Location is given
                    // relative to the site.
                    exchange.sendResponseHeaders(302, -1);
                    exchange.close();
                    return;
                }
                if (exchange.getRequestURI().getPath().equals("/setup")) {
                    for (int i = 0; i < setUpCookies.length; i++) {
                        exchange.getResponseHeaders().add("Set-Cookie", setUpCookies[i]);
                    }
                    page = "<form><input type=\"hidden\" name=\"h1\" value=\"" + hiddenValue + "\"></form>";
                } else {
                    // getRawQuery keeps the query as it was sent, so the assertions see encoded
                    // characters such as + for a space; getFirst shows only the first Cookie
                    // header, so all cookies must arrive in one header.
                    page = "<p>query=" + exchange.getRequestURI().getRawQuery() + "</p><p>cookie="
                        + exchange.getRequestHeaders().getFirst("Cookie") + "</p>";
                }
                // The declared length is the UTF-8 byte count, so the 200 response announces
                // exactly the body that is written.
                byte[] body = page.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        site.start();
        return site;
    }

    public void testSetUpCookieAndHiddenFieldsReachTheSite() throws Exception {
        HttpServer site = startSite(new String[] { "SETUP=s1" }, "hv1");
        try {
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/";
            PageFetcher fetcher = new PageFetcher();
            String page = fetcher.fetchDirectPage(url + "setup", url + "login", true);
            assertTrue(page, page.indexOf("<p>cookie=SETUP=s1</p>") >= 0);
            // a redirected destination page gets the cookie too
            page = fetcher.fetchDirectPage(url + "setup", url + "moved", true);
            assertTrue(page, page.indexOf("<p>cookie=SETUP=s1</p>") >= 0);
            page = fetcher.fetchPageWithHiddenField(url + "login", url + "setup", "", true, false);
            assertTrue(page, page.indexOf("<p>query=h1=hv1</p>") >= 0);
            // The login URL already has a query, so the hidden field must be joined with an & and
            // not a second ?.
            page = fetcher.fetchPageWithHiddenField(url + "login?q=1", url + "setup", "h1", true, false);
            assertTrue(page, page.indexOf("<p>query=q=1&h1=hv1</p>") >= 0);
        } finally {
            site.stop(0);
        }
    }

    public void testAllSetUpCookiesAndSpacedValuesReachTheSite() throws Exception {
        HttpServer site = startSite(new String[] { "SETUP=s1; Path=/", "LANG=en" }, "two words");
        try {
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/";
            PageFetcher fetcher = new PageFetcher();
            String page = fetcher.fetchDirectPage(url + "setup", url + "login", true);
            // The Path attribute of the first Set-Cookie must not be sent back, and both cookies
            // must travel in one Cookie header joined by "; ".
            assertTrue(page, page.indexOf("<p>cookie=SETUP=s1; LANG=en</p>") >= 0);
            page = fetcher.fetchPageWithHiddenField(url + "login", url + "setup", "", true, false);
            // The space in the hidden value arrives form-encoded as +.
            assertTrue(page, page.indexOf("<p>query=h1=two+words</p>") >= 0);
        } finally {
            site.stop(0);
        }
        // Runs without the site: a name attribute that holds a space must survive the action
        // rewrite unchanged.
        String form = new PageFetcher().rewriteFormAction("<form name=\"log in\" action=\"/go\"></form>", "/proxy/app");
        assertTrue(form, form.indexOf("name=\"log in\"") >= 0);
    }
}
