/*
 * Parses web_aa_sso_site XML back into a WebaaSsoSite. The String entry point builds a JDOM
 * Document with external entities switched off and hands it to the Object overload. That overload
 * runs one relative XPath query per field, copies the text of each match onto a new WebaaSsoSite,
 * and leaves a field at its default when nothing matches. XPathParser turns the control signatures
 * in info_ctrl_sig, confirm_ctrl_sig and cancel_ctrl_sig into FormElement objects. Every failure
 * surfaces as ImsException with UNEXPECTED_WARNING.
 */
package dalvilor.accessanywhere.accountinfo.ssosite;

import dalvilor.accessanywhere.util.XPathParser;
import dalvilor.ims.result.ImsException;

import java.io.StringReader;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;
import org.xml.sax.InputSource;
import dalvilor.ims.result.ResultCode;

public class WebaaSsoSiteParser {
	
	
	  /**
	   * Logs a warning for each missing id, application id or auth id; parsing carries on after
	   * each warning.
	   */
	  private static Logger logger = Logger.getLogger(WebaaSsoSiteParser.class.getName());
	  
	
	    /**
	     * Any failure, including a null xmlStr failing at the StringReader, is rethrown as ImsException
	     * 587202562 with the cause attached.
	     */
	    private Document getXMLDom(String xmlStr) throws Exception
	    {
	        Document doc = null;
		    try
		    {
		        SAXBuilder builder = new SAXBuilder();
		        // keep external entities out of the parsed document
		        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        StringReader reader = new StringReader(xmlStr);
		        // The whole string is read into an in-memory JDOM tree before any field is
		        // extracted.
		        doc = builder.build(new InputSource(reader));
		        return doc;
		    }
		    catch ( Exception e )
		    {
		    	throw new ImsException(ResultCode.UNEXPECTED_WARNING,"Error parsing policy display config file.", e);
		    }
	       
	    }
	    
	    
	/**
	 * Builds a web_aa_sso_site from the given XPath context node.
	 */
	 public WebaaSsoSite getSsoSite(Object context) throws ImsException
	    {
	        try
	        {
	            // Every query starts with .//, so it returns the first matching element, in
	            // document order, anywhere below context. In the output of getXmlAttribute, the
	            // first id element is the one inside storage_template_id_value_pair. A match that
	            // is not an Element fails the cast and is wrapped below.
	            Element ssoElem = (Element)XPath.selectSingleNode(context, ".//id");

	            WebaaSsoSite currSsoSite = new WebaaSsoSite();

	            // A missing id only logs a warning; the site is still built and returned with a
	            // null id.
	            if ( ssoElem != null )
	            {
	                currSsoSite.setId(ssoElem.getValue());
	            }
	            else
	            {
	                logger.log(Level.WARNING, "Could not find ID for Webaa SSO Site.");
	            }

	            ssoElem = (Element)XPath.selectSingleNode(context, ".//application_id");
	            if ( ssoElem != null )
	            {
	            	currSsoSite.setApplicationId(ssoElem.getValue());
	            }
	            else
	            {
	                logger.log(Level.WARNING, "Could not find Application ID for Webaa SSO Site.");
	            }

	            ssoElem = (Element)XPath.selectSingleNode(context, ".//auth_id");
	            if ( ssoElem != null )
	            {
	            	currSsoSite.setAuthSrvcId(ssoElem.getValue());
	            }
	            else
	            {
	                logger.log(Level.WARNING, "Could not find Auth ID for Webaa SSO Site.");
	            }

	            // A missing login URL or prefix URL leaves that field null and logs no warning.
	            ssoElem = (Element)XPath.selectSingleNode(context, ".//extra_site_info/login_url");
	            if ( ssoElem != null )
	            {
	            	currSsoSite.setLoginURL(ssoElem.getValue());
	            }
	            
	            ssoElem = (Element)XPath.selectSingleNode(context, ".//extra_site_info/prefix_url");
	            if ( ssoElem != null )
	            {
	            	currSsoSite.setPrefixURL(ssoElem.getValue());
	            }
	            
	            
	            ssoElem = (Element)XPath.selectSingleNode(context, ".//extra_site_info/use_canned_page");
	            if ( ssoElem != null )
	            {
	            	String tmpVal = ssoElem.getValue();
	            	// Only the text 1 counts as true, which matches what getXmlAttribute writes;
	            	// 0, true or yes all give false, and an absent element keeps the default
	            	// false.
	            	currSsoSite.setUseCannedPage(tmpVal != null && tmpVal.equalsIgnoreCase("1"));
	            }

	            
	            ssoElem = (Element)XPath.selectSingleNode(context, ".//extra_site_info/canned_page_name");
	            if ( ssoElem != null )
	            {
	            	String tmpVal = ssoElem.getValue();
	            	currSsoSite.setCannedPageName(tmpVal);
	            }

	            
	            ssoElem = (Element)XPath.selectSingleNode(context, ".//extra_site_info/set_up_cookies");
	            if ( ssoElem != null )
	            {
	            	String tmpVal = ssoElem.getValue();
	            	currSsoSite.setSetUpCookies(tmpVal != null && tmpVal.equalsIgnoreCase("1"));
	            }
	            
	            ssoElem = (Element)XPath.selectSingleNode(context, ".//extra_site_info/use_basic_auth");
	            if ( ssoElem != null )
	            {
	            	String tmpVal = ssoElem.getValue();
	            	currSsoSite.setUseBasicAuth(tmpVal != null && tmpVal.equalsIgnoreCase("1"));
	            }
	            
	            ssoElem = (Element)XPath.selectSingleNode(context, ".//extra_site_info/is_app_same_domain_as_web_aa");
	            if ( ssoElem != null )
	            {
	            	String tmpVal = ssoElem.getValue();
	            	currSsoSite.setAppSameDomainAsWebAA(tmpVal != null && tmpVal.equalsIgnoreCase("1"));
	            }
	            
	            ssoElem = (Element)XPath.selectSingleNode(context, ".//extra_site_info/is_app_target_on_top");
	            if ( ssoElem != null )
	            {
	            	String tmpVal = ssoElem.getValue();
	            	currSsoSite.setAppTargetOnTop(tmpVal != null && tmpVal.equalsIgnoreCase("1"));
	            }
	            
	            ssoElem = (Element)XPath.selectSingleNode(context, ".//extra_site_info/show_logon_page");
	            if ( ssoElem != null )
	            {
	            	String tmpVal = ssoElem.getValue();
	            	currSsoSite.setShowLogonPage(tmpVal != null && tmpVal.equalsIgnoreCase("1"));
	            }
	            
	            ssoElem = (Element)XPath.selectSingleNode(context, ".//extra_site_info/update_fields");
	            if ( ssoElem != null )
	            {
	            	String tmpVal = ssoElem.getValue();
	            	currSsoSite.setUpdateFields(tmpVal != null && tmpVal.equalsIgnoreCase("1"));
	            }
	            
	            // auth_id is queried a second time. This pass overwrites the field only with
	            // non-empty text and logs the same warning when the text is empty or the element
	            // is absent, so an empty auth_id set by the first pass stays as an empty String.
	            ssoElem = (Element)XPath.selectSingleNode(context, ".//auth_id");
	            if ( ssoElem != null && ssoElem.getValue() != null && ssoElem.getValue().length() > 0)
	            {
	            	currSsoSite.setAuthSrvcId(ssoElem.getValue());
	            }
	            else
	            {
	                logger.log(Level.WARNING, "Could not find Auth ID for Webaa SSO Site.");
	            }
	            
	            // Collects every info_ctrl_sig below context, not only those under info_controls.
	            List infoCtrlList = XPath.selectNodes(context, ".//info_ctrl_sig");
	            setInfoCtrlMap(currSsoSite, infoCtrlList);
	            
	            ssoElem = (Element)XPath.selectSingleNode(context, ".//confirm_ctrl_sig");

	            XPathParser xPathparser = new XPathParser();

	            // getValue returns the element's whole text content untrimmed, so any newline and
	            // indentation around the signature, as getXmlAttribute writes them, reach
	            // XPathParser.getElement unchanged.
	            if ( ssoElem != null && ssoElem.getValue() != null && ssoElem.getValue().length() > 0)
	            {
	            	currSsoSite.setConfirmControl(xPathparser.getElement(ssoElem.getValue()));
	            }
	            
	            ssoElem = (Element)XPath.selectSingleNode(context, ".//cancel_ctrl_sig");

	            if ( ssoElem != null && ssoElem.getValue() != null && ssoElem.getValue().length() > 0)
	            {
	            	currSsoSite.setCancelControl(xPathparser.getElement(ssoElem.getValue()));
	            }
	            
	            // Empty adt_id text is skipped, which leaves adtId null.
	            ssoElem = (Element)XPath.selectSingleNode(context, ".//adt_id");
	            if ( ssoElem != null && ssoElem.getValue() != null && ssoElem.getValue().length() > 0){
	            	currSsoSite.setAdtId(ssoElem.getValue());
	            }
	            
	            return currSsoSite;
	        }
	        catch ( Exception e )
	        {
	        	// Any exception from the queries or from XPathParser, including a failed cast, is
	        	// rethrown as ImsException with UNEXPECTED_WARNING and the cause attached.
	        	throw new ImsException(ResultCode.UNEXPECTED_WARNING, e);
	        }
	        
	    }
	    
	    /**
	     * Parses the string into a Document and passes it as the XPath context, so the .// queries
	     * search the whole document.
	     */
	    public WebaaSsoSite getSsoSite(String ssoSiteStr) throws ImsException
	    {
	        Document ssoDom = null;
	        try
	        {
	           ssoDom = getXMLDom(ssoSiteStr);
	        }
	        catch ( Exception e )
	        {
	        	// getXMLDom already throws ImsException, so a parse failure arrives here wrapped a
	        	// second time.
	        	throw new ImsException(ResultCode.UNEXPECTED_WARNING ,e);
	        }

	        return getSsoSite(ssoDom);
	    }
	    
	    
	    /**
	     * Adds one map entry per info_ctrl_sig, keyed by its adit_id attribute and holding the
	     * FormElement parsed from its text. A later element with the same adit_id replaces the
	     * earlier one. An element without the attribute is stored under a null key, because JDOM
	     * returns null for a missing attribute.
	     */
	    private void setInfoCtrlMap(WebaaSsoSite currSsoSite, List infoCtrlList){
	    
	    	XPathParser parser = new XPathParser();
	    	
	    	for ( int i = 0; i < infoCtrlList.size(); i++ )
            {   
        		Element infoCtrlElem = (Element)infoCtrlList.get(i);
        		String aditId = infoCtrlElem.getAttributeValue("adit_id");
        		String xPath = infoCtrlElem.getValue();
        		
        		currSsoSite.setFormElement(aditId, parser.getElement(xPath));
            }
	    }

}
