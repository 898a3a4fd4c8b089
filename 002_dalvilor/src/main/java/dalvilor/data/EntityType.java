/*
 * Holds string constants that name entity types; six of the seven use the "scp_" prefix, while ID
 * is plain "id".
 */
package dalvilor.data;

/**
 * Enumerates the types of entities.
 */
public final class EntityType
{
   public static final String IMS_SERVER = "scp_ims";
   public static final String MACHINE = "scp_machine";
   public static final String USER = "scp_user";
   public static final String KEY = "scp_key";
   public static final String APPLICATION = "scp_app";
   public static final String AUTH_SERVICE = "scp_auth";
   public static final String ID = "id";
}
