package dalvilor.ims.ui.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the page tests of the web configurator share: reading a page and finding a part of it. */
public class Pages {

    /** The body of a 200 answer. */
    public static String read(HttpURLConnection con) throws Exception {
        assertEquals(200, con.getResponseCode());
        InputStream in = con.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("ISO-8859-1");
    }

    /** The first group of the first match, which must exist. */
    public static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex, m.find());
        return m.group(1);
    }
}
