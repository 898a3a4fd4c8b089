/*
 * Exercises ConfigFileXMLImpl, a store of named values kept as an XML file, with optional
 * subsections, language tags and multi-value keys, through the JUnit 3 API. Before each test,
 * setUp builds two instances on two files and fills only the first with single and multi-value
 * keys, some tagged "jp", in the main area and in "Section". After each test, tearDown deletes
 * both files, so every test starts from an empty store. Getter tests read back what setUp or the
 * test wrote, while writer tests read the second file line by line and demand an exact match with
 * the expected XML.
 */
package dalvilor.util.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

// XML cfg file Test Case
public class ConfigFileXMLImplTest extends TestCase {
    
    /**
     * Relative to the working directory of the JVM, so the tests depend on a "test" folder
     * existing beside that directory; tearDown deletes this file after every test.
     */
    public static final String TEST_CFG_FILE_1 = ".." + File.separator + "test" + File.separator + "TEST_CFG_FILE_1.xml";
    /**
     * Backing file for testConfig2; writer tests compare its exact lines, so it must hold nothing
     * but what the test itself writes.
     */
    public static final String TEST_CFG_FILE_2 = ".." + File.separator + "test" + File.separator + "TEST_CFG_FILE_2.xml";

    /**
     * Rebuilt by setUp before every test and preloaded with keys in the main area and in
     * "Section"; getter tests read those keys back.
     */
    private ConfigFileXMLImpl   testConfig1 = null;
    /**
     * Also rebuilt by setUp, but never written there, so the file content checked by writer tests
     * comes only from the test body.
     */
    private ConfigFileXMLImpl   testConfig2 = null;
    
    /**
     * JUnit 3 needs this name constructor so that TestSuite can create one instance for each test
     * method it finds.
     */
    public ConfigFileXMLImplTest(String name) {
        super(name);
    }

    /**
     * Runs before each test method; a change made here alters the expected lists in
     * testGetAllConfigKeys, testGetAllConfigKeys2 and testGetAllConfigSubSections.
     */
    protected void setUp() {
        // Both stores are created fresh here; together with tearDown deleting the files, no test
        // sees values left by an earlier one.
        testConfig1 = new ConfigFileXMLImpl(TEST_CFG_FILE_1);
        testConfig2 = new ConfigFileXMLImpl(TEST_CFG_FILE_2);
        
        // Set up some values for testing get/set
        String values[] = new String[3];
        // Three main-area values; testGetConfigKeyValues expects them back in this order under
        // "Names".
        values[0] = "values0";
        values[1] = "values1";
        values[2] = "values2";
        
        // A second set of values for the "Section" subsection, kept apart so the section tests can
        // tell the two areas apart.
        String [] valuesSec = new String [3];
        valuesSec[0] = "values0-sec";
        valuesSec[1] = "values1-sec";
        valuesSec[2] = "values2-sec";
        
        // Called before any write, so on a fresh file it shows an empty store; the printout is
        // only for diagnosis and nothing is asserted.
        String [] subSections = testConfig1.getAllConfigSubSections();
        showStringArray (subSections);

        // The two-argument setter gives no language; testGetConfigKeyLanguage expects such keys to
        // report "en".
        testConfig1.setConfigKeyValue(    "Name",         "Value" );
        testConfig1.setConfigKeyValue(    "Name-jp",      "Value-jp",     "jp" );
        // Same keys with a "-Sec" suffix under "Section", which testGetAllConfigKeys2 and the *2
        // getters expect to find only in that subsection.
        testConfig1.setConfigKeyValue2( "Section", "Name-Sec",     "Value-sec" );
        testConfig1.setConfigKeyValue2( "Section", "Name-jp-Sec",  "Value-jp-sec",  "jp" );
        // Multi-value keys; testIsKeyMultiValue expects "Names" and "Names-jp" to report true and
        // the single-value keys false.
        testConfig1.setConfigKeyValues(   "Names",        values );
        testConfig1.setConfigKeyValues(   "Names-jp",     values,  "jp" );
        // Section copies of the multi-value keys, read by testGetConfigKeyValues2 and
        // testIsKeyMultiValue2.
        testConfig1.setConfigKeyValues2( "Section", "Names-Sec",    valuesSec       );
        testConfig1.setConfigKeyValues2( "Section", "Names-jp-Sec", valuesSec,       "jp" );
    }

    /**
     * Runs after each test, even a failed one, so a test that leaves a file behind cannot change
     * the line counts seen by the next test.
     */
    protected void tearDown() {
        // Delete our temporary file
        File testFile = new File(TEST_CFG_FILE_1);
        // The exists check lets a test that never wrote the file, or removed it already, finish
        // without trouble.
        if ( testFile.exists() )
            testFile.delete();
        testFile = new File(TEST_CFG_FILE_2);
        if ( testFile.exists() )
            testFile.delete();
    }

    /**
     * Builds a suite from every public "test" method of this class, with the Class object looked
     * up once and cached in configTestClass.
     */
    public static Test suite() {
        // The first call stores the result of classForName; later calls reuse the cached Class. If
        // the lookup fails, classForName throws NoClassDefFoundError.
        return new TestSuite(configTestClass == null ? (configTestClass = classForName("dalvilor.util.config.ConfigFileXMLImplTest")) : configTestClass);
    }
    
    /**
     * Lets the tests run from the command line through the JUnit text runner, with no IDE or build
     * tool.
     */
    public static void main(String args[]) {
        TestRunner.run(suite());
    }

    // Check that the file contents matches exactly
    protected boolean compareFileContent( String filename, String content[] ) {
        // Stays true until a line differs; the final check also demands that the file and the
        // array have the same number of lines.
        boolean         retval = true;
        
        // A missing file is handled by the FileNotFoundException branch below; every other
        // failure, such as an I/O error, makes the method return false.
        try {
            // Open the file that we will read
            if (content == null)
                return false;
            // Read with the platform default charset, so expected lines with non-ASCII text would
            // depend on that setting.
            BufferedReader in = new BufferedReader(new FileReader(filename));
            // Counts the lines matched so far; after the loop it equals the number of lines read
            // unless a mismatch broke out early.
            int i=0;
            String line;
            // Read all lines in the source file
            while ((line = in.readLine()) != null) {
                // If the file has more lines than content, content[i] throws
                // ArrayIndexOutOfBoundsException, which the generic catch turns into false.
                // Example: with 5 expected lines and a 6-line file, i reaches 5 and the method
                // returns false.
                if ( content[i].compareTo( line ) != 0 ) {
                    retval = false;
                    break;
                }
                // Incremented only after a line matches, so with 8 expected lines and an 8-line
                // file that matches, i ends at 8.
                i++;
            }
            in.close();
            // A file shorter than content fails here: 7 matching lines against 8 expected leave
            // i=7, which is not 8. An empty file passes only when content has length 0.
            return retval && i == content.length;
        } catch (FileNotFoundException er) {
            // Test for empty result case
            if (content != null && content.length != 0)
                return false;
            else return true;
        } catch (Exception e) {
            // Covers the overflow index error and read failures; any of them counts as a mismatch.
            return false;
        }
    }
    
    // Compare two String arrays...
    protected boolean compareStringArray (String[] src, String[] dst) {
        // Both arrays must have the same length and equal elements in the same order; the same
        // values in another order fail.
        boolean retval = true;
        // A null on either side is never equal, not even null against null, so a getter returning
        // null fails tests that expect an empty array.
        if ( src == null || dst == null )
            return false;
        // Checked before the loop, so the loop below never indexes past the end of dst.
        if ( src.length != dst.length )
            return false;
        
        // Compares position by position with String.compareTo; a null element in src would throw
        // NullPointerException instead of returning false.
        for (int i=0; i<src.length; i++) {
            if ( src[i].compareTo( dst[i] ) != 0 ) {
                retval = false;
                break;
            }
        }
        // True only when every position matched, or when both arrays are empty.
        return retval;
    }

    // Dump the specified file contents to stdout
    protected void showFileContent( String filename ) {
        // Used only for diagnosis; any read error is swallowed, so calling this never makes a test
        // fail.
        try {
            // Open the file that we will read
            BufferedReader in = new BufferedReader(new FileReader(filename));
            // Numbering starts at 1, so the printed numbers are file line numbers, not indexes
            // into an expected array.
            int i=1;
            String line;
            // Read all lines in the source file
            while ((line = in.readLine()) != null) {
                System.out.println("Line(" + i + ") - " + line );
                i++;
            }
            in.close();
        } catch (Exception e) {
            // Asserting true has no effect; it only leaves the catch block non-empty.
            assertTrue (true);
        }
    }
    
    // Show the content of the String array...
    protected void showStringArray (String [] array) {
        // A null array prints nothing and is not treated as an error.
        if ( array == null )
            return;
        for (int i=0; i<array.length; i++) {
            System.out.println("Array[" + i + "] = " + array[i] );
        }
    }

    /**
     * Passes as long as neither the constructor nor flushAllUpdates throws for a file name holding
     * a '>' character; the result itself is never checked.
     */
    public void testIllegalFile () {
        ConfigFileXMLImpl efile = new ConfigFileXMLImpl("Illegal>.txt");
        efile.flushAllUpdates();  // For coverage only
    }
    
    /**
     * Checks how the no-argument constructor picks its file from the "ims.configFile" and
     * "XMLConfig.File" system properties. Both are left set when the test ends, and this affects
     * later tests in the same JVM.
     */
    public void testSysPropNames()
    {
        // getProperty with a default only returns that default and does not store it, so the next
        // lookup must still give null.
        System.getProperty("testprop","");
        String ret2 = System.getProperty("testprop");
        assertNull(ret2);
     
        // Two property names are checked: the older "XMLConfig.File" and the newer
        // "ims.configFile".
        String CFG_FN_PROP_OLD = "XMLConfig.File";
        String CFG_FN_PROP = "ims.configFile";
        // With both properties removed, the default store path is expected not to contain the test
        // file path.
        System.getProperties().remove(CFG_FN_PROP);
        System.getProperties().remove(CFG_FN_PROP_OLD);        
        ConfigFileXMLImpl config = new ConfigFileXMLImpl();
        String cfgFile = config.getConfigStore();
        // indexOf is used rather than equals, so the store path may be the given path expanded,
        // for example made absolute, as long as it contains the given text.
        assertTrue(cfgFile.indexOf(TEST_CFG_FILE_1)<0);
        
        // Only the old property is set, with the new one removed, so the old name alone must be
        // enough to pick the file.
        System.setProperty(CFG_FN_PROP_OLD,TEST_CFG_FILE_1);
        System.getProperties().remove(CFG_FN_PROP);
        config = new ConfigFileXMLImpl();
        cfgFile = config.getConfigStore();
        // Passing shows that the older property name is still honored when "ims.configFile" is
        // absent.
        assertTrue(cfgFile.indexOf(TEST_CFG_FILE_1)>=0);
        
        // Now only the new property is set; the old one is removed so the result cannot come from
        // it.
        System.setProperty(CFG_FN_PROP,TEST_CFG_FILE_1);
        System.getProperties().remove(CFG_FN_PROP_OLD);
        config = new ConfigFileXMLImpl();
        cfgFile = config.getConfigStore();
        // Passing shows that "ims.configFile" alone selects the file.
        assertTrue(cfgFile.indexOf(TEST_CFG_FILE_1)>=0);
    }

    // Test case for "public ConfigFileXMLImpl"
    public void testConstructor() {
        // Printed only to help when the path checks below fail.
        System.out.println(testConfig2.getConfigStore());
        // Exact lines expected after one write of "Name": the XML declaration, a Config root, the
        // key inside "main", and a value element tagged "en" because no language was given.
        String expected[] = new String[8];
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<main>";
        expected[3] = "<Name>";
        expected[4] = "<value xml:lang=\"en\">Value</value>";
        expected[5] = "</Name>";
        expected[6] = "</main>";
        expected[7] = "</Config>";
        
        // testConfig2's file holds nothing before this write; the assertion below expects this
        // single set to create the file without any flush, with caching left off.
        testConfig2.setConfigKeyValue( "Name", "Value" );
        File thisfile = new File(TEST_CFG_FILE_2);
        // The message names the path with forward slashes, while the check itself uses
        // File.separator, so only the message differs from the path on Windows.
        assertTrue("File \"../test/TEST_CFG_FILE_2.xml\" does not exists!", thisfile.exists());
        
        // Compare the file with the expected content
        assertTrue( "XML content does not match", compareFileContent(TEST_CFG_FILE_2, expected));
    }
    
    /**
     * Checks the default store location of the Configurator returned by
     * ConfiguratorManager.getInstance().
     */
    public void testConstructor2() {
    	// If testSysPropNames ran earlier in the same JVM, this property is still set and the
    	// whole check is skipped without failing.
    	String systemProp = System.getProperty("ims.configFile");

    	// Without "ims.configFile" the store defaults to "ims.xml" in the current directory
    	 if (systemProp == null) {
	    	// getInstance is a static accessor, so the instance may already exist from an earlier
	    	// call; the assertion then checks the store chosen at that time.
	    	Configurator config = ConfiguratorManager.getInstance();
	    	String configStore = config.getConfigStore();
	    	String currentStore=null;
	    	// "." resolves against the working directory, so the expected path is the canonical
	    	// form of the current directory plus "ims.xml".
	    	File file = new File(".");
	    	try {
	    		// getCanonicalPath can throw IOException; currentStore then stays null and the
	    		// assertEquals below fails unless configStore is null too.
	    		currentStore = file.getCanonicalPath() + File.separator + "ims.xml";
	    	} catch (Exception e) {
	    		assertTrue(true);
	    	}
	    	System.out.println(currentStore);
	    	System.out.println(configStore);
	    	// Exact string equality, so the store path must be canonical and use the platform
	    	// separator.
	    	assertEquals(currentStore, configStore);
    	 }
   }

    
    // Test case for "public String[] getAllConfigKeys"
    public void testGetAllConfigKeys() {
        // Note: These are listed in an ascending order by row/value
        String expected[] = new String[4];
        // The four main-area keys written by setUp; the "-Sec" keys in "Section" must not appear
        // here.
        expected[0] = "Name";
        expected[1] = "Name-jp";
        expected[2] = "Names";
        expected[3] = "Names-jp";
        
        // Without a subsection argument the main area is listed.
        String ret[] = testConfig1.getAllConfigKeys();
        assertTrue(compareStringArray(ret,expected));

        // A null subsection is expected to mean the main area, the same as the no-argument form.
        ret = testConfig1.getAllConfigKeys2(null);
        assertTrue(compareStringArray(ret,expected));

        // An empty subsection name is expected to mean the main area as well.
        ret = testConfig1.getAllConfigKeys2("");
        assertTrue(compareStringArray(ret,expected));
        
        // An empty store must give a non-null array of length 0, not null.
        ret = testConfig2.getAllConfigKeys();
        assertTrue(ret != null && ret.length == 0);
    }

    /**
     * Lists keys within one named subsection; keys of the main area must not appear.
     */
    public void testGetAllConfigKeys2() {
        // Note: These are listed in an ascending order by row/value
        String expected[] = new String[4];
        expected[0] = "Name-Sec";
        expected[1] = "Name-jp-Sec";
        expected[2] = "Names-Sec";
        expected[3] = "Names-jp-Sec";
        
        String subSection = "Section";
        
        // Exactly the four "-Sec" keys that setUp wrote into "Section", in this order.
        String ret[] = testConfig1.getAllConfigKeys2(subSection);
        assertTrue(compareStringArray(ret,expected));
        // An unknown subsection gives an empty array, not null.
        ret = testConfig1.getAllConfigKeys2("NotThere");
        assertTrue(ret != null && ret.length == 0);
    }
    
    // Test case for "String[] getAllConfigSubSections"
    public void testGetAllConfigSubSections () {
        // Note: These are listed in an ascending order
        String expected[] = new String[3];
        // By String.compareTo, "main" sorts after "Section", so this list is not in plain
        // code-point order; it matches the order in which each section is first written, main and
        // "Section" in setUp and "Section-1" below.
        expected[0] = "main";
        expected[1] = "Section";
        expected[2] = "Section-1";
        
        // We need to setup the subsection for this test...
        testConfig1.setConfigKeyValue2 ( "Section-1", "name", "value" );
        
        // Must also include the subsection created just above by a single write.
        String ret[] = testConfig1.getAllConfigSubSections();
        assertTrue(compareStringArray(ret,expected));
        // The untouched second store has no sections, so an empty array is expected.
        ret = testConfig2.getAllConfigSubSections();
        assertTrue(ret != null && ret.length == 0);
    }
    
    // Test case for "getCachedUpdateFlag"
    public void testGetCachedUpdateFlag() {
        // A freshly built store is expected to write through on each change, with caching off.
        boolean booleanRet = testConfig1.getCachedUpdateFlag();
        assertEquals(false,booleanRet);
    }
    
    // Test case for "String getConfigKeyLanguage (String keyName)"
    public void testGetConfigKeyLanguage () {
        // "Name" was written without a language, so the default "en" is expected.
        String stringRet = testConfig1.getConfigKeyLanguage ( "Name" );
        assertEquals("en", stringRet);
        stringRet = testConfig1.getConfigKeyLanguage ( "Name-jp" );
        assertEquals("jp", stringRet);        
        // A missing key reports null rather than a default language.
        stringRet = testConfig1.getConfigKeyLanguage ( "NotThere" );
        assertTrue(stringRet == null);
    }

    // Test case for "String getConfigKeyLanguage2 (String subSection, String keyName)"
    public void testGetConfigKeyLanguage2 () {
        // Same language checks, scoped to the "Section" subsection.
        String subSection = "Section";
        String stringRet = testConfig1.getConfigKeyLanguage2 ( subSection, "Name-Sec" );
        assertEquals("en", stringRet);
        stringRet = testConfig1.getConfigKeyLanguage2 ( subSection, "Name-jp-Sec" );
        assertEquals("jp", stringRet);
        stringRet = testConfig1.getConfigKeyLanguage2 ( subSection, "NotThere" );
        assertTrue(stringRet == null);        
    }

    /**
     * Writes a key with language "zh-cn" through the main-area setter and reads its language back
     * through the *2 getter with "" and null.
     */
    public void testGetConfigKeyLanguage22 () {
        String name = "ThisName";
        // The angle brackets make this value a test of markup characters in a value.
        String value = "<ThisValue>";  // Test CDATA
        String lang = "zh-cn";
        
        // Written without a subsection argument, so it lands in the main area.
        testConfig1.setConfigKeyValue(name, value, lang);
        // An empty subsection must find the same main-area key.
        String retLang = testConfig1.getConfigKeyLanguage2("", name);
        assertEquals (retLang, lang);
        
        // A null subsection must find it too.
        retLang = testConfig1.getConfigKeyLanguage2(null, name);
        assertEquals (retLang, lang);
    }

    // Test case for "getConfigKeyValue (String keyName)"
    public void testGetConfigKeyValue () {
        // Reads the "Name" key set in setUp; a missing key must give null.
        String stringRet = testConfig1.getConfigKeyValue ( "Name" );
        assertEquals("Value", stringRet);
        stringRet = testConfig1.getConfigKeyValue ( "NotThere" );
        assertTrue(stringRet == null);        
    }
    
    // Test case for "String getConfigKeyValue (String keyName, String defaultValue)"
    public void testGetConfigKeyValue1 () {
        // The default is returned only when the key is missing; a present key wins.
        String stringRet = testConfig1.getConfigKeyValue ( "Name", "Default Value" );
        assertEquals("Value", stringRet);
        stringRet = testConfig1.getConfigKeyValue ( "NotThere", "Default Value" );
        assertEquals("Default Value", stringRet);        
    }
    
    // Test case for "getConfigKeyValue2 (String subSection, String keyName)"
    public void testGetConfigKeyValue2 () {
        // Single-value reads scoped to "Section"; a missing key there gives null.
        String subSection = "Section";
        String stringRet = testConfig1.getConfigKeyValue2 ( subSection, "Name-Sec" );
        assertEquals("Value-sec", stringRet);
        stringRet = testConfig1.getConfigKeyValue2 ( subSection, "NotThere" );
        assertTrue(stringRet == null);        
    }
    
    // Test case for "String getConfigKeyValue2 (String subSection, String keyName, String defaultValue)"
    public void testGetConfigKeyValue21 () {
        // Same default rule as the main-area getter, applied within a subsection.
        String subSection = "Section";
        String stringRet = testConfig1.getConfigKeyValue2 ( subSection, "Name-Sec", "Default Value" );
        assertEquals("Value-sec", stringRet);
        stringRet = testConfig1.getConfigKeyValue2 ( subSection, "NotThere", "Default Value" );
        assertEquals("Default Value", stringRet);
    }

    /**
     * Checks round trips of values with markup characters and line breaks, and the meaning of ""
     * and null subsections for both getters and setters.
     */
    public void testGetConfigKeyValue22 () {
        String testName = "Test-Name";
        String testName1 = "Test-Name1";
        // Holds <, >, &, a newline, a carriage return and a quote; the equality checks below
        // demand every character back unchanged, \r included.
        String testValue =  "<Test-Value>&\n\r<\">";  // Test CDATA
        String testValue1 = "Test-Value1";
        
        // Written to the main area, then read back through the subsection getter with an empty
        // name.
        testConfig1.setConfigKeyValue(testName, testValue);
        String stringRet = testConfig1.getConfigKeyValue2("", testName);
        assertEquals(testValue, stringRet);
        
        // Test for method overloading
        stringRet = testConfig1.getConfigKeyValue2("", testName, "xxxx");
        // The default "xxxx" must not be used, because the key exists.
        assertEquals(testValue, stringRet);
        
        // A null subsection also resolves to the main area.
        stringRet = testConfig1.getConfigKeyValue2(null, testName);
        assertEquals(testValue, stringRet);
        
        // Test for 'NULL' Sub Section Case
        testConfig1.setConfigKeyValue2("", testName1, testValue1);
        // The key was set with an empty subsection, and the main-area getter must find it.
        stringRet = testConfig1.getConfigKeyValue(testName1);
        assertEquals(testValue1, stringRet);

        // Same value written again through a null subsection; the main-area getter must still read
        // it.
        testConfig1.setConfigKeyValue2(null, testName1, testValue1);
        stringRet = testConfig1.getConfigKeyValue(testName1);
        assertEquals(testValue1, stringRet);
    }
    
    /**
     * Reads a multi-value key through the single-value getter.
     */
    public void testGetConfigKeyValue23 () {
        String testName = "Test-Name";
        String expected[] = new String[2];
        expected[0] = "values0";
        expected[1] = "values1";

        // Test-Name is a multi value key
        testConfig1.setConfigKeyValues( testName, expected );
        // The single-value getter on a multi-value key is expected to return the values joined by
        // commas.
        String stringRet = testConfig1.getConfigKeyValue(testName);
        // Builds the expected string by hand: ["values0","values1"] gives "values0,values1", with
        // no spaces and no trailing comma.
        String stringExpect = "";
        for (int i=0; i<expected.length; i++) {
            if ( i > 0 )
                stringExpect += ",";
            stringExpect += expected[i];
        }
        // Any change to the separator or to the order of values in the store breaks this equality.
        assertEquals(stringExpect, stringRet);
    }

    // Test case for "public String[] getConfigKeyValues (String keyName)"
    public void testGetConfigKeyValues () {
        // Note: The order of these are important!
        String expected[] = new String[3];
        // Order matters because compareStringArray compares by position.
        expected[0] = "values0";
        expected[1] = "values1";
        expected[2] = "values2";
        // "Names" was stored with three values in setUp; they must come back in the same order.
        String ret[] = testConfig1.getConfigKeyValues( "Names" );
        assertTrue(compareStringArray(ret,expected));
        // A missing key gives a non-null empty array.
        ret = testConfig1.getConfigKeyValues( "NotThere" );
        assertTrue(ret != null && ret.length == 0);
    }

    // Test case for "public String[] getConfigKeyValues2 (String subSection, String keyName)"
    public void testGetConfigKeyValues2 () {
        // Note: The order of these are important!
        String expected[] = new String[3];
        // The section copy of the multi-value data from setUp.
        expected[0] = "values0-sec";
        expected[1] = "values1-sec";
        expected[2] = "values2-sec";
        String subSection = "Section";
        // Reads "Names-Sec" from "Section"; the order must match the one written.
        String ret[] = testConfig1.getConfigKeyValues2( subSection, "Names-Sec" );
        assertTrue(compareStringArray(ret,expected));
        // A missing key in an existing subsection also gives an empty array.
        ret = testConfig1.getConfigKeyValues2( subSection, "NotThere" );
        assertTrue(ret != null && ret.length == 0);
    }

    // Test for method overloading
    public void testGetConfigKeyValues21 () {
        // Multi-value data written to the main area and read back through the subsection getter.
        String expected[] = new String[3];
        expected[0] = "aaaa";
        expected[1] = "bbbb";
        expected[2] = "cccc";
        String testName = "testName";
        // No subsection argument, so the values go to the main area.
        testConfig1.setConfigKeyValues(testName, expected);
        // An empty subsection name must find the main-area values.
        String ret[] = testConfig1.getConfigKeyValues2("", testName);
        assertTrue(compareStringArray(ret,expected));
        // A null subsection must give the same values.
        ret = testConfig1.getConfigKeyValues2(null, testName);
        assertTrue(compareStringArray(ret,expected));
    }
    
    // Test case for "public boolean isKeyMultiValue (String keyName)"
    public void testIsKeyMultiValue () {
        // A key written with a single value is expected to report false.
        boolean booleanRet = testConfig1.isKeyMultiValue ( "Name" );
        assertEquals(false,booleanRet);
        booleanRet = testConfig1.isKeyMultiValue ( "Name-jp" );
        assertEquals(false,booleanRet);
        
        // Test when subSection is null or empty
        booleanRet = testConfig1.isKeyMultiValue2("", "Name-jp");
        // The *2 form with "" must resolve to the main area and give the same answer as
        // isKeyMultiValue.
        assertEquals(false,booleanRet);
        // The same holds for a null subsection.
        booleanRet = testConfig1.isKeyMultiValue2(null, "Name-jp");
        assertEquals(false,booleanRet);
        
        // Keys written with setConfigKeyValues and three values are expected to report true.
        booleanRet = testConfig1.isKeyMultiValue ( "Names" );
        assertEquals(true,booleanRet);
        booleanRet = testConfig1.isKeyMultiValue ( "Names-jp" );
        assertEquals(true,booleanRet);

        // A missing key reports false rather than throwing.
        booleanRet = testConfig1.isKeyMultiValue ( "NotThere" );
        assertEquals(false,booleanRet);
    }

    // Test case for "public boolean isKeyMultiValue2 (String subSection, String keyName)"
    public void testIsKeyMultiValue2 () {
        // Same multi-value checks, within "Section".
        String subSection = "Section";
        boolean booleanRet = testConfig1.isKeyMultiValue2 ( subSection, "Name-Sec" );
        assertEquals(false,booleanRet);
        booleanRet = testConfig1.isKeyMultiValue2 ( subSection, "Name-jp-Sec" );
        assertEquals(false,booleanRet);
        // Written in setUp with three values, so true is expected.
        booleanRet = testConfig1.isKeyMultiValue2 ( subSection, "Names-Sec" );
        assertEquals(true,booleanRet);
        booleanRet = testConfig1.isKeyMultiValue2 ( subSection, "Names-jp-Sec" );
        assertEquals(true,booleanRet);
        // Absent from "Section", so false.
        booleanRet = testConfig1.isKeyMultiValue2 ( subSection, "NotThere" );
        assertEquals(false,booleanRet);
    }
    
    // Test for "public void deleteConfigKey (String keyName)"
    public void testDeleteConfigKey() {
        // Writes a key, checks it exists, then deletes it and expects null.
        String name = "somename";
        String value = "somevalue";
        
        // The read right after the write proves the key existed, so the null after the delete
        // means removal and not a failed write.
        testConfig1.setConfigKeyValue(name, value);
        String ret = testConfig1.getConfigKeyValue(name);
        assertEquals(value, ret);
        
        // After the delete, the single-value getter gives null, the same as for a key that never
        // existed.
        testConfig1.deleteConfigKey(name);
        ret = testConfig1.getConfigKeyValue(name);
        assertNull(ret);
    }
    
    // Test for "public void deleteConfigKey2 (String subSection, String keyName)"
    public void testDeleteConfigKey2() {
        // Same write, check and delete sequence, within a named subsection.
        String section = "somesection";
        String name = "somename";
        String value = "somevalue";
        
        // Writing to a new subsection name creates it along with the key.
        testConfig1.setConfigKeyValue2(section, name, value);
        String ret = testConfig1.getConfigKeyValue2(section, name);
        assertEquals(value, ret);
        
        // Only the key is deleted; whether the empty subsection stays is not checked here.
        testConfig1.deleteConfigKey2(section, name);
        ret = testConfig1.getConfigKeyValue2(section, name);
        assertNull(ret);
    }

    // Test case for "public void setCachedUpdateFlag (boolean flag)"
    public void testSetCachedUpdateFlag() {
        // Turn on the cache flag... 
        // Verify that no changes have been written to the file
        // Verify that we can flush the output to file
        testConfig2.setCachedUpdateFlag (true);
        // With caching on, changes are expected to stay in memory until a flush.
        assertEquals (true, testConfig2.getCachedUpdateFlag());
        // Made while caching is on, so it is not expected to reach the file yet.
        testConfig2.setConfigKeyValue( "Name", "Value" );
        // An empty expected array passes when the file is missing, through the
        // FileNotFoundException branch, or when the file exists with no lines.
        assertTrue( compareFileContent(TEST_CFG_FILE_2, new String[0]) );
        
        // Now turn off the cache flag
        testConfig2.setCachedUpdateFlag (false);
        // Switching caching off is checked only through the getter; the file content is checked
        // after the explicit flush below.
        assertEquals (false, testConfig2.getCachedUpdateFlag());

        // Same 8 lines that testConstructor expects for a single "Name" write.
        String expected[] = new String[8];
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<main>";
        expected[3] = "<Name>";
        expected[4] = "<value xml:lang=\"en\">Value</value>";
        expected[5] = "</Name>";
        expected[6] = "</main>";
        expected[7] = "</Config>";
        
        // This code will force a flush of the updates to the file...
        // Then it will compare the expected content
        testConfig2.flushAllUpdates();
        // Passes only if flushAllUpdates wrote the write that was held back while caching was on.
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
    }
   
    // Test case for "public void setConfigKeyValue (String keyName, String keyValue)"
    public void testSetConfigKeyValue() {
        // Test (main section) setting / removing a key value
        String expected[] = new String[8];
        // Expected file after writing Key-1 into the main area, tagged "en" by default.
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<main>";
        expected[3] = "<Key-1>";
        expected[4] = "<value xml:lang=\"en\">My Value</value>";
        expected[5] = "</Key-1>";
        expected[6] = "</main>";
        expected[7] = "</Config>";
        
        // With caching off, each set is expected to rewrite the file at once, so the check can
        // follow right away.
        testConfig2.setConfigKeyValue ( "Key-1", "My Value" );
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
        
        // --- Test Remove Case ----
        expected = new String[5];
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<main>";
        expected[3] = "</main>";
        expected[4] = "</Config>";
        
        // A null value removes the key.
        testConfig2.setConfigKeyValue ( "Key-1", null );
        // After removal only the empty "main" element is left, 5 lines in all; the section itself
        // is kept.
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
    }
    
    // Test case for "public void setConfigKeyValue (String keyName, String keyValue, String language)"
    public void testSetConfigKeyValue1() {
        // Test (main section) setting / removing a key value with language
        String expected[] = new String[8];
        // Same layout as the default-language case, but the value element carries the language
        // given.
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<main>";
        expected[3] = "<Key-1>";
        expected[4] = "<value xml:lang=\"jp\">My Value</value>";
        expected[5] = "</Key-1>";
        expected[6] = "</main>";
        expected[7] = "</Config>";
        
        // The three-argument form tags the value with "jp" instead of "en".
        testConfig2.setConfigKeyValue ( "Key-1", "My Value", "jp" );
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
        
        // --- Test Remove Case ----
        expected = new String[5];
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<main>";
        expected[3] = "</main>";
        expected[4] = "</Config>";
        
        // The two-argument setter with null removes a key that was written with a language.
        testConfig2.setConfigKeyValue ( "Key-1", null );
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
    }

    // Test case for "public void setConfigKeyValue2 (String subSection, String keyName, String keyValue)"
    public void testSetConfigKeyValue2() {
        // Two subsections, each with one key; they are expected in the order they were created,
        // not sorted.
        String expected[] = new String[13];
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<Section-A>";
        expected[3] = "<Key-1>";
        expected[4] = "<value xml:lang=\"en\">My Value</value>";
        expected[5] = "</Key-1>";
        expected[6] = "</Section-A>";
        expected[7] = "<Section-B>";
        expected[8] = "<Key-1>";
        expected[9] = "<value xml:lang=\"en\">My Value</value>";
        expected[10] = "</Key-1>";
        expected[11] = "</Section-B>";
        expected[12] = "</Config>";
        
        // Section-A is written first and must come first in the file.
        testConfig2.setConfigKeyValue2 ( "Section-A", "Key-1", "My Value" );
        testConfig2.setConfigKeyValue2 ( "Section-B", "Key-1", "My Value" );
        // Neither section is "main"; the main element is not expected, as it was never written.
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
        
        // --- Test Remove Case ---
        expected = new String[10];
        // After removing Section-B's only key, its element stays empty in place: 10 lines in all.
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<Section-A>";
        expected[3] = "<Key-1>";
        expected[4] = "<value xml:lang=\"en\">My Value</value>";
        expected[5] = "</Key-1>";
        expected[6] = "</Section-A>";
        expected[7] = "<Section-B>";
        // The empty Section-B keeps its place after Section-A instead of being dropped.
        expected[8] = "</Section-B>";
        expected[9] = "</Config>";
        
        // A null value through the section setter removes only that key.
        testConfig2.setConfigKeyValue2 ( "Section-B", "Key-1", null );
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
        
        // ---- Test - Add Key to Section-B ---
        expected = new String[13];
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<Section-A>";
        expected[3] = "<Key-1>";
        expected[4] = "<value xml:lang=\"en\">My Value</value>";
        expected[5] = "</Key-1>";
        expected[6] = "</Section-A>";
        expected[7] = "<Section-B>";
        expected[8] = "<Key-2>";
        expected[9] = "<value xml:lang=\"en\">New Value</value>";
        expected[10] = "</Key-2>";
        expected[11] = "</Section-B>";
        expected[12] = "</Config>";
        
        // A new key in the existing, now empty, Section-B goes inside it, not into a new element
        // at the end.
        testConfig2.setConfigKeyValue2 ( "Section-B", "Key-2", "New Value" );
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
    }

    // Test case for "public void setConfigKeyValue2 (String subSection, String keyName, String keyValue, String language)"
    public void testSetConfigKeyValue21() {
        // Each section keeps its own language tag for the same key name.
        String expected[] = new String[13];
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<Section-A>";
        expected[3] = "<Key-1>";
        expected[4] = "<value xml:lang=\"jp\">My Value</value>";
        expected[5] = "</Key-1>";
        expected[6] = "</Section-A>";
        expected[7] = "<Section-B>";
        expected[8] = "<Key-1>";
        // "ch-zn" is passed through as given; it is expected to be written as the attribute value
        // without change.
        expected[9] = "<value xml:lang=\"ch-zn\">My Value</value>";
        expected[10] = "</Key-1>";
        expected[11] = "</Section-B>";
        expected[12] = "</Config>";
        
        // The four-argument form sets the language for a value within a subsection.
        testConfig2.setConfigKeyValue2 ( "Section-A", "Key-1", "My Value", "jp" );
        testConfig2.setConfigKeyValue2 ( "Section-B", "Key-1", "My Value", "ch-zn" );
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
        
        // --- Test Remove Case ---
        expected = new String[10];
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<Section-A>";
        expected[3] = "<Key-1>";
        expected[4] = "<value xml:lang=\"jp\">My Value</value>";
        expected[5] = "</Key-1>";
        expected[6] = "</Section-A>";
        expected[7] = "<Section-B>";
        expected[8] = "</Section-B>";
        expected[9] = "</Config>";
        
        // A null value with a null language also removes the key, leaving Section-B empty.
        testConfig2.setConfigKeyValue2 ( "Section-B", "Key-1", null, null );
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
    }

    // Test case for "public void setConfigKeyValues (String keyName, String [] keyValues)"
    public void testSetConfigKeyValues() {
        // Three values for one key, each expected on its own value line.
        String keyValues[] = new String[3];
        keyValues[0] = "Value 1";
        keyValues[1] = "Value 2";
        keyValues[2] = "Value 3";
        
        // Every value line carries the default "en" tag, and the lines keep the order of the
        // array.
        String expected[] = new String[10];
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<main>";
        expected[3] = "<Key-1>";
        expected[4] = "<value xml:lang=\"en\">Value 1</value>";
        expected[5] = "<value xml:lang=\"en\">Value 2</value>";
        expected[6] = "<value xml:lang=\"en\">Value 3</value>";
        expected[7] = "</Key-1>";
        expected[8] = "</main>";
        expected[9] = "</Config>";
        
        // Writes all three values under one key element in the main area.
        testConfig2.setConfigKeyValues ( "Key-1", keyValues );
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
        
        // ---- Test Remove Case ---
        expected = new String[5];
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<main>";
        expected[3] = "</main>";
        expected[4] = "</Config>";
        
        // A null array removes the key and all of its values.
        testConfig2.setConfigKeyValues ( "Key-1", null );
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
    }

    // Test case for "public void setConfigKeyValues (String keyName, String [] keyValues, String language)"
    public void testSetConfigKeyValues1() {
        // Same as the previous test, with each value tagged "jp".
        String keyValues[] = new String[3];
        keyValues[0] = "Value 1";
        keyValues[1] = "Value 2";
        keyValues[2] = "Value 3";
        
        String expected[] = new String[10];
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<main>";
        expected[3] = "<Key-1>";
        expected[4] = "<value xml:lang=\"jp\">Value 1</value>";
        expected[5] = "<value xml:lang=\"jp\">Value 2</value>";
        expected[6] = "<value xml:lang=\"jp\">Value 3</value>";
        expected[7] = "</Key-1>";
        expected[8] = "</main>";
        expected[9] = "</Config>";
        
        // The language argument applies to every value in the array.
        testConfig2.setConfigKeyValues ( "Key-1", keyValues, "jp" );
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
        
        // ---- Test Remove Case ---
        expected = new String[5];
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<main>";
        expected[3] = "</main>";
        expected[4] = "</Config>";
        
        // A null array with a null language also removes the key.
        testConfig2.setConfigKeyValues ( "Key-1", null, null );
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
    }
    
    // Test case for "public void setConfigKeyValues2 (String subSection, String keyName, String [] keyValues)"
    public void testSetConfigKeyValues2() {
        // Multi-value data written into a named subsection.
        String keyValues[] = new String[3];
        keyValues[0] = "Value 1";
        keyValues[1] = "Value 2";
        keyValues[2] = "Value 3";
        
        String expected[] = new String[10];
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<Section-A>";
        expected[3] = "<Key-1>";
        expected[4] = "<value xml:lang=\"en\">Value 1</value>";
        expected[5] = "<value xml:lang=\"en\">Value 2</value>";
        expected[6] = "<value xml:lang=\"en\">Value 3</value>";
        expected[7] = "</Key-1>";
        expected[8] = "</Section-A>";
        expected[9] = "</Config>";
        
        // Creates Section-A on first write and puts the key inside it.
        testConfig2.setConfigKeyValues2 ( "Section-A", "Key-1", keyValues );
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
        
        // ---- Test Remove Case ---
        expected = new String[5];
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<Section-A>";
        expected[3] = "</Section-A>";
        expected[4] = "</Config>";
        
        // The three-argument section form with null removes the key but keeps the empty Section-A.
        testConfig2.setConfigKeyValues2 ( "Section-A", "Key-1", null );
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
    }
    
    // Test case for "public void setConfigKeyValues2 (String subSection, String keyName, String [] keyValues, String language)"
    public void testSetConfigKeyValues21() {
        // Tests the four-argument multi-value setter, then its "" and null subsection cases on
        // testConfig1.
        String keyValues[] = new String[3];
        keyValues[0] = "Value 1";
        keyValues[1] = "Value 2";
        keyValues[2] = "Value 3";
        
        String expected[] = new String[10];
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<Section-A>";
        expected[3] = "<Key-1>";
        expected[4] = "<value xml:lang=\"jp\">Value 1</value>";
        expected[5] = "<value xml:lang=\"jp\">Value 2</value>";
        expected[6] = "<value xml:lang=\"jp\">Value 3</value>";
        expected[7] = "</Key-1>";
        expected[8] = "</Section-A>";
        expected[9] = "</Config>";
        
        // Every value in Section-A is tagged "jp".
        testConfig2.setConfigKeyValues2 ( "Section-A", "Key-1", keyValues, "jp" );
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
        
        // ---- Test Remove Case ---
        expected = new String[5];
        expected[0] = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        expected[1] = "<Config>";
        expected[2] = "<Section-A>";
        expected[3] = "</Section-A>";
        expected[4] = "</Config>";
        
        // The removal uses the three-argument form, though the values were written with the
        // four-argument one.
        testConfig2.setConfigKeyValues2 ( "Section-A", "Key-1", null );
        assertTrue( compareFileContent(TEST_CFG_FILE_2, expected) );
        
        // The remaining checks use testConfig1 and compare through getters, not file lines.
        String[] retVals;
        // Test when subSection is null and ""
        testConfig1.setConfigKeyValues2(null, "Key-1", keyValues, "jp");
        // Values written with a null subsection must be readable through the main-area getter, in
        // the same order.
        retVals = testConfig1.getConfigKeyValues("Key-1");
        assertTrue(compareStringArray(retVals, keyValues));
        
        // Writing again with an empty subsection replaces the same main-area key with the same
        // values.
        testConfig1.setConfigKeyValues2("", "Key-1", keyValues, "jp");
        retVals = testConfig1.getConfigKeyValues("Key-1");
        assertTrue(compareStringArray(retVals, keyValues));
    }
    
    // Test for method overloading
    public void testSetConfigKeyValues22 () {
        // Checks that the *2 setters treat "" and null subsections as the main area, both with and
        // without a language.
        String name = "name1";
        String value = "value1";
        String lang = "en";
        
        // Read back through the main-area getter to confirm where the write landed.
        testConfig1.setConfigKeyValue2("", name, value);
        String ret = testConfig1.getConfigKeyValue(name);
        assertEquals(value, ret);
        
        // The same key written through null must still read back as the same value.
        testConfig1.setConfigKeyValue2(null, name, value);
        ret = testConfig1.getConfigKeyValue(name);
        assertEquals(value, ret);
        
        // The language form with an empty subsection; its "en" must be readable through the
        // main-area language getter.
        testConfig1.setConfigKeyValue2("", name, value, lang);
        ret = testConfig1.getConfigKeyLanguage(name);
        assertEquals(lang, ret);
        
        // The same through a null subsection.
        testConfig1.setConfigKeyValue2(null, name, value, lang);
        ret = testConfig1.getConfigKeyLanguage(name);
        assertEquals(lang, ret);
    }
    
    // Test case for encrypted values
    public void testEncryptedValue () {
        // EncryptConfiguration reads and writes values of the given store; the test checks how it
        // changes what is stored.
        EncryptConfiguration ec = new EncryptConfiguration();
        
        // A key name and two plain values; the second value is used for the update through
        // setEncryptedKeyValue.
        String keyString = "testpasswordkey";
        String valueString = "testpasswordvalue";
        // Any readable value works here; the test only needs one that differs from valueString.
        String valueString2 = "afjadsfl;jkasdfljk";
        
        // Test - Set Key/Value
        testConfig2.setConfigKeyValue( keyString, valueString );
        
        // Test - Get by testConfig directly
        assertTrue ( testConfig2.getConfigKeyValue(keyString).compareTo(valueString) == 0 );
        
        // Test - Get Key Value and Decode it
        assertTrue ( ec.getEncryptedKeyValue(testConfig2,keyString).compareTo(valueString) == 0 );
        
        // Test - Get by testConfig directly after decoding
        assertFalse ( testConfig2.getConfigKeyValue(keyString).compareTo(valueString) == 0 );
        // Reading through EncryptConfiguration again must still return the original plain value.
        assertTrue ( ec.getEncryptedKeyValue(testConfig2,keyString).compareTo(valueString) == 0 );
        
        // Test - Encode an update to the key value...
        try {
            // setEncryptedKeyValue may throw a checked exception, so it is wrapped; any failure
            // prints the stack trace and fails the test.
            ec.setEncryptedKeyValue(testConfig2, keyString, valueString2);
        } catch ( Exception e ) {
            e.printStackTrace();
            // Fails the test on purpose when the encrypted write throws.
            assertTrue (false);
        }
        // The new value must read back in plain form through EncryptConfiguration.
        assertTrue ( ec.getEncryptedKeyValue(testConfig2,keyString).compareTo(valueString2) == 0 );
    }

    /**
     * Lazily filled by suite(); stays null until the first call.
     */
    static Class configTestClass;

    /**
     * Looks up a class by name and turns the checked ClassNotFoundException into an unchecked
     * error, so suite() needs no throws clause.
     */
    static Class classForName(String className) {
        try {
            // Loads and initializes the class through the caller's class loader.
            return Class.forName(className);
        } catch (ClassNotFoundException notFound) {
            // initCause keeps the ClassNotFoundException as the cause; the cast is needed because
            // initCause returns Throwable.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(notFound);
        }
    }

}
