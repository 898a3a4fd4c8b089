package dalvilor.ims.userinfo;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import dalvilor.util.XmlHelper;

/**
 * Reads a pre-Delhi Windows login ("winlogon---" password entry of the synchronization data):
 * the entry's data is XML with the elements username, domain and password (the password
 * encrypted with the user's CSK), the names of EnterpriseAccount's fields.
 */
public class LoginInfoParser {

    private String loginUserId;
    private String loginDomain;
    private String loginEncryptedPwd;

    public LoginInfoParser() {
    }

    /**
     * @param dataName the entry's name ("winlogon---..."), used in messages only
     * @param loginInfoXml the entry's data
     * @throws SAXParseException if the data is not well-formed XML
     */
    public void parseLoginInfoXml(String dataName, String loginInfoXml) throws SAXParseException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = factory.newDocumentBuilder().parse(
                new InputSource(new StringReader(loginInfoXml)));
        } catch (SAXParseException e) {
            throw e;
        } catch (SAXException e) {
            throw new SAXParseException("Cannot parse the login of " + dataName + ": "
                + e.getMessage(), null);
        } catch (IOException e) {
            throw new SAXParseException("Cannot read the login of " + dataName + ": "
                + e.getMessage(), null);
        } catch (ParserConfigurationException e) {
            throw new SAXParseException(e.getMessage(), null);
        }
        loginUserId = XmlHelper.getTextFromElement(doc, "username");
        loginDomain = XmlHelper.getTextFromElement(doc, "domain");
        loginEncryptedPwd = XmlHelper.getTextFromElement(doc, "password");
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getLoginDomain() {
        return loginDomain;
    }

    public String getLoginEncryptedPwd() {
        return loginEncryptedPwd;
    }
}
