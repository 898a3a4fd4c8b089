package dalvilor.ims.accountinfo.accountdata;

/**
 * AccountDataConstants provides strings used by account data classes.
 */
public final class AccountDataConstants
{
   /*
    * Tag names used in account data templates
    */
   public static final String XML_TAG_IS_EMPTY = "is_empty";
   /**
    * Only constants live here; the private constructor below keeps the class from being
    * instantiated.
    */
   public static final String XML_TAG_ACCOUNT_DATA_TYPE = "acc_data_type";
   public static final String XML_TAG_ACCOUNT_DATA_FOR_POLICY = "acc_data_for_pol";
   
   /* Normal account data */
   public static final String ACCOUNT_DATA_TYPE_NORMAL = "normal";

   // no public / protected constructor
   private AccountDataConstants() {}
}
