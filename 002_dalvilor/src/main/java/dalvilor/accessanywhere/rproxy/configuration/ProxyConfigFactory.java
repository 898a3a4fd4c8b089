package dalvilor.accessanywhere.rproxy.configuration;

import dalvilor.accessanywhere.rproxy.ProxyConfig;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;

public class ProxyConfigFactory {
    protected static Logger logger = Logger.getLogger(ProxyConfigFactory.class.getName());

    //-- The current proxy configuration object --
    protected static ProxyConfig proxycfg = null;


    //-- Constructor --
    protected ProxyConfigFactory()
    {
    }

    //-- Static methods --
    public static ProxyConfig get()
    {
        return proxycfg;
    }


    /**
     * Builds and loads a new config on every call. Only the embedded WebAA config is recognized;
     * null comes back when servletConfig is null, none is present, loading fails, or construction throws.
     */
    public static ProxyConfig get(ServletConfig servletConfig)
    {
        ProxyConfig result = null;

        try
        {
            if (servletConfig != null)
            {
                if (WebAAEmbeddedProxyConfig.existsIn(servletConfig))
                {
                    // The boolean from load() is checked below; a config that failed to load is
                    // discarded and null is returned.
                    result = new WebAAEmbeddedProxyConfig(servletConfig);

                    logger.log(Level.FINE, 
                        "Using Embedded WebAA ProxyConfig");
                }
                else
                {
                    logger.log(Level.WARNING, 
                        "No ProxyConfig found in servlet configs!");
                }

                //-- Load configuration --
                if (result != null)
                {
                    if (!((ConfigurationLoader) result).load())
                    {
                        logger.log(Level.WARNING, 
                            "ProxyConfig failed to load");
                        result = null;
                    }
                }
            }
            else
            {
                logger.log(Level.WARNING, "Input ServletConfig object is null");
            }
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING, 
                new StringBuffer().append(
                "Caught exception - ").append(
                e.getMessage()).toString());
        }
        return result;
    }
}
