/*
 * Reads WebAA SSO site definitions from an XML file parsed once in the constructor, so later edits
 * to the file are not seen by this instance. The path defaults to "config\web_aa_sync_data.xml"
 * and can be changed with ACCESS_SCRIPT_LOCAL_PATH. Both lookups run XPath queries over the stored
 * jdomDoc and pass the web_aa_sso_site elements they find to WebaaSsoSiteParser. Any failure to
 * build the document becomes UNEXPECTED_WARNING, and an XPath error becomes BAD_CONFIGURATION.
 */
package dalvilor.accessanywhere.cache.loader.ssosite;

import dalvilor.accessanywhere.accountinfo.ssosite.WebaaSsoSite;
import dalvilor.accessanywhere.accountinfo.ssosite.WebaaSsoSiteParser;
import dalvilor.accessanywhere.util.AanyProperties;
import dalvilor.ims.result.ImsException;

import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;
import dalvilor.ims.result.ResultCode;

public class WebaaSsoSiteFileLoader implements WebaaSsoSiteLoader
{

	private String asLocalPath = "config\\web_aa_sync_data.xml";
	private Document jdomDoc;

	public WebaaSsoSiteFileLoader() throws ImsException
	{
		// Update our params from the config.
		AanyProperties prop = AanyProperties.getInstance();

		asLocalPath = prop.getProperty("ACCESS_SCRIPT_LOCAL_PATH", asLocalPath);
		// The false argument makes the parser non-validating.
		SAXBuilder builder = new SAXBuilder(false);
		// Do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try
		{
			jdomDoc = builder.build(asLocalPath);
		}

		catch(Exception e)
		{
			throw new ImsException(ResultCode.UNEXPECTED_WARNING, e);
		}
	}

	public WebaaSsoSite loadSsoSite(String id) throws ImsException
	{
		if (id == null || id.length() == 0)
		{
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
										"WebAA SSO site ID can not be empty or null.");
		}

		List ssoSites;
		try
		{
			// Ids sit two levels below their site, as web_aa_sso_site, then
			// storage_template_id_value_pair, then id, which is why a match later goes up two
			// parents.
			String xpathExp = "//web_aa_sso_site/storage_template_id_value_pair/id";
			ssoSites = XPath.selectNodes(jdomDoc, xpathExp);
		}
		catch (JDOMException e)
		{
			throw new ImsException(ResultCode.BAD_CONFIGURATION, e);
		}

		//Find the element whose text matches the id
		Element siteElem = null;
		boolean siteFound = false;

		for (Iterator iter = ssoSites.iterator() ; iter.hasNext() ; )
		{
			Object elem = iter.next();
			if (! (elem instanceof Element))
			{
				continue;
			}

			siteElem = (Element) elem;
			// The trimmed text must equal the id exactly, including case. The first match wins, so
			// later duplicates are never reached.
			if (siteElem.getTextTrim().equals(id))
			{
				//found the matching id element
				siteFound = true;
				break;
			}
		}

		if (siteFound == false)
		{
			throw new ImsException(ResultCode.UNKNOWN_SSO_SITE,
										"SSO site not found");
		}

		WebaaSsoSiteParser parser = new WebaaSsoSiteParser();

		return parser.getSsoSite(siteElem.getParentElement().getParentElement());
	}

	public WebaaSsoSite[] loadAllSsoSites() throws ImsException
	{
	  WebaaSsoSiteParser parser = new WebaaSsoSiteParser();
	  List ssoSites;

		try
		{
			// Selects every web_aa_sso_site element anywhere in the document, at any depth.
			ssoSites = XPath.selectNodes(jdomDoc, ".//web_aa_sso_site");
			WebaaSsoSite[] siteArray = new WebaaSsoSite[ssoSites.size()];
			for (int i = 0; i < ssoSites.size(); ++i)
			{
				// A parse failure on any element ends the whole load with that exception, unlike
				// the catalog loader, which skips bad records.
				siteArray[i] = parser.getSsoSite(ssoSites.get(i));
			}
			return siteArray;
		}

		catch (JDOMException e)
		{
			throw new ImsException(ResultCode.BAD_CONFIGURATION, e);
		}


	}
}
