/*
 * Loads a UTF-8 XML configuration file into a DOM tree and serves string settings from it, laid
 * out as a Config root, subsection elements under it, key elements under those and one or more
 * value elements per key. Getters find the subsection among the root's direct children, take the
 * first element matching the key name anywhere below it, and read its value children. Setters
 * rebuild that key element and, unless cached-update mode is on, rewrite the whole file at once
 * through flushAllUpdates. flushAllUpdates drives a recursive writer that prints into the fOut
 * field. Nearly every method is synchronized on the instance, so edits, reads and the shared
 * document and writer fields are used by one thread at a time.
 */
package dalvilor.util.config;

import dalvilor.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ConfigFileXMLImpl implements Configurator {

	/**
	 * Joins several value texts into the single string returned by getConfigKeyValue2.
	 */
	private static String delim = ",";

	/**
	 * Subsection used whenever a caller passes null or an empty subsection name.
	 */
	private static String defaultSubSection = "main";

	/**
	 * When true, setters change only the in-memory tree and the caller must call flushAllUpdates
	 * to persist them.
	 */
	private boolean fCached = false;

	/**
	 * The first property is read first and the second only if the first is unset; with neither set
	 * the relative default path is used, which getConfigStore resolves against the working
	 * directory.
	 */
	private String cfgFileSysProp = "ims.configFile";
	private String cfgFileSysPropOld = "XMLConfig.File";
	private String imsCfgFilename = "../config/ims.xml";

	/**
	 * configNode is the Config element found or created by initXMLDocument; both stay null when no
	 * parser could be built, and every getter then returns null or an empty array.
	 */
	private Document document = null;
	private Element configNode = null;

    /**
     * Replaced on each flushAllUpdates; writeNode and normalizeAndPrint print only through it, so
     * they can run only after a flush has set it.
     */
    private PrintWriter fOut;         // writer

    /**
     * Selects canonical output in writeNode and normalizeAndPrint: no declaration or doctype,
     * entity references expanded, CDATA escaped as text and carriage returns escaped.
     * flushAllUpdates sets it false before every write.
     */
    private boolean fCanonical;       // canonical XML
	
	private static final Logger logger =
		Logger.getLogger(ConfigFileXMLImpl.class.getName());

	public ConfigFileXMLImpl() {
		
		String fname = System.getProperty(cfgFileSysProp); 
		if (fname == null)
			fname = System.getProperty(cfgFileSysPropOld);
		if (fname != null)
			imsCfgFilename = fname;			

		initXMLDocument();
	}

	/**
	 * Uses the given path as is, without consulting either system property.
	 */
	public ConfigFileXMLImpl(String filename) {
		imsCfgFilename = filename;
		initXMLDocument();   
	}

	synchronized public String getConfigStore() {
		File file = new File(imsCfgFilename);
		return(file.getAbsolutePath());
	}

	synchronized public String getConfigKeyValue(String keyname) {
		return(getConfigKeyValue2(defaultSubSection, keyname));
	}

	/**
	 * Example: with <main><port><value>80</value><value>81</value></port></main> the call ("main",
	 * "port") returns "80,81". If the first value element has no child, the result is null even
	 * when later values have text; later empty values are skipped. The key is searched among all
	 * descendants, so a deeper element with that name can match.
	 */
	synchronized public String getConfigKeyValue2(String subSection, 
				String keyname) {
		String retVal = null;
		if ("".equals(subSection) || subSection == null)
			subSection = defaultSubSection;

		Element subSecNode = getElementforConfig(subSection);
		if (subSecNode != null) {
			NodeList list = subSecNode.getElementsByTagName(keyname);
			if (list.getLength() > 0 && 
					list.item(0).getNodeType() == Node.ELEMENT_NODE) {          
				Element elem = (Element)(list.item(0));
				NodeList values = elem.getElementsByTagName("value");
				if (values.getLength() > 0) {
					Node node = values.item(0).getFirstChild();
					if (node == null) {
						return null;
					}

					retVal = node.getNodeValue();
					for (int i = 1; i < values.getLength(); i++) {
						Node curNode = values.item(i);
						if (curNode != null) {
							Node firstChildNode = curNode.getFirstChild();
							if (firstChildNode != null) {
								retVal = retVal + delim +
										     firstChildNode.getNodeValue();
							}
						}
					}
				}
			}
		}

		return retVal;
	}

	synchronized public String getConfigKeyValue(String keyname, 
				String defaultValue) {
		return(getConfigKeyValue2(defaultSubSection, keyname, defaultValue));
	}

	/**
	 * Falls back to the default only when the two-argument lookup yields null, which includes a
	 * first value element with no text.
	 */
	synchronized public String getConfigKeyValue2(String subSection, 
				String keyname, String defaultValue) {

		if ("".equals(subSection) || subSection == null)
			subSection = defaultSubSection;

		String retVal = getConfigKeyValue2(subSection, keyname);
		if (retVal == null) {
			return defaultValue;
		}

		return retVal;
	}

	synchronized public String[] getConfigKeyValues(String keyname) {
		return(getConfigKeyValues2(defaultSubSection, keyname));
	}

	/**
	 * With the example above this returns {"80", "81"}; value elements without children are left
	 * out, and a missing subsection or key gives an empty array, never null.
	 */
	synchronized public String[] getConfigKeyValues2(String subSection, 
				String keyname) {
		String[] retVal = new String[0];
		if ("".equals(subSection) || subSection == null)
			subSection = defaultSubSection;

		Element subSecNode = getElementforConfig(subSection);
		if (subSecNode != null) {
			NodeList list = subSecNode.getElementsByTagName(keyname);
			if (list.getLength() > 0 && 
					list.item(0).getNodeType() == Node.ELEMENT_NODE) {
				Element elem = (Element)(list.item(0));
				ArrayList valueList = new ArrayList();
				NodeList values = elem.getElementsByTagName("value");
				for (int i = 0; i < values.getLength(); i++) {
					if (values.item(i).hasChildNodes()) {
						valueList.add(values.item(i).getFirstChild().getNodeValue());
					}
				}
				retVal = new String[valueList.size()];
				valueList.toArray(retVal);
			}
		}

		return retVal;
	}

	synchronized public String getConfigKeyLanguage(String keyname) {
		return(getConfigKeyLanguage2(defaultSubSection, keyname));
	}

	/**
	 * Only the first value element's xml:lang attribute is read, even when the key holds several
	 * values.
	 */
	synchronized public String getConfigKeyLanguage2(String subSection, 
				String keyname) {
		String retVal = null;
		if ("".equals(subSection) || subSection == null)
			subSection = defaultSubSection;

		Element subSecNode = getElementforConfig(subSection);
		if (subSecNode != null) {
			NodeList list = subSecNode.getElementsByTagName(keyname);
			if (list.getLength() > 0 && 
					list.item(0).getNodeType() == Node.ELEMENT_NODE) {
				Element elem = (Element)(list.item(0));
				NodeList values = elem.getElementsByTagName("value");
				if (values.getLength() > 0 && 
						values.item(0).getNodeType() == Node.ELEMENT_NODE) {
						// only return language for the first value
						Element vlem = (Element)(values.item(0));
						retVal = vlem.getAttribute("xml:lang");
				}
			}
		}

		return retVal;
	}

	synchronized public void setConfigKeyValue(String keyName, 
				String keyValue) {
		setConfigKeyValue2(defaultSubSection, keyName, keyValue, "en");
	}

	synchronized public void setConfigKeyValue2(String subSection, 
				String keyName, String keyValue) {
		setConfigKeyValue2(subSection, keyName, keyValue, "en");
	}

	synchronized public void setConfigKeyValue(String keyName, 
				String keyValue, String keyLanguage) {
		setConfigKeyValue2(defaultSubSection, keyName, keyValue, keyLanguage);
	}

	/**
	 * The first element named keyName below the subsection is removed and a fresh key element is
	 * appended at the end of the subsection. That match must be a direct child of the subsection,
	 * because removeChild throws a DOMException otherwise. A null or empty keyValue leaves the key
	 * removed, which is how deleteConfigKey works. A missing subsection is created under the root.
	 */
	synchronized public void setConfigKeyValue2(String subSection, 
				String keyName, String keyValue, String keyLanguage) {
		boolean changed = false;
		if ("".equals(subSection) || subSection == null)
			subSection = defaultSubSection;

		Element subSecNode = getElementforConfig(subSection);
		if (subSecNode == null && configNode != null) {
			// create a new subsection
			subSecNode = document.createElement(subSection);
			configNode.appendChild(subSecNode);
			changed = true;
		}

		if (subSecNode != null) {
			NodeList list = subSecNode.getElementsByTagName(keyName);
			if (list.getLength() > 0) {
				subSecNode.removeChild(list.item(0));
			}

			if (keyValue != null && !keyValue.equals("")) {
				Element key = document.createElement(keyName);
				Element value = document.createElement("value");
				value.setAttribute("xml:lang", keyLanguage);
				value.appendChild(document.createTextNode(keyValue));
				key.appendChild(value);
				subSecNode.appendChild(key);
			}

			// Set whenever a subsection exists, so with caching off every call rewrites the file,
			// even when nothing was removed or added.
			changed = true;
		}

		if (changed && !fCached)
			flushAllUpdates();
	}

	synchronized public void setConfigKeyValues(String keyName, 
				String[] keyValues) {
		setConfigKeyValues2(defaultSubSection, keyName, keyValues, "en");
	}

	synchronized public void setConfigKeyValues2(String subSection, 
				String keyName, String[] keyValues) {
		setConfigKeyValues2(subSection, keyName, keyValues, "en");
	}

	synchronized public void setConfigKeyValues(String keyName, 
				String[] keyValues, String keyLanguage) {
		setConfigKeyValues2(defaultSubSection, keyName, keyValues, keyLanguage);
	}

	/**
	 * Only non-empty entries become value elements. For {"a", "", "b"} the key gets two values.
	 * The key element is attached only if at least one value was added, so null or all-empty input
	 * deletes the key.
	 */
	synchronized public void setConfigKeyValues2(String subSection, 
					String keyName, String[] keyValues, String keyLanguage) {
		boolean changed = false;
		if ("".equals(subSection) || subSection == null)
			subSection = defaultSubSection;

		Element subSecNode = getElementforConfig(subSection);
		if (subSecNode == null && configNode != null) {
			// create a new subsection
			subSecNode = document.createElement(subSection);
			configNode.appendChild(subSecNode);
			changed = true;
		}

		if (subSecNode != null) {
			NodeList list = subSecNode.getElementsByTagName(keyName);
			if (list.getLength() > 0) {
				subSecNode.removeChild(list.item(0));
			}

			Element key = document.createElement(keyName);
			if (keyValues != null) {
				for (int i = 0; i < keyValues.length; i++) {
					if (keyValues[i] != null && !keyValues[i].equals("")) {
						Element value = document.createElement("value");
						value.setAttribute("xml:lang", keyLanguage);
						value.appendChild(document.createTextNode(keyValues[i]));
						key.appendChild(value);
					}
				}
				if (key.hasChildNodes()) {
					subSecNode.appendChild(key);
				}
			}
			changed = true;
		}

		if (changed && !fCached)
			flushAllUpdates();
	}

	synchronized public String[] getAllConfigKeys() {
		return(getAllConfigKeys2(defaultSubSection));
	}

	/**
	 * Returns the names of the direct element children of the subsection in document order, with
	 * duplicates kept; text and comment nodes are skipped.
	 */
	synchronized public String[] getAllConfigKeys2(String subSection) {
		if ("".equals(subSection) || subSection == null)
			subSection = defaultSubSection;

		Element subSecNode = getElementforConfig(subSection);
		if (subSecNode != null) {
			NodeList list = subSecNode.getChildNodes();
			ArrayList names = new ArrayList();
			for (int i = 0; i < list.getLength(); i++) {
				if (list.item(i).getNodeType() == Node.ELEMENT_NODE) {
					names.add(list.item(i).getNodeName());
				}
			}        
			String[] retList = new String[names.size()];
			names.toArray(retList);
			return retList;
		}

		return new String[0];
	}

	/**
	 * Lists the root's direct element children in document order.
	 */
	synchronized public String[] getAllConfigSubSections() {

		if (configNode != null) {
			NodeList list = configNode.getChildNodes();
			ArrayList names = new ArrayList();
			for (int i = 0; i < list.getLength(); i++) {
				if (list.item(i).getNodeType() == Node.ELEMENT_NODE) {
					names.add(list.item(i).getNodeName());
				}
			}        
			String[] retList = new String[names.size()];
			names.toArray(retList);
			return retList;
		}

		return new String[0];
	}

	synchronized public boolean isKeyMultiValue(String keyname) {
		return isKeyMultiValue2(defaultSubSection, keyname);
	}

	/**
	 * Counts every value element under the first matching key, including empty ones, so two
	 * values, one of them empty, still report true.
	 */
	synchronized public boolean isKeyMultiValue2(String subSection, 
				String keyname) {
		boolean ret = false;
		if ("".equals(subSection) || subSection == null)
			subSection = defaultSubSection;

		Element subSecNode = getElementforConfig(subSection);
		if (subSecNode != null) {
			NodeList list = subSecNode.getElementsByTagName(keyname);
			if (list.getLength() > 0 && 
					list.item(0).getNodeType() == Node.ELEMENT_NODE) {          
				Element elem = (Element)(list.item(0));
				NodeList values = elem.getElementsByTagName("value");
				if (values.getLength() > 1) {
					ret = true;
				}
			}
		}

		return ret;
	}

	/**
	 * The null value routes through the deletion branch of setConfigKeyValue2, so the null
	 * language is never written.
	 */
	synchronized public void deleteConfigKey(String keyName) {
		setConfigKeyValue2(defaultSubSection, keyName, null, null);
	}

	synchronized public void deleteConfigKey2(String subSection, 
				String keyName) {
		setConfigKeyValue2(subSection, keyName, null, null);
	}

	/**
	 * Turning caching off does not flush edits already made; flushAllUpdates must be called for
	 * those.
	 */
	synchronized public void setCachedUpdateFlag(boolean flag) {
		 fCached = flag;
	}

	synchronized public boolean getCachedUpdateFlag() {
		return fCached;
	}

	synchronized public void flushAllUpdates() {

		try {
			// Opening the stream truncates the existing file, so the old content is gone before
			// writing starts.
			FileOutputStream stream = new FileOutputStream(imsCfgFilename);

			fCanonical = false;

			Writer writer = null;

			writer = new OutputStreamWriter(stream, "UTF-8");
			fOut = new PrintWriter(writer);

			writeNode(document);

			// Output has already reached the stream because writeNode flushes fOut after each
			// node. The PrintWriter keeps a write failure to itself until checkError.
			if (fOut.checkError())
				logger.log(Level.SEVERE, "Cannot write config file :" + imsCfgFilename);
			stream.close();

		} catch(Exception e){
			// Any failure is logged and not rethrown.
			logger.log(Level.SEVERE, "Cannot write config file :"
				+ imsCfgFilename, e);
			fOut = null;
		}
	}

	/**
	 * Gives a missing or unreadable file a tree with a Config root. writeNode on the document
	 * prints only the doctype and the document element, so this processing instruction does not
	 * reach the file; the declaration is printed separately.
	 */
	synchronized private void buildNewXMLDocument(DocumentBuilder builder){

		// file doesn't exist or cannot be read, create a new xml one
		document = builder.newDocument();
		document.appendChild(document.createProcessingInstruction("xml",""));

		// add the root Config element to the document
		document.appendChild(document.createElement("Config"));
	}

	/**
	 * Opens the file first, logging any failure and falling back to a new tree, then builds the
	 * parser, parses, and finally makes sure a Config element exists. A malformed file leaves an
	 * empty document in memory, so a later flush writes only an empty Config root over it.
	 */
	synchronized private void initXMLDocument() {
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		InputStreamReader fin = null;

		try {
			fin = FileUtils.getInputStreamReader(imsCfgFilename, "UTF-8");
		} catch (UnsupportedEncodingException uex) {
			logger.log(Level.WARNING, "Unsupported encoding for file :"
				+ imsCfgFilename, uex);
			fin = null;
		} catch (java.io.FileNotFoundException ex) {
			logger.log(Level.WARNING, "File not found :"
				+ imsCfgFilename, ex);
			fin = null;
		} catch (java.io.IOException ex) {
			logger.log(Level.WARNING, "IOException :"
				+ imsCfgFilename, ex);
			fin = null;
		}

		try{
			factory = DocumentBuilderFactory.newInstance();
			// Coalescing merges CDATA and adjacent text into one node, which matters because the
			// getters read only the first child of each value element. Element-content whitespace
			// is removed only by a validating parser, and this one is not set to validate.
			factory.setIgnoringElementContentWhitespace(true);
			factory.setCoalescing(true);
			try {
				// do not resolve external entities from the config file
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch(ParserConfigurationException e) {
				// parser does not support these features
			}
			builder = factory.newDocumentBuilder();
		} catch(FactoryConfigurationError e) {
			builder = null;
		} catch(ParserConfigurationException e) {
			builder = null;
		}

		// Without a builder the method returns early, keeping the previous document and
		// configNode, which are null on a first load.
		if (builder == null) {
			return;
		}

		try{
			if (fin != null)
				document = builder.parse(new InputSource(fin));
			else
				buildNewXMLDocument(builder);
		} catch(SAXException e){
			document = builder.newDocument();

		} catch(java.io.IOException e){
			document = builder.newDocument();
		}

		if (document != null) {
			// The whole document is searched, so a Config element nested under some other root
			// would be taken. After a parse failure the document is empty, and appending a new
			// Config makes it the root.
			NodeList list = document.getElementsByTagName("Config");
			if (list.getLength() > 0) {
				configNode = (Element)(list.item(0));
			} else {
				configNode = document.createElement("Config");
				document.appendChild(configNode);
			}
		}
	}

	/**
	 * Matching uses the exact, case-sensitive node name. The result is null when the root is
	 * absent or no child matches.
	 */
	synchronized private Element getElementforConfig(String elem) {
		if (configNode != null) {
			// Only direct children of the root are searched. The first one in document order wins.
			NodeList list = configNode.getChildNodes();
			for (int i = 0; i < list.getLength(); i++) {
				Node n = list.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(elem))
					return (Element)n;
			}
			return null;
		} else
			return null;
	}

    /**
     * Walks the tree depth first. An element's start tag and its children are printed inside the
     * switch, and its end tag afterwards. The writer is flushed after most nodes, which is why
     * data has reached the stream before flushAllUpdates checks for errors.
     */
    synchronized private void writeNode(Node node) {

        // is there anything to do?
        if ( node == null ) {
            return;
        }

        int type = node.getNodeType();
        switch ( type ) {
        // print document
        case Node.DOCUMENT_NODE: {
            Document doc = (Document)node;
            if (!fCanonical) {
                //for UTF support
                fOut.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                fOut.flush();
                // A document without a doctype passes null here, which the null check at the top
                // ignores.
                writeNode(doc.getDoctype());
            }
            writeNode(doc.getDocumentElement());
            break;
        }

        // print document type
        case Node.DOCUMENT_TYPE_NODE: {
            DocumentType doctype = (DocumentType)node;
            fOut.print("<!DOCTYPE ");
            fOut.print(doctype.getName());
            String publicId = doctype.getPublicId();
            String systemId = doctype.getSystemId();
            if (publicId != null) {
                fOut.print(" PUBLIC '");
                fOut.print(publicId);
                fOut.print("' '");
                fOut.print(systemId);
                fOut.print('\'');
            }
            else {
                fOut.print(" SYSTEM '");
                fOut.print(systemId);
                fOut.print('\'');
            }
            String internalSubset = doctype.getInternalSubset();
            if (internalSubset != null) {
                fOut.println(" [");
                fOut.print(internalSubset);
                fOut.print(']');
            }
            fOut.println('>');
            break;
        }

        // print element with attributes
        case Node.ELEMENT_NODE: {
            fOut.print('<');
            fOut.print(node.getNodeName());
            // Attributes are printed sorted by name, so the output order does not depend on the
            // DOM map's order.
            Attr attrs[] = sortAttributes(node.getAttributes());
            for ( int i = 0; i < attrs.length; i++ ) {
                Attr attr = attrs[i];
                fOut.print(' ');
                fOut.print(attr.getNodeName());
                fOut.print("=\"");
                normalizeAndPrint(attr.getNodeValue());
                fOut.print('"');
            }
	    // A value element keeps its text on the same line as its tags, so the text stays exact.
	    // For example, this produces <value xml:lang="en">80</value>, while other elements get a
	    // line break after their start tag.
	    if (node.getNodeName().compareTo("value") == 0) {
	            fOut.print('>');
	    } else {
            	fOut.println('>');
	    }
            fOut.flush();

            // visit child nodes
            for ( Node child = node.getFirstChild(); child != null;
                    child = child.getNextSibling() ) {
                writeNode(child);
            }

            break;
        }

        // handle entity reference nodes
        case Node.ENTITY_REFERENCE_NODE: {
            if ( fCanonical ) {
                for ( Node child = node.getFirstChild(); child != null;
                        child = child.getNextSibling() ) {
                    writeNode(child);
                }
            }
            else {
                fOut.print('&');
                fOut.print(node.getNodeName());
                fOut.print(';');
                fOut.flush();
            }
            break;
        }

        // print cdata sections
        case Node.CDATA_SECTION_NODE: {
            if (fCanonical) {
                normalizeAndPrint(node.getNodeValue());
            }
            else {
                fOut.print("<![CDATA[");
                fOut.print(node.getNodeValue());
                fOut.print("]]>");
            }
            fOut.flush();
            break;
        }

        // print text
        case Node.TEXT_NODE: {
            normalizeAndPrint(node.getNodeValue());
            fOut.flush();
            break;
        }

        // print processing instruction
        case Node.PROCESSING_INSTRUCTION_NODE: {
            fOut.print("<?");
            fOut.print(node.getNodeName());
            String data = node.getNodeValue();
            if ( data != null && data.length() > 0 ) {
                fOut.print(' ');
                fOut.print(data);
            }
            fOut.println("?>");
            fOut.flush();
            break;
        }

        // print comment
        case Node.COMMENT_NODE: {
            fOut.print("<!--");
            fOut.print(node.getNodeValue());
            fOut.print("-->");
            fOut.flush();
            break;
        }

        }

        // The closing tag is printed here, after the recursive calls for the children, and ends
        // with a line break.
        if ( type == Node.ELEMENT_NODE ) {
            fOut.print("</");
            fOut.print(node.getNodeName());
            fOut.println('>');
            fOut.flush();
        }

    }

    // returns a sorted list of attributes
    synchronized private Attr[] sortAttributes(NamedNodeMap attrs) {

        // A null map gives an empty array. The loop below is a selection sort: for names xml:lang
        // and id, id moves to the front.
        int len = (attrs != null) ? attrs.getLength() : 0;
        Attr array[] = new Attr[len];
        for ( int i = 0; i < len; i++ ) {
            array[i] = (Attr)attrs.item(i);
        }
        for ( int i = 0; i < len - 1; i++ ) {
            String name  = array[i].getNodeName();
            int    index = i;
            for ( int j = i + 1; j < len; j++ ) {
                String curName = array[j].getNodeName();
                if ( curName.compareTo(name) < 0 ) {
                    name  = curName;
                    index = j;
                }
            }
            if ( index != i ) {
                Attr temp    = array[i];
                array[i]     = array[index];
                array[index] = temp;
            }
        }

        return (array);

    }   // sortAttributes(NamedNodeMap):Attr[]

    // prints normalized data (for attribute and element content)
    synchronized private void normalizeAndPrint(String s) {

        // Null text is treated as empty and prints nothing.
        int len = (s != null) ? s.length() : 0;
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            normalizeAndPrint(c);
        }

    }   // normalizeAndPrint(String)

    // prints normalized data (for attribute and element content)
    synchronized private void normalizeAndPrint(char c) {

        // Attribute values are always written inside double quotes, so the double quote is escaped
        // and the apostrophe is printed as is.
        switch (c) {
        case '<': {
                fOut.print("&lt;");
            break;
        }
        case '>': {
                fOut.print("&gt;");
            break;
        }
        case '&': {
                fOut.print("&amp;");
            break;
        }
        case '"': {
                fOut.print("&quot;");
            break;
        }
        // Dropping line feeds keeps the line breaks printed after tags from piling up as
        // whitespace text nodes on each reload-and-save cycle. It also strips any line feed stored
        // inside a value.
        case '\n': {
            // line feeds are dropped
            break;
        }
        // A carriage return is escaped only in canonical mode, as "&#13;". Otherwise it falls
        // through and is printed as is.
        case '\r': {
            if (fCanonical) {
                fOut.print("&#");
                fOut.print(Integer.toString(c));
                fOut.print(';');
                break;
            }
            // else, default print char
        }
        default: {
            fOut.print(c);
        }
        }

    }   // normalizeAndPrint(char)

	/**
	 * Not synchronized itself, but initXMLDocument is. When a parser can be built, the tree is
	 * replaced from the file, and cached edits that were never flushed are lost.
	 */
	public void reload() {

		initXMLDocument();

	}
}
