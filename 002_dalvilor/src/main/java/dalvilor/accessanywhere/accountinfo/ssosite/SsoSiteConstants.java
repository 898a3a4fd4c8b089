/*
 * String names of the elements and attributes in the site XML, plus the "1"/"0" flag values and
 * two tag-name groups; the class is final and holds only static constants. SsoSiteParser writes
 * its queries with string literals, so changing a value here does not change what it searches for.
 */
package dalvilor.accessanywhere.accountinfo.ssosite;

public final class SsoSiteConstants {
    public static final String SSO_SITE = "sso_site";
    public static final String WEB_AA_SSO_SITE = "web_aa_sso_site";
    /**
     * Holds the same string as SsoSite.STORAGE_TEMPLATE.
     */
    public static final String STORAGE_TEMPLATE = "storage_template_id_value_pair";
    public static final String EXTRA_SITE_INFO = "extra_site_info";
    public static final String AUTH_INFO = "auth_info";
    public static final String AUTH_ID = "auth_id";
    public static final String APPLICATION_ID = "application_id";
    public static final String LOGIN_URL = "login_url";
    public static final String PREFIX_URL = "prefix_url";
    public static final String USE_CANNED_PAGE = "use_canned_page";
    public static final String CANNED_PAGE_NAME = "canned_page_name";
    public static final String SET_UP_COOKIES = "set_up_cookies";
    public static final String USE_BASIC_AUTH = "use_basic_auth";
    public static final String IS_APP_SAME_DOMAIN_AS_WEB_AA = "is_app_same_domain_as_web_aa";
    public static final String IS_APP_TARGET_ON_TOP = "is_app_target_on_top";
    public static final String UPDATE_FIELDS = "update_fields";
    public static final String SHOW_LOGON_PAGE = "show_logon_page";
    public static final String INFO_CTRL_SIG = "info_ctrl_sig";
    public static final String CONFIRM_CTRL_SIG = "confirm_ctrl_sig";
    public static final String CANCEL_CTRL_SIG = "cancel_ctrl_sig";
    public static final String ADT_ID = "adt_id";
    public static final String ADIT_ID = "adit_id";

    /**
     * Only "1" marks a begin state in SsoSiteParser.setStateMap; "0", "true" or a missing
     * attribute all read as false.
     */
    public static final String TRUE_VALUE = "1";
    public static final String FALSE_VALUE = "0";


    public static final String DESCENDANT = "descendant";
    public static final String ID = "id";
    public static final String DOC_ROOT = "all_data";

    /**
     * ExtraInfo's id, loginURL and prefixURL fields match these three names, and its four booleans
     * match the first four BOOLEAN_TAGS entries.
     */
    public static final String[] STRING_TAGS = {"id", "login_url", "prefix_url"};
    public static final String[] BOOLEAN_TAGS = {"use_canned_page", "set_up_cookies", "use_basic_auth",
    "is_app_same_domain_as_web_aa", "is_app_target_on_top", "update_fields", "show_logon_page"};
    }
