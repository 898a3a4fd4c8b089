/*
 * Loads three things in a fixed order and keeps each in a field that the getters return: a global
 * configuration, a factory of command catalogs, and a map from regex to catalog ID. load() runs
 * the sequence and stops at the first null result. Subclasses supply the raw data through the
 * three fetch methods. Each catalog config becomes a catalog holding a pre-request chain and a
 * post-request chain, whose commands parseCommands builds by reflection. The selector map keeps
 * only patterns whose catalog ID is found in the freshly built factory.
 */
package dalvilor.accessanywhere.rproxy.configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.apache.commons.chain.Catalog;
import org.apache.commons.chain.CatalogFactory;
import org.apache.commons.chain.impl.CatalogBase;
import org.apache.commons.chain.impl.CatalogFactoryBase;
import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.configuration.Configuration;

/**
 * All three fields start null, so the getters return null until load() has set them.
 */
public abstract class BaseConfigurationLoader implements ConfigurationLoader {
    //-- Configuration element keys --
    public static final String CATALOG_ID = "catalog[@id]"; 
    public static final String CATALOG_DIR = "catalog[@dir]"; 
    public static final String CATALOG_MAP_PREFIX = "catalog.use";
    public static final String CATALOG_MAP_ID_ATTR = "[@id]";
    public static final String CATALOG_MAP_REGEX_ATTR = "[@regex]";
    public static final String PREREQ_CMD_PREFIX = "catalog.pre-request-chain.command"; 
    public static final String PREREQ_PKG = "catalog.pre-request-chain[@package]"; 
    public static final String POSTREQ_CMD_PREFIX = 
        "catalog.post-request-chain.command";
    public static final String POSTREQ_PKG = 
        "catalog.post-request-chain[@package]";
    /**
     * These attribute suffixes are shared by the pre-request and post-request command elements;
     * className is resolved against the chain's package attribute, while class must be a fully
     * qualified name.
     */
    public static final String CMD_ID_ATTR = "[@id]"; 
    public static final String CMD_CLASS_ATTR = "[@class]"; 
    public static final String CMD_CLASSNAME_ATTR = "[@className]"; 

    //-- Loggers --
    protected static Logger logger = Logger.getLogger(BaseConfigurationLoader.class.getName());

    //-- Cached Selector Map --
    protected Map selectorMap = null;

    //-- Catalog Factory --
    protected CatalogFactory catalogFactory = null;

    //-- The global config --
    protected Configuration gconfig = null;

    /**
     * Returns true only when the global config, the catalogs and the selector map all load as
     * non-null; any failure is logged and gives false.
     */
    public boolean load()
    {
        boolean result = false;

        // Exceptions from any step, such as a command class that cannot be found or instantiated,
        // end up here, are logged by message only, and leave the result false.
        try
        {
            //-- Load the global configuration --
            Configuration xconfig = 
                loadGlobalConfig();

            //-- Assign the global config --
            if (xconfig != null)
            {
                // Assigned before the catalogs load, so the new global config stays in place even
                // if a later step fails and load() returns false.
                this.gconfig = xconfig;

                //-- Load the catalogs --
                CatalogFactory xcatalogFactory = loadCatalogs();

                if (xcatalogFactory != null)
                {
                    this.catalogFactory = xcatalogFactory;

                    //-- Load the catalog selector map --
                    Map xselectorMap = loadSelectorMap(catalogFactory);

                    // loadSelectorMap as written here always returns a map, so an empty map,
                    // meaning no usable selectors, still counts as success.
                    if (xselectorMap != null)
                    {
                        this.selectorMap = xselectorMap;
                        result = true;
                    }
                    else
                    {
                        logger.log(Level.WARNING, 
                            "Loaded Catalog selector map is NULL!");
                    }
                }
                else
                {
                    logger.log(Level.WARNING, "Loaded CatalogFactory is NULL!");
                }
            }
            else
            {
                logger.log(Level.WARNING, "Loaded global config is NULL!");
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

    public Configuration getGlobalConfiguration()
    {
        return this.gconfig;
    }

    /**
     * Keys are compiled case-insensitive Pattern objects and values are trimmed catalog ID
     * strings.
     */
    public Map getSelectorMap()
    {
        return this.selectorMap;
    }

    public CatalogFactory getCatalogs()
    {
        return this.catalogFactory;
    }

    //-- Abstract methods --
    protected abstract Configuration fetchGlobalConfig();

    /**
     * A null return is allowed and leaves the selector map empty.
     */
    protected abstract Configuration fetchSelectorMapConfig();

    /**
     * loadCatalogs iterates the returned map without a null check and casts each value to
     * Configuration; the keys appear only in log messages.
     */
    protected abstract Map fetchCatalogs();

    /**
     * Builds command instances in element order. Returns null when an argument is null, when the
     * package attribute is missing or blank, or when the id list is null; otherwise it returns a
     * list, possibly empty. The loop runs once per id value found. Elements with a blank id are
     * skipped with a warning, and elements with neither className nor class are skipped without
     * one. Reflection failures propagate to the caller.
     */
    protected List parseCommands(Configuration config, String prefixKey, 
        String pkgPrefixKey)
    throws Exception
    {
        List result = null;

        //-- Check if the inputs are all valid --
        if ((config != null) && (prefixKey != null) && (pkgPrefixKey != null))
        {
            // The package attribute is required even when every command uses a fully qualified
            // class attribute.
            String pkgPrefix = config.getString(pkgPrefixKey);

            //-- Must have a non-null/empty package prefix --
            if ((pkgPrefix != null) && (!"".equals(pkgPrefix.trim())))
            {
                    
                //-- Count the number of command elements --
                List cmdConfigs = 
                    config.getList(new StringBuffer().append(
                        prefixKey).append(CMD_ID_ATTR).toString());

                //-- Got some rows of commands? --
                if (cmdConfigs != null)
                {
                    //-- Let's setup our return variable --
                    result = new ArrayList();

                    //-- Let's try to parse them into Command objects --
                    for (int c = 0; c < cmdConfigs.size(); c++)
                    {
                        //-- Declare some vars here --
                        Object command = null;
                        // Each key addresses element c; with c = 1 and the pre-request prefix,
                        // idKey becomes catalog.pre-request-chain.command(1)[@id].
                        String idKey = null;
                        String classKey = null;
                        String classNameKey = null;
                        String idVal = null;
                        String classNameVal = null;
                        String classVal = null;

                        //-- Configuration keys --
                        //-- The command ID --
                        idKey = new StringBuffer().append(prefixKey).append(
                            "(").append(c).append(")").append(
                            CMD_ID_ATTR).toString();                
                        //-- The class attribute --
                        classKey = new StringBuffer().append(prefixKey).append(
                            "(").append(c).append(")").append(
                            CMD_CLASS_ATTR).toString();                
                        //-- The className attribute --
                        classNameKey = 
                            new StringBuffer().append(prefixKey).append(
                            "(").append(c).append(")").append(
                            CMD_CLASSNAME_ATTR).toString();                

                        //-- Fetch the command attribute values --
                        idVal = config.getString(idKey);

                        //-- Must have the id attribute value --
                        if ((idVal != null) && (!"".equals(idVal.trim())))
                        {
                            // className wins over class; with package a.b and className Foo, the
                            // class loaded is a.b.Foo, and class is read only when className is
                            // blank.
                            classNameVal = config.getString(classNameKey);

                            //-- Use className? --
                            if ((classNameVal != null) && 
                                (!"".equals(classNameVal.trim())))
                            {
                                //-- Use "className" --
                                //-- Instantiate the command object --
                                command = Class.forName(new StringBuffer().append(
                                    pkgPrefix).append(".").append(
                                    classNameVal).toString()).newInstance();                            
                            }
                            else
                            {
                                //-- Let's use "class" --
                                classVal = config.getString(classKey);

                                //-- Instantiate the command object --
                                if ((classVal != null) && 
                                    (!"".equals(classVal.trim())))
                                {
                                    //-- Instantiate the command object --
                                    command = Class.forName(classVal).newInstance();
                                }
                            }

                            //-- Was the command object instantiated? --
                            if (command != null)
                            {
                                //-- Add the command object to our result list --
                                result.add(command);
                            }
                        }
                        else
                        {
                            logger.log(Level.WARNING, 
                                "Discarding chain command with no ID");
                        }
                    }
                }
            }
        }
        return result;
    }

    //-- Protected methods --
    protected Configuration loadGlobalConfig()
    {
        // Delegates to the subclass so that load() has a single overridable step for the global
        // config.
        return fetchGlobalConfig();
    }

    /**
     * Always returns a HashMap, which is empty when the factory or the fetched config is null. An
     * entry is kept only if both id and regex are non-blank, the regex compiles, and the factory
     * returns a catalog for the trimmed id. Pattern keys compare by identity, so two entries with
     * the same regex text both stay in the map.
     */
    protected Map loadSelectorMap(CatalogFactory xcatalogFactory)
    {
        //-- Create the result map --
        Map result = new HashMap();

        //-- Check the input parameter --
        if (xcatalogFactory != null)
        {
            Configuration config = fetchSelectorMapConfig();

            if (config != null)
            {
                Pattern entryRegex = null;

                //-- Let's count the number of entries in the config --
                List entries = config.getList(CATALOG_MAP_PREFIX+CATALOG_MAP_ID_ATTR);

                //-- Iterate through the list of entries --
                if (entries != null)
                {
                    for (int c = 0; c < entries.size(); c++)
                    {
                        // With c = 0 these keys are catalog.use(0)[@id] and
                        // catalog.use(0)[@regex].
                        String idKey = new StringBuffer().append(CATALOG_MAP_PREFIX).append("(").append(c).append(")").append(CATALOG_MAP_ID_ATTR).toString();
                        String regexKey = new StringBuffer().append(CATALOG_MAP_PREFIX).append("(").append(c).append(")").append(CATALOG_MAP_REGEX_ATTR).toString();
                        String idVal = config.getString(idKey);
                        String regexVal = config.getString(regexKey);
    
                        if ((idVal != null) && (!"".equals(idVal.trim())) &&
                            (regexVal != null) && (!"".equals(regexVal.trim())))
                        {
                            // A malformed regex throws from compile; the entry is skipped with a
                            // warning and the loop continues with the next index.
                            try
                            {
                                // CASE_INSENSITIVE means a regex abc also matches ABC in a target
                                // URI. The regex text is not trimmed, unlike the id.
                                entryRegex = Pattern.compile(regexVal, Pattern.CASE_INSENSITIVE);

                                if (entryRegex != null)
                                {
                                    String catalogId = idVal.trim();
        
                                    //-- Check if the catalog ID is in the loaded catalog factory --
                                    if ((catalogId != null) && (!"".equals(catalogId.trim())) && 
                                        (xcatalogFactory.getCatalog(catalogId) != null))
                                    {
                                        //-- Add the selector regex & catalog ID into our map --
                                        result.put(entryRegex, catalogId);
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                //-- Invalid regex --
                                logger.log(Level.WARNING, 
                                    new StringBuffer().append(
                                        "Unable to compile regex /").append(
                                        regexVal).append(
                                        "/. Skipped").toString());
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    protected CatalogFactory loadCatalogs()
    throws Exception
    {
        //-- The CatalogFactory for all our loaded catalogs --
        CatalogFactory catalogfactory = new CatalogFactoryBase();

        //-- Load catalog configs from our catalog registry --
        Map catalogRegistry = fetchCatalogs();

        //-- Now parse through the catalog registry --
        Iterator catalogRegistryIter = catalogRegistry.entrySet().iterator();

        while (catalogRegistryIter.hasNext())
        {
            Map.Entry me = (Map.Entry) catalogRegistryIter.next();
            Object cstoreid = me.getKey();
            // A value that is not a Configuration throws ClassCastException, which propagates out
            // of load() and turns its result to false.
            Configuration config = (Configuration) me.getValue();

            // A null catalog means loadCatalog rejected this entry and has already logged why, so
            // nothing more is logged here.
            Catalog catalog = loadCatalog(config);

            if (catalog != null)
            {
                // loadCatalog has already checked that this ID is non-blank, but it is used here
                // untrimmed.
                String id = config.getString(CATALOG_ID);
    
                if (catalogfactory.getCatalog(id) == null)
                {
                    if ("default".equals(id))
                    {
                        // A second catalog with ID default is detected by checking the no-argument
                        // getCatalog(), which returns the default catalog.
                        if (catalogfactory.getCatalog() == null)
                        {
                            catalogfactory.setCatalog(catalog);
                            logger.log(Level.FINE, 
                                new StringBuffer().append(
                                cstoreid).append(": Loaded catalog id {").append(
                                id).append("} ").append(
                                "as the default catalog").toString());
                        }
                        else
                        {
                            logger.log(Level.WARNING, 
                                new StringBuffer().append(
                                cstoreid).append(": Another catalog is already ").append(
                                "loaded as the default catalog - Skipped.").toString());                        
                        }
                    }
                    else
                    {
                        //-- Add into our catalog factory --
                        catalogfactory.addCatalog(id, catalog);
                        logger.log(Level.FINE, 
                            new StringBuffer().append(
                            cstoreid).append(": Loaded catalog id {").append(
                            id).append("}").toString());
                    }
                }
                else
                {
                    logger.log(Level.WARNING, 
                        new StringBuffer().append(
                        cstoreid).append(": Another catalog is already loaded ").append(
                        "as catalog id {").append(
                        id).append("}").toString());
                }
            }
        }
        return catalogfactory;
    }

    /**
     * Returns a catalog only when the config has a non-blank ID and both chains yield at least one
     * command. The chains are stored under the names pre.request.chain and post.request.chain, and
     * each ChainBase runs its commands in list order. The post chain is parsed only after the pre
     * chain succeeds. Any other case returns null with a warning, while reflection exceptions from
     * parseCommands propagate.
     */
    protected Catalog loadCatalog(Configuration config)
    throws Exception
    {
        //-- The return variable --
        Catalog result = null;

        //-- Validate the config input object, & get the ID --
        if (config != null)
        {
            String id = config.getString(CATALOG_ID);

            if ((id != null) && (!"".equals(id.trim())))
            {
                List commands = null;
                Catalog catalog = new CatalogBase();

                //-- Parse PRE-request chain command --
                commands = parseCommands(config, PREREQ_CMD_PREFIX, PREREQ_PKG);
                // Both a null list, for example from a missing package attribute, and an empty
                // list reject the whole catalog.
                if ((commands != null) && (commands.size() > 0))
                {
                    catalog.addCommand("pre.request.chain", 
                        new ChainBase(commands));

                    //-- Parse POST-request chain command --
                    commands = parseCommands(config, POSTREQ_CMD_PREFIX, 
                        POSTREQ_PKG);
                    if ((commands != null) && (commands.size() > 0))
                    {
                        catalog.addCommand("post.request.chain", 
                            new ChainBase(commands));

                        // The catalog is returned only here, after both chains have been added.
                        result = catalog;
                    }
                    else
                    {
                        logger.log(Level.WARNING, 
                            "Invalid catalog - No post-request chain loaded");
                    }
                }
                else
                {
                    logger.log(Level.WARNING, 
                        "Invalid catalog - No pre-request chain loaded");
                }
            }
            else
            {
                logger.log(Level.WARNING, 
                    "Refuse to parse because the catalog ID is missing");
            }
        }
        else
        {
            logger.log(Level.WARNING, "Got null input catalog config object");
        }
        return result;
    }
}
