/*
 * Plain holder for a site's id, login URL, prefix URL and four boolean settings, read and written
 * only through getters and setters that do no checks. The names line up with SsoSiteConstants: id,
 * login_url and prefix_url are its STRING_TAGS, and the four booleans match the first four
 * BOOLEAN_TAGS. Each boolean starts false until its setter is called.
 */
package dalvilor.accessanywhere.accountinfo.ssosite;

public class ExtraInfo {
    // Attributes for ssoSite element
    private String id;
    // Extra info contained within extra_site_info element
    private String loginURL;
    private String prefixURL;
    private boolean useCannedPage;
    private boolean setUpCookies;
    private boolean useBasicAuth;
    /**
     * The field keeps the "is" prefix, while its accessors are isAppSameDomainAsWebAA and
     * setAppSameDomainAsWebAA, following bean naming for boolean properties.
     */
    private boolean isAppSameDomainAsWebAA;

    public String getId() {
        return id;
    }

    public void setId(String idIn) {
        id = idIn;
    }

    public String getLoginURL() {
        return loginURL;
    }

    public void setLoginURL(String loginURLIn) {
        loginURL = loginURLIn;
    }

    public String getPrefixURL() {
        return prefixURL;
    }

    public void setPrefixURL(String prefixURLIn) {
        prefixURL = prefixURLIn;
    }


    public boolean isUseCannedPage() {
        return useCannedPage;
    }

    public void setUseCannedPage(boolean useCannedPageIn) {
        useCannedPage = useCannedPageIn;
    }

    public boolean isSetUpCookies() {
        return setUpCookies;
    }

    public void setSetUpCookies(boolean setUpCookiesIn) {
        setUpCookies = setUpCookiesIn;
    }

    public boolean isUseBasicAuth() {
        return useBasicAuth;
    }

    public void setUseBasicAuth(boolean useBasicAuthIn) {
        useBasicAuth = useBasicAuthIn;
    }

    public boolean isAppSameDomainAsWebAA() {
        return isAppSameDomainAsWebAA;
    }

    public void setAppSameDomainAsWebAA(boolean appSameDomainAsWebAAIn) {
        isAppSameDomainAsWebAA = appSameDomainAsWebAAIn;
    }
}
