package dalvilor.accessanywhere.rproxy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import dalvilor.data.DoMgr;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.common.AttributeName;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.service.ServerInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

import junit.framework.TestCase;

/**
 * J16 in the Tomcat of mvn verify: a catalog and a selector map stored in the IMS catalog reach
 * ReverseProxyServlet through DownloadService when the servlet starts (at its first request); a
 * GET of /aany/proxy/&lt;target&gt; then comes back with the target's page, its links rewritten to
 * the proxy prefix (script URLs too), its image made absolute, and its cookie tunnelled as an X-cookie.
 */
public class ReverseProxyIT extends TestCase {

    private static final String AANY = "http://127.0.0.1:"
            + System.getProperty("tomcat.http.port", "18080") + "/aany/";

    private static final String PAGE = "<html><head><title>Target</title></head><body>"
            + "<a href=\"/next.html\">next</a> <img src=\"img/logo.gif\">"
            + "<script>var a = 'https://a.test/'; var b = 'http://b.test/';</script></body></html>";

    public void testProxiedPageHasItsLinksRewritten() throws Exception {
        HttpServer target = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        target.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = PAGE.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
                exchange.getResponseHeaders().add("Set-Cookie", "SID=abc; Path=/");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        target.start();
        try {
            String host = "127.0.0.1:" + target.getAddress().getPort();
            waitForSync(AANY + "index.jsp");
            // before the servlet's first request, which loads them
            storeCatalogAndSelectorMap(host);
            String prefix = AANY + "proxy/";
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
        } finally {
            target.stop(0);
        }
    }

    /** The catalog "loopback" and a selector map that picks it for the target host. */
    private static void storeCatalogAndSelectorMap(String host) throws Exception {
        if (DoMgr.getInstance() == null) {
            DoMgr.initialize();
        }
        DataCatalog.initialize();
        String catalog = "<rproxy><catalog id=\"loopback\">"
            + "<pre-request-chain package=\"dalvilor.accessanywhere.rproxy.command.prereq\">"
            + "<command id=\"headers\" className=\"CopyHeadersCommand\"/>"
            + "<command id=\"params\" className=\"CopyParamsCommand\"/>"
            + "<command id=\"cookies\" className=\"HandleCookiesCommand\"/>"
            + "<command id=\"referer\" className=\"RewriteRefererCommand\"/></pre-request-chain>"
            + "<post-request-chain package=\"dalvilor.accessanywhere.rproxy.command.postreq\">"
            + "<command id=\"redirects\" className=\"HandleRedirectsCommand\"/>"
            + "<command id=\"setcookies\" className=\"HandleSetCookiesCommand\"/>"
            + "<command id=\"headers\" className=\"CopyHeadersCommand\"/>"
            + "<command id=\"links\" className=\"RewriteLinksCommand\"/>"
            + "<command id=\"images\" className=\"RewriteImageLinksCommand\"/>"
            + "<command id=\"js\" className=\"RewriteJavaScriptCommand\"/>"
            + "<command id=\"css\" className=\"RewriteStylesheetCommand\"/>"
            + "<command id=\"finish\" className=\"FinishPostProcessingCommand\"/>"
            + "</post-request-chain></catalog></rproxy>";
        String selectorMap = "<rproxy><catalog><use id=\"loopback\" regex=\"^(http://)?"
            + host.replaceAll("\\.", "\\\\.") + "/\"/></catalog></rproxy>";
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
