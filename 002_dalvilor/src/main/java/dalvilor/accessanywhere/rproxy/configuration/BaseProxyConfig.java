package dalvilor.accessanywhere.rproxy.configuration;

import dalvilor.accessanywhere.rproxy.ProxyConfig;
import dalvilor.accessanywhere.rproxy.ProxyURI;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.chain.Catalog;
import org.apache.commons.chain.Command;
import org.apache.commons.configuration.Configuration;

/**
 * Chain lookup picks a catalog by matching the request's target URI against the selector map, else
 * the default catalog. The typed getters never throw: missing, unconvertible or unloaded values
 * give null, false or the caller's default.
 */
public abstract class BaseProxyConfig extends BaseConfigurationLoader implements ProxyConfig {
    
    //-- Loggers --
    protected static Logger logger = Logger.getLogger(BaseProxyConfig.class.getName());


    public Configuration getConfig()
    {
        return getGlobalConfiguration();
    }


    /**
     * Looks only in the default catalog, ignoring selectors. Returns null for a blank name, before
     * catalogs are loaded, without a "default" catalog, or for a name other than the registered
     * chains.
     */
    public Command getChain(String name)
    {
        //-- Declare & initialize result to null --
        Command result = null;

        //-- Check the input parameters --
        if ((name != null) && (!"".equals(name.trim())))
        {
            //-- Check the catalog factory instance --
            if (this.catalogFactory != null)
            {
                //-- Get the default catalog --
                Catalog catalog = this.catalogFactory.getCatalog();

                //-- Check if the catalog object is valid --
                if (catalog != null)
                {
                    //-- Retrieve the command chain --
                    result = catalog.getCommand(name);
                }
                else
                {
                    //-- Report that the default catalog instance is null --
                    logger.log(Level.WARNING, "Default catalog instance is NULL!");
                }
            }
            else
            {
                //-- My catalog factory instance is null --
                logger.log(Level.WARNING, "My CatalogFactory instance is NULL!");
            }
        }
        else
        {
            //-- Null/Empty input chain name --
            logger.log(Level.WARNING, "Null/Empty input chain name!");
        }
        return result;
    }


    /**
     * Falls back to the default catalog only when no selector matches. If the selected catalog
     * lacks the named command the result is null; the default catalog is not tried.
     */
    public Command getChain(ProxyURI proxyuri, String name)
    {
        //-- Declare & initialize result to null --
        Command result = null;

        //-- Check inputs --
        if (proxyuri != null)
        {
            //-- Check if the chain name is valid --
            if ((name != null) && (!"".equals(name.trim())))
            {
                //-- Check if my catalog factory is valid --
                if (this.catalogFactory != null)
                {
                    Catalog xcatalog = findCatalogMatching(proxyuri);

                    //-- Got a matching catalog from the selector map? --
                    if (xcatalog != null)
                    {
                        //-- Retrieve the command chain from this catalog --
                        result = xcatalog.getCommand(name);
                    }
                    else
                    {
                        //-- Let's try to use the default catalog --
                        //-- Get the default catalog --
                        xcatalog = this.catalogFactory.getCatalog();

                        //-- Check if the catalog object is valid --
                        if (xcatalog != null)
                        {
                            //-- Retrieve the command chain --
                            result = xcatalog.getCommand(name);
                        }
                        else
                        {
                            //-- Report that the default catalog instance is null --
                            logger.log(Level.WARNING, 
                                "Default catalog is NULL!");
                        }
                    }
                }    
                else
                {
                    logger.log(Level.WARNING, "My catalogFactory is NULL!");
                }
            }
            else
            {
                logger.log(Level.WARNING, "Null/Empty command chain name");
            }
        }
        else
        {
            logger.log(Level.WARNING, "Null input ProxyURI");
        }
        return result;
    }

    /**
     * Exceptions are logged at FINE and give null, so a failure looks like a missing key.
     */
    public Object get(String key)
    {
        Object result = null;

        try
        {
            Configuration config = getConfig();

            if (config != null)
            {
                result = config.getProperty(key);
            }
        }
        catch (Exception e)
        {
            logger.log(Level.FINE,
                new StringBuffer().append(
                "Caught exception in get(").append(key).append(") - ").append(
                e.getMessage()).toString());
        }
    
        return result;                
    }

    public String getString(String key)
    {
        String result = null;

        try
        {
            Configuration config = getConfig();

            if (config != null)
            {
                result = config.getString(key, null);
            }
        }
        catch (Exception e)
        {
            logger.log(Level.FINE,
                new StringBuffer().append(
                "Caught exception in getString(").append(key).append(") - ").append(
                e.getMessage()).toString());
        }
    
        return result;                
    }

    /**
     * A value that cannot be converted, e.g. "maybe", throws inside commons-configuration and
     * comes back here as false.
     */
    public boolean getBoolean(String key)
    {
        boolean result = false;

        try 
        {
            Configuration config = getConfig();

            if (config != null)
            {
                result = config.getBoolean(key, false);
            }
        }
        catch (Exception e)
        {
            logger.log(Level.FINE, 
                new StringBuffer().append (
                "Caught exception in getBoolean(").append(key).append(") - ").append(
                e.getMessage()).toString ());
        }
        return result;
    }

    /**
     * defaultValue is returned for a missing key, a non-int value such as "abc", or when no global
     * config is loaded.
     */
    public int getInt(String key, int defaultValue)
    {
        int result = defaultValue;

        try
        {
            Configuration config = getConfig();

            if (config != null)
            {
                result = config.getInt(key, defaultValue);
            }
        }
        catch (Exception e)
        {
            logger.log(Level.FINE, new StringBuffer().append(
                "Caught exception in getInt(").append(key).append(") - ").append(
                e.getMessage()).toString());
        }
        return result;
    }

    //-- Protected methods --
    protected Catalog findCatalogMatching(ProxyURI proxyuri)
    {
        Catalog result = null;

        if (this.catalogFactory != null)
        {
            Map catalogSelectorMap = getSelectorMap();

            //-- Check if the uri is valid --
            if ((proxyuri != null) && (catalogSelectorMap != null))
            {
                //-- Fetch the target URI string --
                String targetUriStr = proxyuri.getTargetURIAsString();

                if ((targetUriStr != null) && (!"".equals(targetUriStr.trim())))
                {
                    //-- Iterate through the map to find if there's a matching regex --
                    Iterator iter = catalogSelectorMap.keySet().iterator();
    
                    while (iter.hasNext())
                    {
                        //-- Get the regex pattern --
                        Pattern uriRegex = (Pattern) iter.next();
    
                        if (uriRegex != null)
                        {
                            //-- Match against the target URI --
                            Matcher m = uriRegex.matcher(targetUriStr);
    
                            //-- Look for the first match only --
                            if (m.find())
                            {
                                //-- Now get the catalog ID for this selector --
                                String catalogId = (String) catalogSelectorMap.get(uriRegex);
    
                                //-- Now try to lookup the catalog object based on the catalog ID --
                                if ((catalogId != null) && (!"".equals(catalogId.trim())))
                                {
                                    result = this.catalogFactory.getCatalog(catalogId);

                                    //-- Got a match - let's exit --
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
