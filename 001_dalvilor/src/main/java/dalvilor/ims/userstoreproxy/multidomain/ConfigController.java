package dalvilor.ims.userstoreproxy.multidomain;

/**
 * Names of the configuration keys of the AD connectors. The keys of a multi-forest enterprise
 * directory are "connector.ldap.&lt;entDirId&gt;.*" (its forest list: "...forests"), and those of one
 * of its forests "connector.ldap.&lt;entDirId&gt;.&lt;forestName&gt;.*" (the metadata template keys
 * "connector.ldap.$IDENTIFIER.$1IDENTIFIER.*").
 */
public class ConfigController {

    private static final String CONNECTOR_PREFIX = "connector.ldap.";

    private ConfigController() {
    }

    /**
     * @param accountClass the id of the enterprise directory
     * @return "connector.ldap.&lt;accountClass&gt;."
     */
    public static String getMultiForestAdsiPrefix(String accountClass) {
        return CONNECTOR_PREFIX + accountClass + ".";
    }

    /**
     * @param parentAccountClass the id of the enterprise directory, null for a forest of its own
     * @param accountClass the forest name
     * @return "connector.ldap.&lt;parentAccountClass&gt;.&lt;accountClass&gt;."
     */
    public static String getForestPrefix(String parentAccountClass, String accountClass) {
        if (parentAccountClass == null) {
            return CONNECTOR_PREFIX + accountClass + ".";
        }
        return getMultiForestAdsiPrefix(parentAccountClass) + accountClass + ".";
    }
}
