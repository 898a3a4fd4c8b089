/*
 * Parses the decrypted XML text of a biometric template into its auth type and features.
 * getInstance is the only way to build one. It parses with DOCTYPE declarations rejected, then
 * checks the root element name, the mode attribute and a non-blank Features element, reporting
 * each failure as BIO_BAD_TEMPLATE_DATA. The auth type is not checked at parse time;
 * getFeaturesAuthType reports its absence when first asked.
 */
package dalvilor.ims.auth.biometrics.common;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A decrypted biometric template as the client sends it:
 * <pre>
 * &lt;BiometricTemplate mode="2" authType="SOCI_TYPE_FINGERPRINT"&gt;
 *   &lt;Features&gt;...&lt;/Features&gt;
 * &lt;/BiometricTemplate&gt;
 * </pre>
 * The mode says what the template is for: MODE_ENROLLMENT or MODE_VERIFICATION.
 */
public class EncBiometricTemplate {

    /**
     * These values are compared as decimal text against the mode attribute, so the XML must carry
     * "1" or "2".
     */
    public static final int MODE_ENROLLMENT = 1;
    public static final int MODE_VERIFICATION = 2;

    private static final String ELEM_TEMPLATE = "BiometricTemplate";
    private static final String ELEM_FEATURES = "Features";
    private static final String ATTR_MODE = "mode";
    private static final String ATTR_AUTH_TYPE = "authType";

    private String authType;
    private String features;

    private EncBiometricTemplate(String authTypeIn, String featuresIn) {
        authType = authTypeIn;
        features = featuresIn;
    }

    /**
     * Parses the template text; the template's mode must be the expected one.
     */
    public static EncBiometricTemplate getInstance(String templateStr, int mode) throws ImsException {
        if (templateStr == null) {
            throw new ImsException(ResultCode.BIO_BAD_TEMPLATE_DATA, "The template is null.");
        }
        Element root = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            // The parser throws on any document containing a DOCTYPE declaration, which surfaces
            // below as "not well formed".
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new StringReader(templateStr)));
            root = doc.getDocumentElement();
        } catch (Exception e) {
            throw new ImsException(ResultCode.BIO_BAD_TEMPLATE_DATA, "The template is not well formed.", e);
        }
        if (!ELEM_TEMPLATE.equals(root.getNodeName())) {
            throw new ImsException(ResultCode.BIO_BAD_TEMPLATE_DATA, "The template has no " + ELEM_TEMPLATE + " element.");
        }
        // This is an exact text comparison: mode 2 matches "2" but not " 2" or "02", and a missing
        // attribute yields the empty string and fails.
        if (!String.valueOf(mode).equals(root.getAttribute(ATTR_MODE))) {
            throw new ImsException(ResultCode.BIO_BAD_TEMPLATE_DATA, "The template is not of mode " + mode + ".");
        }
        // getElementsByTagName searches all descendants, so the first Features element in document
        // order is used even if it is nested deeper, and its text content includes that of its
        // child elements.
        NodeList list = root.getElementsByTagName(ELEM_FEATURES);
        String featuresText = null;
        if (list.getLength() > 0) {
            featuresText = list.item(0).getTextContent().trim();
        }
        if (featuresText == null || featuresText.length() == 0) {
            throw new ImsException(ResultCode.BIO_BAD_TEMPLATE_DATA, "The template carries no features.");
        }
        // getAttribute returns the empty string when authType is missing, which
        // getFeaturesAuthType then rejects.
        return new EncBiometricTemplate(root.getAttribute(ATTR_AUTH_TYPE), featuresText);
    }

    /**
     * The authenticator type of the template's features, e.g. SOCI_TYPE_FINGERPRINT.
     */
    public String getFeaturesAuthType() throws ImsException {
        if (authType == null || authType.length() == 0) {
            throw new ImsException(ResultCode.BIO_DATA_ITEM_ILLEGAL, "The template names no auth type.");
        }
        return authType;
    }

    public String getFeatures() {
        return features;
    }
}
