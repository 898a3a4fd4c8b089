/*
 * String constants holding lowercase HTML tag names for forms, iframes, inputs, selects and the
 * document root element.
 */
package dalvilor.accessanywhere.accountinfo.ssosite;

public class ElementType {
    public static final String FORM_TAG = "form";
    public static final String IFRAME_TAG = "iframe";
    public static final String INPUT_TAG = "input";
    public static final String SELECT_TAG = "select";
    public static final String HTML_TAG = "html";
}
