/*
 * Reads the imsMetaData.xml file that sits beside the config store and collects the name attribute
 * of every config_key element into keyNames. testInMetaData then uses reflection over the public
 * fields of ConfigKeyNames and asserts that each value not in excludedKeys appears in that list.
 * The constructor does the file parsing, so each test instance reads the metadata once, and
 * tearDown discards the list.
 */
package dalvilor.util.config;

import dalvilor.util.FileUtils;
import dalvilor.util.XmlHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.xpath.XPath;

/**
 * A JUnit test case to ensure that the ConfigKeyName values are all
 * present in the metadata
 */
public class ConfigKeyNamesTest extends TestCase {
    
    /**
     * Holds the metadata key names; it is filled in the constructor and cleared in tearDown.
     */
    private ArrayList keyNames;
    
    // List of keys to exclude from search
    private String[] excludedKeys = {
            ConfigKeyNames.PROVISIONING_ENABLED,
            ConfigKeyNames.PROVISIONING_SEARCH_ATTRS,
            ConfigKeyNames.PROVISIONING_QUEUE_TYPE,
            ConfigKeyNames.PROVISIONING_QUEUE_POLL_MSECS,
            ConfigKeyNames.PROVISIONING_MAX_WORKER_THREADS,
            ConfigKeyNames.PROVISIONING_ENT_DIR_ID_LIST,
            ConfigKeyNames.PROVISIONING_PWD_DELIVERY_SUBJECT,
            ConfigKeyNames.PROVISIONING_PWD_DELIVERY_BODY,
            ConfigKeyNames.LICENSE_INSTALL_TIMESTAMP
    };
    
	public ConfigKeyNamesTest(String name) {
		super(name);
        keyNames = new ArrayList();
        
        Configurator config = ConfiguratorManager.getInstance();
        String cfgFile = config.getConfigStore();
        File f = new File(cfgFile);
        // The metadata file is looked up in the directory that contains the config store file.
        String directory = f.getParent();
        
        String metadataFilename = directory + "\\" + "imsMetaData.xml";
        
        try {
            String metadata = FileUtils.getStringFromFile(metadataFilename);
            Document doc = XmlHelper.toJdom(metadata);
            
            // The "//" axis matches config_key elements at any depth in the document.
            List configKeyObjs = XPath.selectNodes(doc, "//config_key");
            
            for (Iterator iter = configKeyObjs.iterator(); iter.hasNext(); ) {
                Element elem = (Element) iter.next();
                String keyname = elem.getAttributeValue("name");
                
                // Elements without a name attribute give null and are skipped.
                if(keyname != null) {
                    keyNames.add(keyname);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fail("Error parsing metadata");
        }
	}

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
        keyNames.clear();
        keyNames = null;
	}
    
    public void testInMetaData() {
        ArrayList excluded = new ArrayList();
        excluded.addAll(Arrays.asList(excludedKeys));

        // getFields returns only public fields, and every public field of ConfigKeyNames is a
        // static String constant.
        Field[] fields = loadClass("dalvilor.util.config.ConfigKeyNames").getFields();
        
        for(int i = 0; i < fields.length; ++i) {
            Field keyField = fields[i];
            
            try {
                // Passing null as the instance works because the fields are static.
                String keyname = (String) keyField.get(null);
                
                //Only those keys that we did not explicitly exclude, should be present in the metdata
                if(!excluded.contains(keyname)) {
                    assertTrue("Config key '" + keyname + "' does not exist in the meta-data!", keyNames.contains(keyname));
                }
            } catch (Exception e) {
                e.printStackTrace();
                fail("Error obtaining a config key name - " + e.getMessage());
            }
        }
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError so callers need no try
     * block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        } 
    }
}
