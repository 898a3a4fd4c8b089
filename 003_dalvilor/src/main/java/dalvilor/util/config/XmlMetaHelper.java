/*
 * Parses an XML file once and hands the same DOM Document to every later caller.
 * getDocumentInstance parses only while the cached Document is null, so after a success the path
 * argument is ignored, and after a failure the next call tries again. Errors are printed to
 * standard output instead of thrown, which leaves the cache null.
 */
package dalvilor.util.config;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Builds a singleton parsed Document.
 */
public final class XmlMetaHelper
{
	private static Document singletonDoc;	


	/**
	 * Cannot be created.
	 */
	private XmlMetaHelper()
	{
	}

	public static synchronized Document getDocumentInstance(String imsMetaDataFilePath)
	{
		if (singletonDoc == null) {
			parseDocument(imsMetaDataFilePath);
		}//if

		return singletonDoc;
	}//getDocumentInstance

	private static void parseDocument(String filePath)
	{
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		FileInputStream defaultStream=null;

		try
		{
			// A missing file is not fatal here; the stream stays null and the parse step below
			// then sets the Document to null.
			defaultStream= new FileInputStream(filePath);
		}catch(FileNotFoundException fnfe)
		{
			defaultStream = null;	
			System.out.println(fnfe.toString());
		}//catch


			try
			{
				factory = DocumentBuilderFactory.newInstance();

				factory.setIgnoringElementContentWhitespace(true);
				// Coalescing turns CDATA sections into ordinary text nodes joined with adjacent
				// text.
				factory.setCoalescing(true);
				// Do not resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

				builder = factory.newDocumentBuilder();
			}//try
			catch(FactoryConfigurationError fce)
			{
				builder = null;
				System.out.println(fce.toString());
			}//catch
			catch( ParserConfigurationException pce)
			{
				builder = null;	
				System.out.println(pce.toString());
			}//catch

			if(builder==null)
			{
				singletonDoc = null;	 	
			}

			try
			{
				if(defaultStream!=null && builder!=null)
					singletonDoc = builder.parse(defaultStream);
				else
					singletonDoc = null;
			}//try
			catch(SAXException se)
			{
				singletonDoc=null;	
				System.out.println(se.toString());
			}//catch
			catch(IOException ioe)
			{
				singletonDoc=null;	
				System.out.println(ioe.toString());
			}//catch
			finally
			{
				// Closes the stream on every path where it was opened, including parse failures.
				if(defaultStream!=null)
				{
					try
					{
						defaultStream.close();
					}
					catch(IOException ce)
					{
						System.out.println(ce.toString());
					}//catch
				}
			}//finally
	}
}//XmlMetaHelper
