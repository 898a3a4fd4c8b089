package dalvilor.accessanywhere.accountinfo.ssosite;

import junit.framework.TestCase;

/**
 * A canned-page site in the XML that SelfServiceManager.setSsoSite stores (getXmlAttribute)
 * reads back with its canned page name.
 */
public class WebaaSsoSiteTest extends TestCase {

    public void testCannedPageNameSurvivesTheXml() throws Exception {
        WebaaSsoSite site = new WebaaSsoSite();
        site.setId("site-1");
        site.setApplicationId("app-1");
        site.setAuthSrvcId("auth-1");
        site.setUseCannedPage(true);
        site.setCannedPageName("login-1.htm");
        WebaaSsoSite back = new WebaaSsoSiteParser().getSsoSite(site.getXmlAttribute());
        assertTrue(back.isUseCannedPage());
        assertEquals("login-1.htm", back.getCannedPageName());
    }
}
