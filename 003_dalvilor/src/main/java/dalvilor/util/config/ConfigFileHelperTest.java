/*
 * Writes a small XML config whose element names contain "oldname", runs
 * ConfigFileHelper.replaceAllString to change them to "newname", then reads the file back through
 * ConfigFileXMLImpl to check that both values are found under the renamed keys.
 */
package dalvilor.util.config;

import dalvilor.util.FileUtils;

import junit.framework.TestCase;

/**
 * Unit Test for ConfigFileHelper class.
 *
 */
public class ConfigFileHelperTest extends TestCase {

    public void testReplaceAllString() throws Exception {
        // The path is relative, so it resolves against the directory the test runs from.
        String testFileLocation = "..\\test\\config\\testImsConfigFile.xml";
        String testFileContent =
            "<Config>\n" +
            "   <main>\n" +
            "   <connector.ldap.oldname.serverUri>\n" +
            "     <value xml:lang=\"en\">testserver</value>\n" +
            "   </connector.ldap.oldname.serverUri>\n" +
            "   <connector.ldap.oldname.lookup_userid>\n" +
            "     <value xml:lang=\"en\">lookup</value>\n" +
            "   </connector.ldap.oldname.lookup_userid>\n" +
            "   </main>\n" +
            "</Config>\n";

        FileUtils.createFilesIfNotExist(testFileLocation);
        FileUtils.writeStringToFile(testFileLocation, testFileContent);

        // "oldname" is a regular expression with no special characters, so each opening and
        // closing tag is rewritten alike.
        ConfigFileHelper.replaceAllString(testFileLocation, "oldname", "newname");

        // Check against the config file.
        ConfigFileXMLImpl configFile = new ConfigFileXMLImpl(testFileLocation);
        String newServer = configFile.getConfigKeyValue("connector.ldap.newname.serverUri");
        String newUser = configFile.getConfigKeyValue("connector.ldap.newname.lookup_userid");
        // Only tag names held "oldname", so the values are expected unchanged.
        assertEquals("testserver", newServer);
        assertEquals("lookup", newUser);

        // clean up
        FileUtils.delete(testFileLocation);
    }
}
