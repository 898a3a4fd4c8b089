/*
 * Holds the string identifiers of policy value types as constants; RangedInteger, PriorityList and
 * SingleStringEnumeration each return one of these from getType().
 */
package dalvilor.ims.policies.types;

public class PolicyValueTypeIds
{
  public static final String RANGED_INTEGER =
    "pvt_ranged_integer";

  public static final String PVT_SINGLE_STRING_ENUM_WITH_ID =
    "pvt_single_string_enum_with_id";

  public static final String PVT_MULTI_STRING_ENUM_WITH_ID =
    "pvt_multi_string_enum_with_id";

  /**
   * Names the type only: PriorityList stores its values under a pvt_positive_integer_list root
   * element, not under this identifier.
   */
  public static final String PVT_PRIORITY_LIST =
    "pvt_priority_list";

  public static final String PVT_BOOLEAN_ENUM_WITH_ID =
    "pvt_boolean_enum_with_id";

  public static final String PVT_STRING = "pvt_string";

  public static final String PVT_COMPOSITE = "pvt_composite";

  public static final String PVT_ACCOUNT_DATA_FOR_POL =
    "pvt_account_data_for_pol";
}
