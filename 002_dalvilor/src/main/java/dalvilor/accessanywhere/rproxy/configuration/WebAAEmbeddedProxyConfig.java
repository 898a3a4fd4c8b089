package dalvilor.accessanywhere.rproxy.configuration;

import dalvilor.accessanywhere.util.AanyProperties;
import dalvilor.accessanywhere.util.PropertiesManager;
import dalvilor.clt.soap.proxy.DownloadService;
import dalvilor.clt.soap.proxy.DownloadServiceServiceLocator;
import dalvilor.clt.soap.type.ResultArrayMessage;
import dalvilor.clt.soap.type.ResultMessage;

import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletConfig;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.MapConfiguration;
import org.apache.commons.configuration.XMLConfiguration;

/**
 * Builds reverse proxy settings from the embedded properties and from the IMS DownloadService over
 * SOAP. The fetch methods never throw: each logs a warning and returns null, or an empty map, so
 * the caller decides what to fall back to.
 */
public class WebAAEmbeddedProxyConfig
	extends BaseProxyConfig {
 
    protected static Logger logger = 
		Logger.getLogger(WebAAEmbeddedProxyConfig.class.getName());

	/** <value> regular expression */
    protected static final Pattern VALUE_REGEXP =
        Pattern.compile(
            "<value>(.*?)</value>",
            Pattern.DOTALL | Pattern.CASE_INSENSITIVE
        );

	/** default WS endpoint path */
    protected static final String IMS_DOWNLOAD_SERVICE_PATH =
		"/ims/services/dalvilor.ims.service.DownloadService";

	/** 
	 * default aanyproperties properties used by reverse proxy  
	 */

	/** master project version */
    protected static final String AARPROXY_VERSION =
		"rproxy.version";

	/** use non-transparent/explicit HTTP proxy  */
    protected static final String AARPROXY_USE_PROXY =
		"rproxy.use_proxy";

	/** HTTP proxy hostname property */
    protected static final String AARPROXY_PROXY_HOST =
		"rproxy.proxy_host";

	/** HTTP proxy port property */
    protected static final String AARPROXY_PROXY_PORT =
		"rproxy.proxy_port";

	/** max connections per host property */
    protected static final String AARPROXY_MAX_CONNS_PER_HOST =
		"rproxy.max_conns_per_host";

	/** max total connections property */
    protected static final String AARPROXY_MAX_TOTAL_CONNS =
		"rproxy.max_total_conns";

	/** default reverse proxy version */
	protected static final String DEFAULT_RPROXY_VERSION = "1.0";
	
	/** default AA soap SVC hostname */
	protected static final String DEFAULT_IMS_SOAPSVC_HOST = "localhost";
	
	/** default AA soap SVC port */
	protected static final String DEFAULT_IMS_SOAPSVC_PORT = "443";

	/** fetched endpoint URL */
	protected URL endpointURL = null;

	/** SOAP client proxy */
	protected DownloadService downloadService = null;

	/** aanyproperties file for runtime properties */
	protected AanyProperties aaprops = null;

    protected static DownloadServiceServiceLocator dsLoc =
		new DownloadServiceServiceLocator();

	/*
     * Constructor.
     */
	public WebAAEmbeddedProxyConfig(ServletConfig servletConfig)
		throws Exception {

		// The servlet config is only checked for null. All settings come from the
		// PropertiesManager instance, and the SOAP client is bound to the endpoint URL built from
		// them.
		if (servletConfig != null) {
			AanyProperties t_aaprops =
				PropertiesManager.getInstance();
			if (t_aaprops != null) {
				URL t_url = getImsDownloadServiceEndpointURL(t_aaprops);
				if (t_url != null) {
					endpointURL = t_url;
					downloadService = 
						dsLoc.getDalvilorImsServiceDownloadService(endpointURL);
					aaprops = t_aaprops;
				} else {
					throw new Exception("Unable to get IMS DownloadService SOAP client!");
				}
			} else {
				throw new Exception("Got null AaanyProperties from PropertiesManager!");
			}
		} else {
			throw new Exception("Null SC input!");
		}
	}

	/**
	 * Returns true if the PropertiesManager supplies non-null
	 * AanyProperties; the given servlet config is not consulted.
	 * If AaanyProperties is non-null it is assumed a
	 * valid reverse proxy configuration can be created and used.
	 */
    public static boolean existsIn(ServletConfig servletConfig) {

		boolean t_valid = false;
		// This is the same null test the constructor makes first. A true result does not guarantee
		// construction succeeds, because building the endpoint URL can still fail.
		AanyProperties aaProps = PropertiesManager.getInstance();
		if (aaProps != null) {
			
			t_valid = true;
		}
		return t_valid;
    }

	/**
	 * Fetches basic properties of different types directly from 
	 * this WebAA's aanyproperties file.
	 *
     * @return Configuration instance populated with pertinent rproxy
	 *	configuration parameters, namely client version, proxy, and max 
	 *  connection policy.
	 */
	protected Configuration fetchGlobalConfig() {

		// Stays null when there are no properties or reading them fails, so callers must handle a
		// null Configuration.
		Configuration t_config = null;
		if (aaprops != null) {
			try {
				// Keys use the Commons Configuration attribute form, as in "client.proxy[@host]",
				// matching how attributes are addressed in an XMLConfiguration.
				Map t_configMap = new HashMap();
			
				/** 
				 * pull various properties from embedded AA environment and
				 * stuff in Configuration
				 */
				String t_version = 
					aaprops.getProperty(AARPROXY_VERSION, DEFAULT_RPROXY_VERSION);
				t_configMap.put("version", t_version);

				/*
			     * Configure client http proxy.
		    	 */
				String t_useproxy = 
					aaprops.getProperty(AARPROXY_USE_PROXY, null);
				if (t_useproxy != null) {
					// Only "yes" or "true", in any case and with surrounding spaces, turns the
					// proxy on. Any other value, or none, leaves every proxy key out.
					String t_up = t_useproxy.trim().toUpperCase();
					if ("YES".equals(t_up) ||
						"TRUE".equals(t_up)) {
						// Enabled is set even when host or port is blank; those keys are then
						// simply absent.
						t_configMap.put("client.proxy[@enabled]","true");
						String t_proxyhostname =
							aaprops.getProperty(AARPROXY_PROXY_HOST, null);
						if (t_proxyhostname != null &&
							!"".equals(t_proxyhostname.trim())) {
		    	            t_configMap.put(
								"client.proxy[@host]", 
								t_proxyhostname.trim()
							);
						}
						String t_proxyport = 
							aaprops.getProperty(AARPROXY_PROXY_PORT, null);
						if (t_proxyport != null &&
							!"".equals(t_proxyport.trim())) {
		    	            t_configMap.put(
								"client.proxy[@port]",
								t_proxyport.trim()
							);
						}
					}
				}

				/**
				 * Tweak the following configuration options as necessary:
				 * 1) maxConnectionsPerHost, max allowable downstream connections
		 		 * 2) maxTotalConnections, total allowable downstream 
				 *	   connections across all hosts
		 		 */
				String t_maxConnsPerHost =
					aaprops.getProperty(AARPROXY_MAX_CONNS_PER_HOST, null);
				// Values are kept as trimmed strings and are not checked to be numbers here. A
				// blank value leaves the key out.
				if (t_maxConnsPerHost != null &&
					!"".equals(t_maxConnsPerHost.trim())) {
		            t_configMap.put(
						"client[@maxConnectionsPerHost]", 
						t_maxConnsPerHost.trim()
					);
				}
				String t_maxTotalConns =
					aaprops.getProperty(AARPROXY_MAX_TOTAL_CONNS, null);
				if (t_maxTotalConns != null &&
					!"".equals(t_maxTotalConns.trim())) {
		            t_configMap.put(
						"client[@maxTotalConnections]", 
						t_maxTotalConns.trim()
					);
				}

				/**
				 * Eventually convert Map of config properties into 
				 * Commons Configuration
				 */
				t_config = new MapConfiguration(t_configMap);

			} catch (Exception e) {
		
				/** log exception and fall through */
				logger.log(
					Level.WARNING, 
					"Caught exception - " + e.getMessage()
				);
			}
		} else {
			logger.log(
				Level.WARNING, 
				"Master AanyProperties is null!"
			);
		}

		return t_config;
	}

	/**
	 * Fetches remote/downstream reverse proxy selector map 
	 *
     * @return Configuration instance populated with rproxy
	 *	configuration parameters
	 */
	protected Configuration fetchSelectorMapConfig() {

		Configuration t_config = null;
		try {
			/** SOAP fetch selectorMap XML-infoset */
			ResultMessage t_resultMsg =
				downloadService.getReverseProxySelectorMap();
			// Stays null when the reply, its value element or the XML body is empty, or when the
			// call or the parse fails.
			if (t_resultMsg != null) {
				String t_rawResultXML = 
					extractValue(t_resultMsg.getResultString());
				if (t_rawResultXML != null && !"".equals(t_rawResultXML.trim())) {
					XMLConfiguration t_xmlconfig = new XMLConfiguration();
					t_xmlconfig.load(new StringReader(t_rawResultXML));
					t_config = t_xmlconfig;

					// The raw payload is logged only after it loaded, so it is recorded just for
					// maps that parsed.
					logger.log(
						Level.FINE, 
						"selectorMap RawXML: " + t_rawResultXML
					);
				}
			}
		} catch (Exception e) {
	
			/** log SOAP exception and fall through */
			logger.log(
				Level.WARNING, 
				"Caught exception - " + e.getMessage()
			);
		}

		return t_config;
	}

	/**
	 * Fetches all remote app catalogs via the SOAP DownloadService. 
	 *
     * @return Map instance populated with tuples, keyed by
	 *  "imsstore-rp-cat-uid-" plus the catalog index, of reverse proxy
	 *  configuration parameters (Configuration type).
	 */
	protected Map fetchCatalogs() {

		Map t_configs = new HashMap();
		try {
			/** SOAP fetch application catalog XML-infoset */
			ResultArrayMessage t_resultArrayMsg =
				downloadService.getAllReverseProxyCatalogs();
			if (t_resultArrayMsg != null) {
				String [] t_results = t_resultArrayMsg.getResultStringArray();
				if (t_results != null && t_results.length > 0) {
					for (int i=0; i< t_results.length; i++) {

						/** get raw catalog configuration XML-infoset */
						String t_rawResultXML = extractValue(t_results[i]);
						if (t_rawResultXML != null && 
							!"".equals(t_rawResultXML.trim())) {

							// Keys come from the array index, so blank entries leave gaps: results
							// [x, blank, y] give uid-0 and uid-2. A parse failure ends the loop
							// and keeps the catalogs loaded before it.
							String t_storeId = 
								"imsstore-rp-cat-uid-"+i;
							XMLConfiguration t_xmlconfig = 
								new XMLConfiguration();
							t_xmlconfig.load(new StringReader(t_rawResultXML));
							t_configs.put(t_storeId, t_xmlconfig);

							logger.log(
								Level.FINE, 
								"catalog ["+i+"] RawXML: " 
									+ t_rawResultXML
							);
						}
					}
				}
			}
		} catch (Exception e) {
	
			/** log SOAP exception and fall through */
			logger.log(
				Level.WARNING, 
				"Caught exception - " + e.getMessage()
			);
		}

		return t_configs;
	}

	/**
	 * convenience method for extracting inner content from retrieved
	 * WS element
	 */
	protected String extractValue(String raw) {

		// Only the first value element is used. The match is lazy, spans lines and ignores tag
		// case: "<r><VALUE> <a/> </VALUE></r>" gives "<a/>". Blank content gives null.
		String t_result = null;
		if (raw != null && !"".equals(raw.trim())) {
			Matcher m = VALUE_REGEXP.matcher(raw);
			if (m != null && m.find()) {
				String t_value = m.group(1);
				if (t_value != null && !"".equals(t_value.trim())) {
					t_result = t_value.trim();
				}
			}
		}
		return t_result;
	}

	/**
	 * Builds the IMS SOAP DownloadService WS endpoint URL from the
	 * IMS_SERVER_HOSTNAME and IMS_SERVER_SSL_PORT properties, falling
	 * back to the default host and port:
	 *
	 *     https://<AA HOST>:<AA PORT>/ims/services/dalvilor.ims.service.DownloadService
	 *
	 * Returns null if props is null or the URL cannot be built.
	 */
	protected URL getImsDownloadServiceEndpointURL(AanyProperties props) {

		URL t_url = null;
		try {
			if (props != null) { 
				String t_imsSoapHost =
					props.getProperty("IMS_SERVER_HOSTNAME", DEFAULT_IMS_SOAPSVC_HOST);
				String t_imsSoapPort =
					props.getProperty("IMS_SERVER_SSL_PORT", DEFAULT_IMS_SOAPSVC_PORT);

				// The scheme is always https. With neither property set, the host is localhost and
				// the port 443. A value that cannot form a URL yields null, which the constructor
				// turns into an exception.
				t_url = 
					new URL("https://"+
						t_imsSoapHost + 
						":"+
						t_imsSoapPort +
						IMS_DOWNLOAD_SERVICE_PATH);
			}
		} catch (Exception e) {
			logger.log(
				Level.WARNING, 
				"Caught exception - " + e.getMessage()
			);
		}

		return t_url;
	}
}
