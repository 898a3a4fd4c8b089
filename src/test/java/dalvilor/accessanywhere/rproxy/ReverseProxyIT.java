package dalvilor.accessanywhere.rproxy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import dalvilor.data.DoMgr;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.service.ServerInfo;
import dalvilor.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

/**
 * In the Tomcat of mvn verify: a catalog and a selector map stored in the IMS catalog reach
 * ReverseProxyServlet through DownloadService when the servlet starts (at its first request); a
 * GET of /aany/proxy/&lt;target&gt; then comes back with the target's page, its links rewritten to
 * the proxy prefix (script URLs too), its image made absolute, and its cookie tunnelled as an X-cookie.
 * A target that asks for basic authentication gets the auth page, whose answer reaches the target
 * as credentials; a host-only cookie goes back to its host only, a same-named one of another host
 * is kept apart, and a long cookie can be replaced by a short one; an absolute meta refresh is proxied.
 * The target listens on 127.0.0.1:27090.
 */
public class ReverseProxyIT extends TestCase {

    private static final String AANY = "http://127.0.0.1:"
            + System.getProperty("tomcat.http.port", "18080") + "/aany/";

    private static final String PAGE = "<html><head><title>Target</title></head><body>"
            + "<a href=\"/next.html\">next</a> <img src=\"img/logo.gif\">"
            + "<script>var a = 'https://a.test/'; var b = 'http://b.test/';</script></body></html>";

    private static final String HOST = "127.0.0.1:27090";

    private static final String PREFIX = AANY + "proxy/";

    private static boolean catalogStored = false;

    private HttpServer target;

    protected void setUp() throws Exception {
        target = HttpServer.create(new InetSocketAddress("127.0.0.1", 27090), 0);
        target.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String page = PAGE;
                int status = 200;
                if (path.startsWith("/secret")) {
                    String auth = exchange.getRequestHeaders().getFirst("Authorization");
                    if (auth == null) {
                        exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"IT Realm\"");
                        status = 401;
                    } else {
                        page = "<html><body><p>auth=" + new String(Base64.decode(auth.substring(6)), "UTF-8") + "</p></body></html>";
                    }
                } else if (path.startsWith("/hostonly")) {
                    exchange.getResponseHeaders().add("Set-Cookie", "HID=xyz");
                } else if (path.startsWith("/setcookie")) {
                    exchange.getResponseHeaders().add("Set-Cookie", exchange.getRequestURI().getRawQuery() + "; Path=/");
                } else if (path.startsWith("/echo")) {
                    page = "<html><body><p>cookie=" + exchange.getRequestHeaders().getFirst("Cookie") + "</p></body></html>";
                } else if (path.startsWith("/logout")) {
                    exchange.getResponseHeaders().add("Set-Cookie", "SID=abc; Path=/; Expires=Thu, 01-Jan-1970 00:00:00 GMT");
                } else if (path.startsWith("/missing")) {
                    status = 404;
                } else if (path.startsWith("/based")) {
                    page = "<html><head><base href=\"http://" + HOST + "/dir/\"></head><body><img src=\"/logo.gif\"></body></html>";
                } else if (path.startsWith("/form")) {
                    page = "<p>query=" + exchange.getRequestURI().getRawQuery() + " body=" + read(exchange.getRequestBody()) + "</p>";
                } else if (path.startsWith("/dir/style")) {
                    page = "body{background-image:url(http://cdn.test/img/x.png)} ul{list-style-image:url(x.png)}";
                } else if (path.startsWith("/refresh")) {
                    page = "<html><head><meta http-equiv=\"refresh\" content=\"0; url=http://" + HOST + "/echo?x=1\"></head></html>";
                } else {
                    exchange.getResponseHeaders().add("Set-Cookie", "SID=abc; Path=/");
                }
                byte[] body = page.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", path.endsWith(".css") ? "text/css" : "text/html; charset=UTF-8");
                exchange.sendResponseHeaders(status, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        target.start();
        if (!catalogStored) {
            waitForSync(AANY + "index.jsp");
            // before the servlet's first request, which loads them
            storeCatalogAndSelectorMap();
            catalogStored = true;
        }
    }

    protected void tearDown() {
        target.stop(0);
    }

    public void testProxiedPageHasItsLinksRewritten() throws Exception {
        String host = HOST;
        String prefix = PREFIX;
        HttpURLConnection conn = (HttpURLConnection) new URL(prefix + host + "/dir/page.html").openConnection();

        assertEquals(HttpURLConnection.HTTP_OK, conn.getResponseCode());
        String page = read(conn.getInputStream());
        assertTrue(page, page.indexOf("<title>Target</title>") >= 0);
        assertTrue(page, page.indexOf("href=\"" + prefix + "http://" + host + "/next.html\"") >= 0);
        // images are fetched from the target itself unless basic authentication needs the proxy
        assertTrue(page, page.indexOf("src=\"http://" + host + "/dir/img/logo.gif\"") >= 0);
        // each URL in a script keeps its own scheme behind the prefix
        assertTrue(page, page.indexOf("'" + prefix + "https://a.test/'; var b = '" + prefix + "http://b.test/'") >= 0);
        assertTrue(conn.getHeaderField("Set-Cookie"), conn.getHeaderField("Set-Cookie").startsWith("DALVILOR-C:"));
    }

    /** The 401 of the target brings auth/index.jsp, whose answer goes to the target as credentials. */
    public void testBasicAuthenticationPage() throws Exception {
        String url = "http://" + HOST + "/secret/page.html";
        HttpURLConnection form = (HttpURLConnection) new URL(PREFIX + url).openConnection();
        assertEquals(HttpURLConnection.HTTP_OK, form.getResponseCode());
        String page = read(form.getInputStream());
        assertTrue(page, page.indexOf("\"IT Realm\"") > 0);
        assertTrue(page, page.indexOf("name=\"proxy\" value=\"/proxy\"") > 0);
        assertTrue(page, page.indexOf("name=\"target\" value=\"" + url + "\"") > 0);

        HttpURLConnection post = (HttpURLConnection) new URL(AANY + "auth/index.jsp").openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(("proxy=/proxy&target=" + URLEncoder.encode(url, "UTF-8")
            + "&user=alice&password=s3cret").getBytes("UTF-8"));
        assertEquals(HttpURLConnection.HTTP_MOVED_TEMP, post.getResponseCode());
        assertEquals(PREFIX + url, post.getHeaderField("Location"));
        String cookie = post.getHeaderField("Set-Cookie");
        assertTrue(cookie, cookie.endsWith("; Path=/aany/proxy/http://" + HOST + "/"));

        HttpURLConnection again = (HttpURLConnection) new URL(PREFIX + url).openConnection();
        again.setRequestProperty("Cookie", cookie.substring(0, cookie.indexOf(';')));
        assertEquals("<html><body><p>auth=alice:s3cret</p></body></html>", read(again.getInputStream()));
    }

    /** A cookie set without Domain and Path goes back to the host that set it, and to no other. */
    public void testHostOnlyCookieGoesBackToItsHost() throws Exception {
        HttpURLConnection set = (HttpURLConnection) new URL(PREFIX + "http://" + HOST + "/hostonly").openConnection();
        assertEquals(HttpURLConnection.HTTP_OK, set.getResponseCode());
        String xcookie = set.getHeaderField("Set-Cookie");
        xcookie = xcookie.substring(0, xcookie.indexOf(';'));
        assertEquals("<html><body><p>cookie=HID=xyz</p></body></html>", get(PREFIX + "http://" + HOST + "/echo", xcookie));
        String other = get(PREFIX + "http://localhost:27090/echo", xcookie);
        assertTrue(other, other.indexOf("HID") < 0);
    }

    public void testAbsoluteMetaRefreshIsProxied() throws Exception {
        String page = get(PREFIX + "http://" + HOST + "/refresh", null);
        assertTrue(page, page.indexOf("content=\"0; URL=" + PREFIX + "http://" + HOST + "/echo?x=1\"") > 0);
    }

    /** A target given as host:port without a scheme is fetched over http. */
    public void testTargetWithPortAndNoScheme() throws Exception {
        String page = get(PREFIX + "localhost:27090/echo", null);
        assertTrue(page, page.indexOf("<p>cookie=") > 0);
    }

    /** Cookies of one name from two hosts are two X-cookies, each going back to its own host. */
    public void testSameNamedCookiesOfTwoHostsKeptApart() throws Exception {
        HashMap jar = new HashMap();
        browse(jar, PREFIX + "http://" + HOST + "/setcookie?SID=one");
        browse(jar, PREFIX + "http://localhost:27090/setcookie?SID=two");
        assertEquals("<html><body><p>cookie=SID=one</p></body></html>", browse(jar, PREFIX + "http://" + HOST + "/echo"));
    }

    /** A cookie of two chunks replaced by a short one comes back short, without the old second chunk. */
    public void testLongCookieReplacedByShortOne() throws Exception {
        StringBuffer value = new StringBuffer();
        while (value.length() < 2500) {
            value.append("x");
        }
        HashMap jar = new HashMap();
        browse(jar, PREFIX + "http://" + HOST + "/setcookie?BIG=" + value);
        assertEquals(2, jar.size());
        // "abc" encodes without a '=' pad, which would end the decoding before an old chunk
        browse(jar, PREFIX + "http://" + HOST + "/setcookie?BIG=abc");
        assertEquals("<html><body><p>cookie=BIG=abc</p></body></html>", browse(jar, PREFIX + "http://" + HOST + "/echo"));
    }

    /** The target's status other than 200, e.g. 404, reaches the client. */
    public void testTargetStatusReachesTheClient() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(PREFIX + "http://" + HOST + "/missing").openConnection();
        assertEquals(HttpURLConnection.HTTP_NOT_FOUND, conn.getResponseCode());
    }

    /** A cookie that the target expires is expired in the browser too. */
    public void testExpiredCookieIsDeleted() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(PREFIX + "http://" + HOST + "/logout").openConnection();
        assertEquals(HttpURLConnection.HTTP_OK, conn.getResponseCode());
        String cookie = conn.getHeaderField("Set-Cookie");
        assertTrue(cookie, cookie.startsWith("DALVILOR-C:"));
        assertTrue(cookie, cookie.indexOf("Expires=Thu, 01-Jan-1970") > 0 || cookie.indexOf("Max-Age=0") > 0);
    }

    /** A link is resolved against the page's base, not appended to it. */
    public void testLinkResolvedAgainstBase() throws Exception {
        String page = get(PREFIX + "http://" + HOST + "/based", null);
        assertTrue(page, page.indexOf("src=\"http://" + HOST + "/logo.gif\"") > 0);
    }

    /** A relative image URL that an absolute one ends with is rewritten alone. */
    public void testStylesheetUrlsRewrittenEachOnce() throws Exception {
        String css = get(PREFIX + "http://" + HOST + "/dir/style.css", null);
        assertTrue(css, css.indexOf("url(http://cdn.test/img/x.png)") > 0);
        assertTrue(css, css.indexOf("url(http://" + HOST + "/dir/x.png)") > 0);
    }

    /** A POST's query parameters reach the target once, in its body. */
    public void testPostQueryParametersSentOnce() throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(PREFIX + "http://" + HOST + "/form?a=1").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("b=2".getBytes("UTF-8"));
        String page = read(post.getInputStream());
        assertTrue(page, page.indexOf("query=null body=") > 0);
        assertEquals(page, page.indexOf("a=1"), page.lastIndexOf("a=1"));
        assertTrue(page, page.indexOf("b=2") > 0);
    }

    private static String get(String url, String cookie) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) {
            conn.setRequestProperty("Cookie", cookie);
        }
        return read(conn.getInputStream());
    }

    /** GETs url with the cookies in jar, then keeps in jar the cookies it sets and drops those it expires, as a browser does. */
    private static String browse(HashMap jar, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        StringBuffer cookies = new StringBuffer();
        for (Iterator i = jar.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry cookie = (Map.Entry) i.next();
            cookies.append(cookies.length() > 0 ? "; " : "").append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        conn.setRequestProperty("Cookie", cookies.toString());
        String page = read(conn.getInputStream());
        List set = (List) conn.getHeaderFields().get("Set-Cookie");
        for (int i = 0; set != null && i < set.size(); i++) {
            String cookie = (String) set.get(i);
            String name = cookie.substring(0, cookie.indexOf('='));
            if (cookie.indexOf("Expires=Thu, 01-Jan-1970") > 0 || cookie.indexOf("Max-Age=0") > 0) {
                jar.remove(name);
            } else {
                jar.put(name, cookie.substring(name.length() + 1, cookie.indexOf(';')));
            }
        }
        return page;
    }

    /** The catalog "loopback" and a selector map that picks it for the target host. */
    private static void storeCatalogAndSelectorMap() throws Exception {
        if (DoMgr.getInstance() == null) {
            DoMgr.initialize();
        }
        DataCatalog.initialize();
        String catalog = "<rproxy><catalog id=\"loopback\">"
            + "<pre-request-chain package=\"dalvilor.accessanywhere.rproxy.command.prereq\">"
            + "<command id=\"headers\" className=\"CopyHeadersCommand\"/>"
            + "<command id=\"params\" className=\"CopyParamsCommand\"/>"
 + "<command id=\"cookies\" className=\"HandleCookiesCommand\"/>"
            + "<command id=\"basicauth\" className=\"HandleBasicAuthCommand\"/>"
            + "<command id=\"referer\" className=\"RewriteRefererCommand\"/></pre-request-chain>"
            + "<post-request-chain package=\"dalvilor.accessanywhere.rproxy.command.postreq\">"
 + "<command id=\"basicauth\" className=\"HandleBasicAuthCommand\"/>"
            + "<command id=\"redirects\" className=\"HandleRedirectsCommand\"/>"
            + "<command id=\"setcookies\" className=\"HandleSetCookiesCommand\"/>"
            + "<command id=\"headers\" className=\"CopyHeadersCommand\"/>"
            + "<command id=\"links\" className=\"RewriteLinksCommand\"/>"
            + "<command id=\"images\" className=\"RewriteImageLinksCommand\"/>"
            + "<command id=\"js\" className=\"RewriteJavaScriptCommand\"/>"
            + "<command id=\"css\" className=\"RewriteStylesheetCommand\"/>"
            + "<command id=\"finish\" className=\"FinishPostProcessingCommand\"/>"
            + "</post-request-chain></catalog></rproxy>";
        String selectorMap = "<rproxy><catalog><use id=\"loopback\" regex=\"^(http://)?(127\\.0\\.0\\.1|localhost):27090/\"/></catalog></rproxy>";
        HashMap context = new HashMap();
        context.put("scp_ims", ServerInfo.getImsServerId());
        assertEquals(0, DataCatalog.setAttributes(new Attribute[] {
            catalogEntry(AttributeName.WEBAA_REVPROXY_CATALOG, "loopback", catalog),
            catalogEntry(AttributeName.WEBAA_REVPROXY_SELECTOR_MAP, "selector_map", selectorMap) },
            context, false, null));
    }

    private static Attribute catalogEntry(String name, String id, String value) {
        Attribute attr = new Attribute(name, "scp_ims");
        attr.setEntityId(ServerInfo.getImsServerId());
        attr.setTemplateId("storage_template_id_value_pair");
        attr.setTemplated(true);
        attr.setAttrValue("<id>" + id + "</id><value>" + value + "</value>");
        attr.setCreateTime(new Date());
        attr.setDeleted(0);
        return attr;
    }

    /** GETs url until /aany answers other than 400 "Not initialized" (3 minutes at most). */
    private static void waitForSync(String url) throws Exception {
        long end = System.currentTimeMillis() + 180000L;
        while (true) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setInstanceFollowRedirects(false);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_BAD_REQUEST) {
                    return;
                }
            } catch (IOException e) {
                // Tomcat not up yet
            }
            assertTrue("not initialized after 3 minutes", System.currentTimeMillis() < end);
            Thread.sleep(1000L);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
