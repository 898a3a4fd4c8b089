package dalvilor.accessanywhere.rproxy.rewriter;

import dalvilor.accessanywhere.rproxy.ProxyURI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <b>Recommendation</b>: If at all possible pre-parse the stylesheet into
 *  primary CSS elements as in the php2CSSParser engine. 
 */
public class StylesheetRewriter {
 
    protected static Logger logger = 
	    Logger.getLogger(StylesheetRewriter.class.getName());
	
	/**
	 * CSS implements url(x) syntax in these ways:
	 * 1) explicit -image tag, e.g., background-image, list-style-image
	 * 2) within background-image tag, mutually exclusive color
	 * 3) @import tag syntax (Handled seperately)
	 *
	 * <pre>
	 * BODY {
	 *	 background-color: #D8D8D8;
	 *	 background-image:url('/cb/images/vertical_dotted_line.gif');
	 *	 background-position:left top;
	 *	 background-repeat:repeat-y;
	 * }
	 * </pre>
	 *
	 * Handles typical <i>url(quote1 value quote2)<i> CSS syntax forms,
	 * where the optional <i>quote</i> or <i>quote followed by white space</i> 
	 * seed the desired <i>value</i>: 
	 *
	 * <pre>
 	 * 	url(" value "), url(" value"), url(value ")  
	 *  url(' value '), url(' value'), url(value ')
	 *  url( "  value  " ), url( "  value  "), url(  value  " )
	 *  url( '  value  ' ), url( '  value  '), url(  value  ' )
	 * </pre>
	 */
	public static final String CSS_IMAGE_REGEXP_STR_TYPE_A =
		"\\-image[\\s]{0,}[\\:]{0,1}[\\s]{0,}"; 	// background-image:

	/**
	 * Only hex digits, '#' and spaces may stand between "background:" and url(. So "background:
	 * #000 url(x)" matches, but "background: red url(x)" does not.
	 */
	public static final String CSS_IMAGE_REGEXP_STR_TYPE_B =
		"background[\\s]{0,}\\:[0-9A-Fa-f\\s\\#]{0,}"; 	//background: #000000 

	/** @import regular expression string */
	public static final String CSS_IMPORT_REGEXP_STR =
		"\\@import\\s+"; 	

    /** CSS URL regular expression string Type A */
	public static final String CSS_URL_REGEXP_STR_TYPE_A =
		"url[\\s]{0,}\\([\\s]{0,}[\\'\\\"]{0,}(.*?)[\\'\\\"]{0,}[\\s]{0,}\\)";

    /** CSS URL regular expression string Type B */
	public static final String CSS_URL_REGEXP_STR_TYPE_B =
		"[\\'\\\"]{1,}(.*?)[\\'\\\"]{1,}[\\s]{0,}[\\;]{1,}";

	/** Style tag url(x) regular expression forms */
    public static final Pattern STYLE_IMAGE_URL_A_REGEXP =
        Pattern.compile(
			CSS_IMAGE_REGEXP_STR_TYPE_A+CSS_URL_REGEXP_STR_TYPE_A,
            Pattern.CASE_INSENSITIVE
        );

    /**
     * Group 1 is the value inside url() without quotes or outer spaces: "background: #D8D8D8
     * url('/i/a.gif')" gives "/i/a.gif".
     */
    public static final Pattern STYLE_IMAGE_URL_B_REGEXP =
        Pattern.compile(
			CSS_IMAGE_REGEXP_STR_TYPE_B+CSS_URL_REGEXP_STR_TYPE_A,
            Pattern.CASE_INSENSITIVE
        );

	/** 
	 * @import url(url) or @import url("url") syntax.
	 *
	 * <pre>
	 *	STYLE CLASSES - @import in <STYLE> tag - __STYLE_CLASSES_MARKER  
	 * 	@import url(/cb/style/ie_css.css);
	 * 	@import url("/cb/special.css") 
	 * </pre>
	 */
	public static final Pattern STYLE_IMPORT_URL_A_REGEXP =
        Pattern.compile(
            CSS_IMPORT_REGEXP_STR+CSS_URL_REGEXP_STR_TYPE_A,
            Pattern.CASE_INSENSITIVE
        );

	/** @import "url" or @import 'url' syntax */
	public static final Pattern STYLE_IMPORT_URL_B_REGEXP =
        Pattern.compile(
            CSS_IMPORT_REGEXP_STR+CSS_URL_REGEXP_STR_TYPE_B,
            Pattern.CASE_INSENSITIVE
        );

	/** composite accumulation to process all available style regexps */
	public static final Pattern [] CSS_IMAGE_URL_REGEXPS =
		{STYLE_IMAGE_URL_A_REGEXP,STYLE_IMAGE_URL_B_REGEXP}; 

	/** composite accumulation to process all available style regexps */
	public static final Pattern [] CSS_IMPORT_URL_REGEXPS =
		{STYLE_IMPORT_URL_A_REGEXP,STYLE_IMPORT_URL_B_REGEXP}; 

	/**
	 * Protected constructor, utility class only.
	 */
	protected StylesheetRewriter() { }

	/**
	 * Method to rewrite all url references in style code for both
	 * image and @import specifications, e.g., all following are acceptable: <p/>
	 * 
	 * <pre>
	 * '-image: url('x')', '-image: url(x)', '-image: url("x")', and
	 * '-image : url(x)'
	 * '@import url('x')', '@import url(x)', '@import url("x")', and
	 * '@import "x";'
	 * </pre>
	 * 
	 * @param t_rawStyle		Remote raw Style code
	 * @param proxyuri			Current proxied URL
	 * @param t_useImagePrefix	prepend the proxy prefix to style image urls
	 * @param t_useImportPrefix prepend the proxy prefix to style import urls
	 */
	public static String rewriteStyleUrl(String t_rawStyle, ProxyURI proxyuri,
			boolean t_useImagePrefix, boolean t_useImportPrefix)
	{
		// Imports are rewritten first and images on that result, so both sets of changes end up in
		// one string. A null from either step means that step changed nothing. The method returns
		// null only when neither step changed anything.
		String t_modifiedStyle 	= null;
		String t_importUpdated 	= null;
		String t_imageUpdated 	= null;

		t_importUpdated = rewriteStyleImportUrl(t_rawStyle, proxyuri, t_useImportPrefix);
		if (t_importUpdated != null)
		{
			t_imageUpdated = rewriteStyleImageUrl(t_importUpdated, proxyuri, t_useImagePrefix);
			if(t_imageUpdated != null)
			{
				t_modifiedStyle = t_imageUpdated;
			}
			else
			{
				t_modifiedStyle = t_importUpdated;
			}
		}
		else
		{
			t_modifiedStyle = rewriteStyleImageUrl(t_rawStyle, proxyuri, t_useImagePrefix);
		}

		return t_modifiedStyle;
	}

	/**
	 * Method to rewrite all @import url references in style code, e.g., all 
	 * following are acceptable:
	 * <pre>
	 * '@import url('x')'
	 * '@import url(x)'
	 * '@import url("x")'
	 * '@import "x";'
	 * </pre>
	 */
	public static String rewriteStyleImportUrl(String t_rawStyle, ProxyURI proxyuri, boolean usePrefix)
	{
		return rewriteStyleUrlMatching(CSS_IMPORT_URL_REGEXPS, t_rawStyle, proxyuri, usePrefix);
	}
	
	/**
	 * Method to rewrite all image url references in style code, e.g., all 
	 * following are acceptable:
	 * <pre>
	 * '-image: url('x')'
	 * '-image: url(x)'
	 * '-image: url("x")'
	 * '-image : url(x)'
	 * </pre>
	 */
	public static String rewriteStyleImageUrl(String t_rawStyle, ProxyURI proxyuri, boolean usePrefix)
	{
		return rewriteStyleUrlMatching(CSS_IMAGE_URL_REGEXPS, t_rawStyle, proxyuri, usePrefix);
	}
	
	/**
	 * General method for performing node url replacement when given a regexp and
	 * a replacement regexp grouping value.
	 */
	protected static String rewriteStyleUrlMatching(Pattern [] patternArray, String t_rawStyle, 
		ProxyURI proxyuri, boolean usePrefix)
	{
		String result = null;
		if (proxyuri != null && patternArray != null &&
            t_rawStyle != null && !"".equals(t_rawStyle.trim())) 
		{
			// A set is used so each distinct URL is replaced only once. Replacing a duplicate
			// again would find the URL inside its own rewritten text and prefix it a second time.
			Set matchSet				= new HashSet();
			Pattern cur_regexp 			= null;
			String cur_matchURL 		= null;
			String cur_replaceURL 		= null;
			String cur_modifiedStyle 	= t_rawStyle;
			Iterator iter				= null;

			for(int loopcnt = 0; loopcnt < patternArray.length; loopcnt++)
			{
				cur_regexp = patternArray[loopcnt];
				if (cur_regexp != null)
				{
					// Matching runs on the trimmed text, but the replacements below are literal
					// and are applied to the untrimmed original, so the trimmed spaces do not
					// affect them.
					Matcher m = cur_regexp.matcher(t_rawStyle.trim());
					while (m.find())
					{
						cur_matchURL = m.group(1);
						if (cur_matchURL != null && !"".equals(cur_matchURL.trim()))
						{
							matchSet.add(cur_matchURL);
						}
					}
				}
			}

			// perform all string replacements after match performed,
			// iterating by match as per multi-line matching 
			// constraints in Style may make in-place replacement
			// too complicated for RegEx.
			Map replaceMap = new HashMap();
			boolean rewritten = false;
			iter = matchSet.iterator();
			while(iter.hasNext()) 
			{
				cur_matchURL = (String)iter.next();
				cur_replaceURL = HtmlRewriter.rewriteUrl(cur_matchURL, proxyuri, usePrefix);
				if (cur_replaceURL != null)
				{
					replaceMap.put(cur_matchURL, cur_replaceURL);
					rewritten = true;
				}
				else
				{
					// kept as it is, so that a shorter URL is not replaced inside it
					replaceMap.put(cur_matchURL, cur_matchURL);
				}
			}
			if (rewritten)
			{
				// One literal pass, longest URL first, changes every occurrence of the URL text
				// anywhere in the style, not only inside the matched url() or @import.
				List keys = new ArrayList(replaceMap.keySet());
				Collections.sort(keys, new Comparator() {
					public int compare(Object a, Object b) {
						return ((String)b).length() - ((String)a).length();
					}
				});
				StringBuffer alt = new StringBuffer();
				for (int i = 0; i < keys.size(); i++)
				{
					if (i > 0) alt.append('|');
					alt.append(Pattern.quote((String)keys.get(i)));
				}
				Matcher rm = Pattern.compile(alt.toString()).matcher(cur_modifiedStyle);
				StringBuffer sb = new StringBuffer();
				while (rm.find())
				{
					rm.appendReplacement(sb, Matcher.quoteReplacement((String)replaceMap.get(rm.group())));
				}
				rm.appendTail(sb);
				result = sb.toString();
			}

		}
		// Null when the input is blank or no URL was rewritten; the caller then keeps the original
		// style.
		return result;	
	}
}
