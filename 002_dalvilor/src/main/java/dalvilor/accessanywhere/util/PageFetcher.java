/*
 * Fetches remote pages over HTTP(S) and rewrites HTML so it can be served from another location.
 * Pages are read line by line through openConnectionCheckRedirects, which follows up to five
 * checked redirects, and each page returned by the three fetch methods passes through
 * removeImageElem. fetchPageWithHiddenField chains the pieces: it reads the setup page, turns its
 * hidden inputs into a query string with getHiddenFieldsMap and buildFormDataSet, optionally
 * carries the setup page's cookies via setCookieHeader, and then fetches the destination. The
 * rewriting methods parse HTML into a Source and record replacement segments in an OutputDocument
 * built from the same text, so the tag positions line up. The static accessScriptPath is shared
 * mutable state, and each constructor call overwrites it.
 */
package dalvilor.accessanywhere.util;

import au.id.jericho.lib.html.Attribute;
import au.id.jericho.lib.html.Attributes;
import au.id.jericho.lib.html.CharacterReference;
import au.id.jericho.lib.html.Element;
import au.id.jericho.lib.html.OutputDocument;
import au.id.jericho.lib.html.Source;
import au.id.jericho.lib.html.StartTag;
import au.id.jericho.lib.html.StringOutputSegment;

import com.ibm.jsse2.IBMJSSEProvider2;

import dalvilor.accessanywhere.cache.CannedPagesCache;
import dalvilor.ims.result.ImsException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class PageFetcher {
	/**
	 * Highest number of redirects openConnectionCheckRedirects follows for one request; a sixth
	 * redirect response raises a SecurityException.
	 */
	private static final int REDIRECTION_LIMIT = 5;
	private static Logger logger = Logger.getLogger(PageFetcher.class);

	public static final String CANNED_PAGES_PATH = "CANNED_PAGES_PATH";
	private static final String DEFAULT_CONFIG_FILE_PATH = "..\\config\\webaa_as\\";
	/**
	 * Shared by all instances: each constructor call replaces it with the configured path, which
	 * always ends in a backslash.
	 */
	private static String accessScriptPath = "";
	static {
		// Runs once at class load, before any connection is opened: it sets the JVM-wide URL
		// protocol handler package property and adds the JSSE provider to the security providers,
		// so both are in place before any https URL is opened here.
		System.setProperty("java.protocol.handler.pkgs","com.ibm.net.ssl.www2.protocol");
		Security.addProvider(new IBMJSSEProvider2());
	}

	public PageFetcher(){
		// A missing property falls back to the default relative path; a value such as C:\pages
		// becomes C:\pages\ after the check below.
		accessScriptPath = PropertiesManager.getInstance().getProperty(CANNED_PAGES_PATH, DEFAULT_CONFIG_FILE_PATH);
		if(!accessScriptPath.endsWith("\\"))
			accessScriptPath = accessScriptPath + "\\";
	}

	/**
	 * Fetches the page at 'destUrl', optionally sending the cookie
	 * obtained from 'setupUrl', and strips its image elements.
	 *
	 * @param setupUrl
	 * @param destUrl
	 * @param useCookieHeader
	 * @return pageHtml
	 */
	public String fetchDirectPage(String setupUrl, String destUrl, boolean useCookieHeader)
	{
		// Stays empty on a malformed URL or an I/O failure, so the caller gets an empty string
		// instead of an exception; a SecurityException from the redirect check is not caught and
		// reaches the caller.
		String pageHtml = "";
		BufferedReader bufReader = null;
		StringBuffer stringBuf = new StringBuffer();
		String lineStr = null;
		URLConnection urlConn;
		try {
			//set cookie header
			if(useCookieHeader) {
				urlConn = this.setCookieHeader(setupUrl, destUrl);
			} else {
				urlConn = new URL(destUrl).openConnection();
			}

			// setCookieHeader only prepares the request; the redirect check makes the actual
			// connection and copies the Cookie and other headers onto each redirect target.
			urlConn = openConnectionCheckRedirects(urlConn);
			bufReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			while((lineStr = bufReader.readLine()) != null) {
				// readLine drops the line terminators, so each line, including the last, ends with
				// a single \n whatever the server sent.
				stringBuf.append(lineStr + "\n");
			}
			pageHtml = stringBuf.toString();
		}
		catch(MalformedURLException e) {
			logger.error("fetchDirectPage(String, String)", e);
		} catch(IOException e) {
			logger.error("fetchDirectPage(String, String)", e);
		} finally {
			closeReader(bufReader);
		}
		pageHtml = this.removeImageElem(pageHtml);
		return pageHtml;
	}

	/**
	 * Reads the hidden fields from the page at 'setupUrl', appends them
	 * to 'siteUrl' and fetches the resulting page.
	 *
	 * @param siteUrl
	 * @param setupUrl
	 * @param nameList
	 * @param useTagName
	 * @param useCookieHeader
	 * @return outHtml
	 */
	public String fetchPageWithHiddenField(String siteUrl, String setupUrl, String nameList, boolean useTagName, boolean useCookieHeader) {
		String outHtml = "";
		String destUrl = siteUrl.substring(0);
		URLConnection urlConn;
		BufferedReader buf = null;
		BufferedReader bufReader = null;
		try {
			// The setup page is requested here to read its hidden inputs; when cookies are used,
			// setCookieHeader requests it a second time, so the cookies come from that second
			// response.
			urlConn = new URL(setupUrl).openConnection();
			urlConn = openConnectionCheckRedirects(urlConn);
			buf = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			String currLine = null;
			String htmlStr = "";
			while ((currLine = buf.readLine()) != null)
				htmlStr = htmlStr + currLine + '\n';

			//get hidden fields for the desired url
			String hiddenFields = getHiddenFieldsFromHtml(htmlStr, nameList, useTagName);
			//append the destUrl with the hiddenfields
			if(destUrl.indexOf('?') == -1) {
				StringBuffer strBuf = new StringBuffer(destUrl);
				strBuf.append('?');
				destUrl = strBuf.toString();
				destUrl = destUrl + hiddenFields;
			} else if(hiddenFields.length() > 0) {
				destUrl = destUrl + '&' + hiddenFields;
			}

			//now do another pull using this destUrl
			if(useCookieHeader) {
				urlConn = this.setCookieHeader(setupUrl, destUrl);
			} else {
				urlConn = new URL(destUrl).openConnection();
			}
			urlConn = openConnectionCheckRedirects(urlConn);
			bufReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			String lineStr;
			while((lineStr = bufReader.readLine()) != null) {
				outHtml = outHtml + lineStr + '\n';
			}
		} catch(MalformedURLException e) {
			logger.error("fetchPageWithHiddenField(String, String)", e);
		} catch(IOException e) {
			logger.error("fetchPageWithHiddenField(String, String)", e);
		} finally {
			closeReader(buf);
			closeReader(bufReader);
		}
		// Also runs after a failure, on the empty string, which it returns unchanged.
		outHtml = this.removeImageElem(outHtml);
		return outHtml;
	}

	/**
	 * @param applicationId
	 * @param cannedPageName
	 * @return the cached canned page without its image elements
	 * @throws ImsException
	 */
	public String fetchCannedPage(String applicationId, String cannedPageName) throws ImsException{
		// The ImsException this method declares can only come from these cache calls, because
		// removeImageElem throws no checked exception.
		CannedPagesCache pagesCache = CannedPagesCache.getInstance();
		String cannedPage = pagesCache.getCannedPage(applicationId, cannedPageName);
		cannedPage = removeImageElem(cannedPage);
		return cannedPage;
	}

	/**
	 * Requests setupUrl (following redirects) and joins the name=value part of each Set-Cookie
	 * header of the final response into one Cookie header. It returns an unconnected connection to
	 * destUrl carrying that header plus fixed browser-like headers. Example: SID=abc; Path=/ and
	 * lang=en give SID=abc; lang=en. With no cookies the header is set to the empty string.
	 */
	private URLConnection setCookieHeader(String setupUrl, String destUrl) throws MalformedURLException, IOException {
		String headerfield = "";
		URLConnection setupUrlConn = openConnectionCheckRedirects(new URL(setupUrl).openConnection());
		String key;
		// Index 0 is skipped because HttpURLConnection reports the status line there with a null
		// key; the loop stops at the first index that has no key.
		for (int headerIdx = 1; (key = setupUrlConn.getHeaderFieldKey(headerIdx)) != null; headerIdx++) {
			if(key.equalsIgnoreCase("set-cookie")) {
				String cookie = setupUrlConn.getHeaderField(headerIdx);
				int attrStart = cookie.indexOf(';');
				if(attrStart != -1)
					cookie = cookie.substring(0, attrStart);
				if(headerfield.length() > 0)
					headerfield = headerfield + "; ";
				headerfield = headerfield + cookie.trim();
			}
		}
		// The body is not needed; closing the stream releases the setup connection.
		setupUrlConn.getInputStream().close();

		URL url = new URL(destUrl);
		URLConnection destUrlConn = url.openConnection();
		destUrlConn.setRequestProperty("Cookie", headerfield);
		destUrlConn.setRequestProperty("Connection", "Keep-Alive");
		String hostStr = url.getHost();
		// Host names only this first URL; openConnectionCheckRedirects drops it when it copies
		// headers to a redirect target.
		destUrlConn.setRequestProperty("Host", hostStr);
		destUrlConn.setRequestProperty("Accept-Encoding", "identity");
		destUrlConn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows 98; DigExt)");
		destUrlConn.setRequestProperty("Accept-Language", "en-us");
		return destUrlConn;
	}

	/**
	 * @param setupUrl
	 * @param nameList
	 * @param useTagName
	 * @return hiddenFields
	 */
	public String getHiddenFieldsFromUrl(String setupUrl, String nameList, boolean useTagName)
	{
		// Stays empty on failure, which the caller cannot tell apart from a page with no matching
		// hidden inputs.
		String hiddenFields = "";
		URLConnection urlConn;
		BufferedReader bufReader = null;
		try {
			urlConn = new URL(setupUrl).openConnection();
			urlConn = openConnectionCheckRedirects(urlConn);
			bufReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			String currLine = null;
			String htmlStr = "";
			while ((currLine = bufReader.readLine()) != null)
				htmlStr = htmlStr + currLine + '\n';
			hiddenFields = getHiddenFieldsFromHtml(htmlStr, nameList, useTagName);
		} catch(MalformedURLException e) {
			logger.error("getHiddenFields(String, String, boolean)", e);
		} catch(IOException e) {
			logger.error("getHiddenFields(String, String, boolean)", e);
		} finally {
			closeReader(bufReader);
		}
		return hiddenFields;
	}

	/**
	 *  Return the hidden field(s) names and value(s) in nameList.
	 * @param srcHtml
	 * @param nameList
	 * @return map of hidden field names to values
	 */
	public HashMap getHiddenFieldsMap(String srcHtml, String nameList)
	{
		Source src = new Source(srcHtml);
		HashMap hfMap = new HashMap();
		boolean useAllFields = false;
		// Only an exactly empty nameList splits to one empty string and selects all hidden fields.
		// Otherwise names are trimmed, so "a, b" selects a and b; a list of spaces alone is not
		// treated as empty.
		String[] hfNames = nameList.split(",");
		if(hfNames.length == 1 && hfNames[0].equals(""))
			useAllFields = true;
		HashSet hfNameSet = new HashSet();
		for(int i = 0; i < hfNames.length; i++)
			hfNameSet.add(hfNames[i].trim());
		List inputList = src.findAllElements("input");
		Iterator iter = inputList.iterator();
		while(iter.hasNext()){
			Element element = (Element)iter.next();
			Attributes attrs = element.getAttributes();

			Attribute typeAttr = attrs.get("type");
			// The type must be hidden, compared without case; inputs with no type attribute are
			// ignored.
			if(typeAttr != null && typeAttr.getValue() != null && typeAttr.getValue().equalsIgnoreCase("hidden")) {
				Attribute nameAttr = attrs.get("name");
				//consider only the first occurence of the element, rest will be ignored
				if(nameAttr != null && nameAttr.getValue() != null && !hfMap.containsKey(nameAttr.getValue())) {
					Attribute valueAttr = attrs.get("value");
					// An input without a value attribute never enters the map, so a later input
					// with the same name and a value is taken instead.
					if(valueAttr != null && valueAttr.getValue() != null) {
						if(useAllFields || hfNameSet.contains(nameAttr.getValue())) {
							hfMap.put(nameAttr.getValue(), valueAttr.getValue());
						}
					}
				}
			}
		}
		return hfMap;
	}
	/**
	 *  Return the name,value pairs of all params tags
	 * @param srcHtml
	 * @return map of param names to values
	 */
	public HashMap getAppletParams(String srcHtml)
	{
		Source src = new Source(srcHtml);
		HashMap paramMap = new HashMap();
		// Every param element in the page is taken, wherever it sits; names are case-sensitive
		// keys.
		List inputList = src.findAllElements("param");
		Iterator iter = inputList.iterator();
		while(iter.hasNext()){
			Element element = (Element)iter.next();
			Attributes attrs = element.getAttributes();

			Attribute nameAttr = attrs.get("name");
			//consider only the first occurence of the element, rest will be ignored
			if(nameAttr != null && nameAttr.getValue() != null) {
				Attribute valueAttr = attrs.get("value");
				// A param without a value does not claim its name, so a later param of that name
				// that has a value is kept.
				if(valueAttr != null && valueAttr.getValue() != null)
					if(!paramMap.containsKey(nameAttr.getValue())){
						paramMap.put(nameAttr.getValue(), valueAttr.getValue());
					}
			}
		}
		return paramMap;
	}

	/**
	 * @param srcHtml
	 * @param nameList
	 * @param useTagName
	 * @return hiddenFields
	 */
	public String getHiddenFieldsFromHtml(String srcHtml, String nameList, boolean useTagName)
	{
		// With useTagName the result is a query string such as a=1&b=2; without it only the
		// encoded values are joined, e.g. 1&2.
		HashMap hfMap = this.getHiddenFieldsMap(srcHtml, nameList);
		return buildFormDataSet(hfMap, useTagName);
	}
	/**
	 * Iterates a HashMap, so the order of the pairs is unspecified. Each pair is URL-encoded and
	 * followed by '&', and removeExtraAmpersand then collapses runs and drops the trailing one.
	 * Example: {a="1 2"} with names gives a=1+2& and then a=1+2; an empty map gives the empty
	 * string.
	 */
	private String buildFormDataSet(HashMap hMap, boolean useTagName) {
		String dataSet = "";
		Set entrySet = hMap.entrySet();
		Iterator iter = entrySet.iterator();
		while (iter.hasNext()) {
			Map.Entry element = (Map.Entry) iter.next();
			if(useTagName) {
				// include name
				dataSet = dataSet + urlEncode(element.getKey()) + "=";
			}
			// just include the values
			dataSet = dataSet + urlEncode(element.getValue()) + "&";
		}
		return removeExtraAmpersand(dataSet);
	}

	/**
	 * String.valueOf turns null into the text null. Every Java platform must support UTF-8, so the
	 * catch is not expected to run.
	 */
	private static String urlEncode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch(UnsupportedEncodingException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	/**
	 * Accepts null so finally blocks can pass readers that were never opened; close failures are
	 * logged, not thrown, so they cannot replace an exception already in flight.
	 */
	private static void closeReader(BufferedReader reader) {
		if(reader != null) {
			try {
				reader.close();
			} catch(IOException e) {
				logger.error("closeReader(BufferedReader)", e);
			}
		}
	}

	public String rewriteFormAction(String htmlText, String prefix) {
		// Make sure prefix ends with a '/'
		if (!prefix.endsWith("/"))
			prefix = prefix + "/";
		// Both views are built from the same text, so start tags found in source mark the spans
		// replaced in outputDocument.
		OutputDocument outputDocument = new OutputDocument(htmlText);
        Source source = new Source(htmlText);
        List formElements= source.findAllElements("form");
        Element formElement = null;
        Attributes formAttributes = null;
        String formString = "<form ";
        String regEx1 = "http.*";
        String regEx2 = "\"http.*";
        Iterator i = formElements.iterator();
        while (i.hasNext()) {
        	formString = "<form ";
        	boolean targetInserted = false;

        	formElement=(Element) i.next();
        	formAttributes = formElement.getStartTag().getAttributes();
        	Iterator j = formAttributes.iterator();
        	while (j.hasNext()) {
        		Attribute k = (Attribute) j.next();
        		String valueString = "";
        		if(k.hasValue()) {
        			if(k.getKey().equalsIgnoreCase("action")) {
        				valueString = k.getValue();
        				valueString = valueString.trim(); // to be safe
        				// matches needs the whole value to fit, so these test for an absolute http
        				// or https URL, with or without a leading quote.
        				if(!valueString.matches(regEx1) && !valueString.matches(regEx2)) {
        					String toAppend = k.getValue();
        					if(toAppend.startsWith("/")) {
        						toAppend = toAppend.substring(1);
        					}
        					valueString = prefix + toAppend;
        				}
        			} else if(k.getKey().equalsIgnoreCase("target")) {
        				valueString = "_top";
        				targetInserted = true;
        			} else {
        				valueString = k.getValue();
        			}
        		}
        		formString = formString + " " + k.getKey() + "=\"" + CharacterReference.encode(valueString) + "\" ";
        	}
        	// Forms that had no target attribute get one, so each rewritten form targets _top.
        	if(!targetInserted)
        		formString = formString + " target=_top ";
        	formString=formString + ">";
        	outputDocument.add(new StringOutputSegment(formElement.getStartTag(), formString));
        }
        String convertedHtmlText = outputDocument.toString();
        convertedHtmlText = this.removeTargets(convertedHtmlText);
        return convertedHtmlText;
	}

	/**
	 * For each start tag, each relative src or archive value gets the prefix: one leading / or \
	 * is dropped first, and values starting with http are left alone. The tag is rebuilt with all
	 * attributes double-quoted and closed with />. Example: <script src="/js/a.js"> with prefix cp
	 * becomes <script src="cp/js/a.js" />. Other values are copied unencoded, and valueless
	 * attributes get an empty value.
	 */
	public String prependCannedPagePath(String srcHtml, String prefix) {
		ArrayList attrList = getAttributeList();
		// Make sure prefix ends with a '/'
		if (!prefix.endsWith("/"))
			prefix = prefix + "/";
		OutputDocument outputDocument = new OutputDocument(srcHtml);
		Source source = new Source(srcHtml);
		List startTags = source.findAllStartTags();
		Iterator i = startTags.iterator();
		while(i.hasNext()){
			StartTag tag = (StartTag)i.next();
			Attributes tagAttrs = tag.getAttributes();
			if(tagAttrs == null)
				continue;

			Iterator iterator = attrList.iterator();
			while(iterator.hasNext())
			{
				String name = (String)iterator.next();
				Attribute srcAttr = tagAttrs.get(name);
				if(srcAttr != null && srcAttr.getValue() != null) {

					String srcPath = srcAttr.getValue();
					if(srcPath.startsWith("http"))
						continue;
					if(srcPath.startsWith("/") || srcPath.startsWith("\\"))
						srcPath = srcPath.substring(1);
					srcPath = prefix + srcPath;
					String newTag = "<" + tag.getName() + " ";
					// check all the attributes for conversion
					Iterator iter = tagAttrs.iterator();
					while(iter.hasNext()) {
						Attribute attr = (Attribute)iter.next();
						if(attr.getName().equalsIgnoreCase(name))
							newTag = newTag + name + "=\"" + srcPath + "\" ";
						else {
							newTag = newTag + attr.getName() + "=\"";
							if(attr.getValue() != null)
								newTag = newTag + attr.getValue();
							newTag = newTag + "\" ";
						}
					}
					newTag = newTag + "/>";
					outputDocument.add(new StringOutputSegment(tag, newTag));
				}
			}
		}

		return outputDocument.toString();
	}

	/**
	 * The attributes prependCannedPagePath treats as paths, checked in this order; a new list is
	 * built on each call.
	 */
	private ArrayList getAttributeList() {
		ArrayList attrList = new ArrayList();
		attrList.add("src");
		attrList.add("archive");
		return attrList;
	}

	/**
	 * Blanks two frame-busting forms by regular expression, where each '.' matches any character:
	 * top.location.href = location.href and any direct top.location = assignment, each replaced by
	 * a space. An assignment such as top.location.href = 'x' matches neither pattern and is kept.
	 */
	public String removeTargets(String inputStr) {
		String reg4 = "top.location.href[ ]*=[ ]*location.href";
		String reg9 = "top.location[ ]*=";
		inputStr = inputStr.replaceAll(reg4, " ");
		inputStr = inputStr.replaceAll(reg9, " ");
		return inputStr;
	}

	/**
	 * Collapses each run of ampersands into one and removes a single trailing one, while a leading
	 * ampersand stays; a=1&&b=2& becomes a=1&b=2.
	 */
	private String removeExtraAmpersand(String old) {
		String result = old.replaceAll("&+","&");
		if(result.length() != 0 && result.lastIndexOf('&') == result.length() - 1)
			result = result.substring(0,result.length()-1);
		return result;
	}

	/**
	 * Connects c and follows redirects by hand so each hop can be checked. Statuses 300 to 307
	 * other than 304 and 306 count as redirects, and Location is resolved against the current URL.
	 * A hop with no Location, a protocol other than http or https, or one past REDIRECTION_LIMIT
	 * raises SecurityException. The final connection is returned already connected; a non-HTTP
	 * connection is returned after one connect.
	 */
	private URLConnection openConnectionCheckRedirects( URLConnection c ) throws IOException {
		boolean redir;
		int redirects = 0;
		// the request headers (e.g. the cookie of setCookieHeader) go to each follow-up connection,
		// but Host, which names the first URL's host
		Map headers = new HashMap(c.getRequestProperties());
		headers.remove("Host");
		do
		{
			// Automatic following is turned off on every hop, so each redirect comes back here to
			// be checked.
			if ( c instanceof HttpURLConnection ) {
				((HttpURLConnection) c).setInstanceFollowRedirects( false );
			}
			c.getInputStream();
			redir = false;
			if ( c instanceof HttpURLConnection ) {
				HttpURLConnection http = (HttpURLConnection) c;
				int stat = http.getResponseCode();
				if ( stat >= 300 && stat <= 307 && stat != 306 && stat != HttpURLConnection.HTTP_NOT_MODIFIED ) {
					URL base = http.getURL();
					String loc = http.getHeaderField( "Location" );
					URL target = null;
					if ( loc != null )
					{
						target = new URL( base, loc );
					}
					http.disconnect();
					// redirects counts hops already followed, so five redirects in a row are
					// followed and a sixth redirect response is rejected.
					if ( target == null
							|| !(target.getProtocol().equals( "http" ) || target.getProtocol().equals( "https" ))
							|| redirects >= REDIRECTION_LIMIT )
					{
						throw new SecurityException( "Illegal URL redirect");
					}
					redir = true;
					c = target.openConnection();
					for (Iterator i = headers.entrySet().iterator(); i.hasNext(); ) {
						Map.Entry header = (Map.Entry) i.next();
						for (Iterator v = ((List) header.getValue()).iterator(); v.hasNext(); )
							c.addRequestProperty((String) header.getKey(), (String) v.next());
					}
					redirects++;
				}
			}
		}
		while ( redir );
		return c;
	}

	/**
	 * @param html
	 * @return the HTML with every img element replaced by a blank
	 */
	String removeImageElem(String html)
	{
		// Reluctant match up to the first '>', ignoring case, so a<IMG src=x>b becomes a b.
		Pattern p = Pattern.compile("<img.*?>", Pattern.CASE_INSENSITIVE);
		Matcher matcher = p.matcher(html);
		// Walks the matches only for debug logging; replaceAll resets the matcher first, so this
		// loop does not change the result.
		while(matcher.find()) {
			if (logger.isDebugEnabled()) {
				logger.debug("removeImageElem() - " + "Group: " + matcher.group());
			}
		}
		String result = matcher.replaceAll(" ");
		return result;
	}

	/**
	 * Puts a backslash before each single quote, e.g. it's becomes it\'s. The extra i++ steps past
	 * the quote the insert shifted right; without it the same quote would be found again forever.
	 */
	public static String escapeString(String src) {
		StringBuffer strBuf = new StringBuffer(src);
		for(int i = 0; i < strBuf.length() ; i++) {
			if(strBuf.charAt(i) == '\'') {
				strBuf.insert(i, '\\');
				i++;
			}
		}
		return strBuf.toString();
	}


	/**
	 * @param hfMap
	 * @param cannedPage
	 * @return the canned page with the matching input tags replaced by hidden inputs
	 */
	public String updateHiddenFields(HashMap hfMap, String cannedPage)
	{
		// Replaces each input start tag whose name is a key of hfMap, such as a map from
		// getHiddenFieldsMap, with a hidden input carrying the map's value; name and value are
		// entity-encoded, and the tag's type and other attributes are dropped. Inputs with other
		// names stay as they are.
		OutputDocument outputDoc = new OutputDocument(cannedPage);
		Source src = new Source(cannedPage);
		List hfStartTags = src.findAllStartTags("input");

		Iterator iter = hfStartTags.iterator();
		while(iter.hasNext()){
			StartTag startTag = (StartTag)iter.next();
			Attributes attrs = startTag.getAttributes();

			Attribute nameAttr = attrs.get("name");
			if(nameAttr != null && nameAttr.getValue() != null && hfMap.containsKey(nameAttr.getValue()))
			{
				String hiddenInput = "<input type=\"hidden\" name=\"" + encodeAttributeValue(nameAttr.getValue()) +
						"\" value=\"" + encodeAttributeValue(hfMap.get(nameAttr.getValue())) + "\"/>";
				outputDoc.add(new StringOutputSegment(startTag, hiddenInput));
			}
		}
		return outputDoc.toString();
	}

	/**
	 *
	 * @param map
	 * @param cannedPage
	 * @return the canned page with the matching param tags updated
	 */

	public String updateAppletParams(HashMap map, String cannedPage)
	{
		// Same rewriting for param tags, such as with a map from getAppletParams: each matching
		// param keeps only its name and the encoded new value.
		OutputDocument outputDoc = new OutputDocument(cannedPage);
		Source src = new Source(cannedPage);
		List paramStartTags = src.findAllStartTags("param");

		Iterator iter = paramStartTags.iterator();
		while(iter.hasNext()){
			StartTag startTag = (StartTag)iter.next();
			Attributes attrs = startTag.getAttributes();

			Attribute nameAttr = attrs.get("name");
			if(nameAttr != null && nameAttr.getValue() != null && map.containsKey(nameAttr.getValue()))
			{
				String hiddenInput = "<param name=\"" + encodeAttributeValue(nameAttr.getValue()) +
						"\" value=\"" + encodeAttributeValue(map.get(nameAttr.getValue())) + "\"/>";
				outputDoc.add(new StringOutputSegment(startTag, hiddenInput));
			}
		}
		return outputDoc.toString();
	}

	/**
	 * Escapes the five characters that have meaning inside a quoted attribute, so a"b&c becomes
	 * a&quot;b&amp;c; null becomes the text null.
	 */
	private static String encodeAttributeValue(Object value) {
		String text = String.valueOf(value);
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

}
