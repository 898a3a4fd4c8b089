/*
 * Holds three fixed entity id strings, each a readable prefix joined to the same trailing suffix,
 * so every id shares one suffix. The private constructor keeps the class from being instantiated.
 */
package dalvilor.ims.common;

/**
 * 
 * This is used as a container class for entityId's.
 */
public final class EntityId {

    public static final String SCP_ID_CURRENT_IMS = 
                                        "scp-id-current-ims"
                                        + "-017b02c7-7f23-4ca6-878c-16f8082208d8";

    public static final String SCP_ID_CURRENT_USER = "scp-id-current-user"
                                        + "-017b02c7-7f23-4ca6-878c-16f8082208d8";

    public static final String SCP_ID_CURRENT_KEY = "scp-id-current-key"
                                        + "-017b02c7-7f23-4ca6-878c-16f8082208d8";

    private EntityId() {

    }

}
