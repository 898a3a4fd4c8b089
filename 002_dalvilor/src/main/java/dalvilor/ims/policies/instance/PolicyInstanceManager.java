package dalvilor.ims.policies.instance;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.common.StorageTemplateInfo;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.data.ImsDoType;
import dalvilor.ims.data.StorageTemplate;
import dalvilor.ims.data.TemplatedSyncDo;
import dalvilor.ims.policies.definition.PolicyDefinition;
import dalvilor.ims.policies.definition.PolicyDefinitionsCache;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.userinfo.CatalogParser;
import dalvilor.ims.util.ParameterChecker;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.StaticUtils;

import java.util.Locale;
import java.util.Properties;

/*****
 * Generates, saves, deletes and reads policy instances without access control.
 */

public final class PolicyInstanceManager
{



  /**
   * All members are static.
   */
  private PolicyInstanceManager()
  {
    // Not instantiable externally.
  }


  /************************************************************************
   * Generates a valid <i>Policy</i> object using the specified data.
   * It is valid in the sense that the policy ID will exist in the cache and
   * all its components will be set.
   *
   * @param entityType the storage entity type where this policy will be set.
   * @param entityId the name of the entity that the policy has to be set to.
   * @param keyFields the properties object containing the key field name-value pairs.
   * @param valueStringIn the XML formatted string containing the value of the policy.
   *
   * @return the instance of the generated policy.
   *
   * @throws ImsException thrown if
   * <ul>
   *   <li>A parameter is found to be null or in case of an empty string.
   *   <li>The Policy Definition ID is not set via the appropriate key field (i.e. "id").
   *   <li>The policy value does not match the format expected by the policy.
   *   <li>No storage template could be obtained against the policy key fields.
   *   <li>The current server could not be obtained
   *   <li>The current time could not be obtained.
   * </ul>
   * @see PolicyDefinition
   */
  public static Policy generatePolicy(final String entityType, final String entityId,
                                      final Properties keyFields,
                                      final String valueStringIn)
      throws ImsException
  {

    // All four inputs are checked before any template or definition lookup.
    ParameterChecker.checkNullOrEmptyString("entityType", entityType);
    ParameterChecker.checkNullOrEmptyString("entityId", entityId);
    ParameterChecker.checkNullObject("keyFields", keyFields);
    ParameterChecker.checkNullOrEmptyString("policyValue",
                                            valueStringIn);


    // Get the storage template.

    StorageTemplate st = StorageTemplateInfo.getTemplate(keyFields.keySet());

    // The template is chosen from the key-field names alone, independent of the definition. With
    // no match, the error lists the names that were tried.
    if (st == null)
    {
      String[] keyFieldArray = StaticUtils.toStringArray(keyFields.keySet());

      throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
                             "Missing storage template for key fields '"+
                             StaticUtils.printStrArray(keyFieldArray)+"'");
    }

    // Generate the policy instance.

    Policy pol = new Policy(entityType, entityId,
                            keyFields);

    // Set before selfCheck, which rejects a policy with no creation time. The time comes from
    // ServerInfo.
    pol.setCreationTime(ServerInfo.getCurrentTime());
    // Re-resolves the template by the ID just found, replacing any template resolved inside the
    // constructor.
    pol.setStorageTemplateId(st.getTemplateId());

    // Validated against the definition the constructor loaded from the "id" key, so a bad value
    // fails before selfCheck.
    pol.setValue(valueStringIn);

    // Do a final validation check

    pol.selfCheck();

    
    // The policy is only built here. Saving is a separate call.
    return pol;

    
  } // generatePolicy



  /************************************************************************
   * Generates a valid <i>Policy</i> object using the specified data for a system
   * policy. It is valid in the sense that the policy ID will exist in the cache and
   * all its components will be set.
   *
   * @param polId the policy ID.
   * @param pValue the value of the policy.
   *
   * @return the instance of the generated policy.
   *
   * @throws ImsException thrown if
   * <ul>
   *   <li>A parameter is found to be null or in case of an empty string.
   *   <li>The Policy Definition ID is not set via the appropriate key field (i.e. "id").
   *   <li>The policy value does not match the format expected by the policy.
   *   <li>No storage template could be obtained against the policy key fields.
   *   <li>The current server could not be obtained
   *   <li>The current time could not be obtained.
   * </ul>
   * @see PolicyDefinition
   */
  public static Policy generateSystemPolicy(final String polId,
                                            final String pValue)
      throws ImsException
  {
    // System policies belong to this server: type "scp_ims" with the server ID as entity.
    // getSystemPolicy filters on the same type.
    String entityType = "scp_ims";
    String entityId = ServerInfo.getImsServerId();

    Properties keyFields = new Properties();
    // Yields the key set {id}, so a template for that set must exist. Hashtable.put throws
    // NullPointerException for a null polId, before any ImsException check.
    keyFields.put("id", polId);

    return PolicyInstanceManager.generatePolicy(entityType, entityId, keyFields, pValue);

  } // generateSystemPolicy


  /************************************************************************
   * Generates a valid <i>Policy</i> object using the specified data for a user
   * policy. It is valid in the sense that the policy ID will exist in the cache and
   * all its components will be set.
   *
   * @param imsId the IMS ID for which this policy has to be generated.
   * @param polId the policy ID.
   * @param pValue the value of the policy.
   *
   * @return the instance of the generated policy.
   *
   * @throws ImsException thrown if
   * <ul>
   *   <li>A parameter is found to be null or in case of an empty string.
   *   <li>The Policy Definition ID is not set via the appropriate key field (i.e. "id").
   *   <li>The policy value does not match the format expected by the policy.
   *   <li>No storage template could be obtained against the policy key fields.
   *   <li>The current server could not be obtained
   *   <li>The current time could not be obtained.
   * </ul>
   * @see PolicyDefinition
   */
  public static Policy generateUserPolicy(final String imsId,
                                          final String polId,
                                          final String pValue)
      throws ImsException
  {
    Properties keyFields = new Properties();
    keyFields.put("id", polId);

    // User policies use type "scp_user" with the IMS ID as entity.
    return PolicyInstanceManager.generatePolicy("scp_user", imsId, keyFields, pValue);

  } // generateUserPolicy


  /************************************************************************
   * <P>
   * Saves the policy in the database.
   * <P>
   * <b>No access control checks are performed anywhere, this functionality
   * should be used only by IMS server-specific applications (i.e. webconsole)
   * that can be trusted</b>
   *
   * @param policy is the policy object to save.
   * @exception ImsException.
   * @see #savePolicyWithoutAccessControl(String)
   * @see #setPolicyWithoutAccessControl(String, String, Properties, String)
   * @see #setSystemPolicyWithoutAccessControl(String, String)
   * @see #setUserPolicyWithoutAccessControl(String, String, String)
   */
  public static void savePolicyWithoutAccessControl(final Policy policy)
      throws ImsException
  {

    // selfCheck runs first, so getAttribute sees a non-null template and creation time.
    ParameterChecker.checkNullObject("policy", policy);

    // Validate the parameters.

    policy.selfCheck();

    // Transform to an attribute and store in the policy object catalog.

    Attribute policyAttr = policy.getAttribute();
    PolicyInstanceManager.setPolicyAttribute(policyAttr);

  } // savePolicyWithoutAccessControl


  /************************************************************************
   * Same as {@link #savePolicyWithoutAccessControl(Policy) savePolicyWithoutAccessControl},
   * except that it receives the XML-formatted string that represents the policy to be
   * saved instead of an instance of the <code>Policy</code> object itself.
   * <P>
   * <b>No access control checks are performed anywhere, this functionality
   * should be used only by IMS server-specific applications (i.e. webconsole)
   * that can be trusted</b>
   *
   * @param policyStr is the formatted stringified policy.
   * @exception ImsException
   * @see #deletePolicyWithoutAccessControl(String)
   * @see #deletePolicyWithoutAccessControl(String, String, Properties)
   * @see #deleteSystemPolicyWithoutAccessControl(String)
   * @see #deleteUserPolicyWithoutAccessControl(String, String)
   */
  public static void savePolicyWithoutAccessControl(final String policyStr)
      throws ImsException
  {
      // This call will throw an ImsException if the string could not be parsed.
      Policy policy = new PolicyParser().getPolicy(policyStr);

      // The parsed policy goes through the same selfCheck and store path as an object argument.
      PolicyInstanceManager.savePolicyWithoutAccessControl(policy);

  } // savePolicyWithoutAccessControl


  /************************************************************************
   * Sets a policy in the IMS database by the entity type, entity name and
   * value of the key fields.
   * <P>
   * <b>No access control checks are performed anywhere, this functionality
   * should be used only by IMS server-specific applications (i.e. webconsole)
   * that can be trusted</b>
   *
   * @param entityType the entity type for which the policy has to be set.
   * @param entityId the name of the entity that the policy has to be set to.
   * @param keyFields contains values of the key fields pertaining to the policy.
   * @param valueStringIn contains the XML-formatted value stored in the policy.
   *
   * @exception IllegalArgumentException if any invalid parameters are passed.
   * @exception ImsException if the policy could not be set in the database.
   * @see #savePolicyWithoutAccessControl(String)
   * @see #savePolicyWithoutAccessControl(Policy)
   * @see #setSystemPolicyWithoutAccessControl(String, String)
   * @see #setUserPolicyWithoutAccessControl(String, String, String)
   */
  public static void setPolicyWithoutAccessControl(final String entityType,
                                                   final String entityId,
                                                   final Properties keyFields,
                                                   final String valueStringIn)
      throws ImsException
  {
    // generatePolicy performs all the appropriate parameter-checking
    Policy policy = PolicyInstanceManager.generatePolicy(entityType, entityId, keyFields,
                                                         valueStringIn);
    // Creation and storing are separate steps, so a validation failure stores nothing.
    PolicyInstanceManager.savePolicyWithoutAccessControl(policy);

  } // setPolicyWithoutAccessControl


  /************************************************************************
   * Sets a system policy in the IMS database for the current server.
   * <P>
   * <b>No access control checks are performed anywhere, this functionality
   * should be used only by IMS server-specific applications (i.e. webconsole)
   * that can be trusted</b>
   *
   * @param polId the policy ID.
   * @param pValue the value of the policy.
   *
   * @exception IllegalArgumentException if any invalid parameters are passed.
   * @exception ImsException if the policy could not be set in the database.
   * @see #deleteSystemPolicyWithoutAccessControl(String)
   */
  public static void setSystemPolicyWithoutAccessControl(final String polId,
                                                         final String pValue)
      throws ImsException
  {
    // generatePolicy performs all the appropriate parameter-checking
    Policy policy = PolicyInstanceManager.generateSystemPolicy(polId,
                                                               pValue);
    // Same path as setPolicyWithoutAccessControl with system entity type and server ID.
    PolicyInstanceManager.savePolicyWithoutAccessControl(policy);

  } // setSystemPolicyWithoutAccessControl


  /************************************************************************
   * Sets a user policy in the IMS database.
   * <P>
   * <b>No access control checks are performed anywhere, this functionality
   * should be used only by IMS server-specific applications (i.e. webconsole)
   * that can be trusted</b>
   *
   * @param imsId the IMS ID for which this policy has to be set.
   * @param polId the policy ID.
   * @param pValue the value of the policy.
   *
   * @exception IllegalArgumentException if any invalid parameters are passed.
   * @exception ImsException if the policy could not be set in the database.
   * @see #deleteUserPolicyWithoutAccessControl(String, String)
   */
  public static void setUserPolicyWithoutAccessControl(final String imsId,
                                                       final String polId,
                                                       final String pValue)
      throws ImsException
  {
    // generatePolicy performs all the appropriate parameter-checking
    Policy policy = PolicyInstanceManager.generateUserPolicy(imsId, polId,
                                                             pValue);
    // Same path as setPolicyWithoutAccessControl with user entity type and the given IMS ID.
    PolicyInstanceManager.savePolicyWithoutAccessControl(policy);

  } // setUserPolicyWithoutAccessControl



  /************************************************************************
   * <P>
   * Deletes the Policy from the database.
   * <P>
   * <b>No access control checks are performed anywhere, this functionality
   * should be used only by IMS server-specific applications (i.e. webconsole)
   * that can be trusted.</b>
   *
   * @param policy is the policy object to delete.
   * @exception ImsException.
   * @see #deletePolicyWithoutAccessControl(String)
   */
  public static void deletePolicyWithoutAccessControl(final Policy policy)
      throws ImsException
  {

    // No selfCheck here. getAttribute still needs a template resolvable from the key fields.
    ParameterChecker.checkNullObject("policy", policy);

    Attribute policyAttr = policy.getAttribute();
    // Deletion writes the same attribute with the deleted flag set to 1, through the same store
    // path as a save.
    policyAttr.setDeleted(1);

    // Shares setPolicyAttribute with saves, so store failures surface as the same ImsException.
    PolicyInstanceManager.setPolicyAttribute(policyAttr);

  } // deletePolicyWithoutAccessControl(Policy)


  /************************************************************************
   * <P>
   * Same as {@link #deletePolicyWithoutAccessControl(Policy) deletePolicyWithoutAccessControl},
   * except that it receives the XML-based stringified representation of a policy.
   * <P>
   * <b>No access control checks are performed anywhere, this functionality
   * should be used only by IMS server-specific applications (i.e. webconsole)
   * that can be trusted</b>
   *
   * @param policy is the XML representation of the policy.
   * @exception ImsException.
   * @see #deletePolicyWithoutAccessControl(Policy)
   */
  public static void deletePolicyWithoutAccessControl(final String policy)
      throws ImsException
  {

    // Parse failures surface as ImsException before anything is written.
    Policy policyObj = new PolicyParser().getPolicy(policy);
    PolicyInstanceManager.deletePolicyWithoutAccessControl(policyObj);

  } // deletePolicyWithoutAccessControl(String)



  /************************************************************************
   * Deletes a policy from the IMS database by the entity type, entity name and
   * value of the key fields. No access control checks are performed.
   *
   * <P>Business Rules:
   * <ul>
   * <li>The PolicyDefinition object corresponding to the specified ID must
   * exist in the database.
   * <li>The entityId must be valid (checks must be done by calling entity).
   * <li>The policy object must not be deleted.
   * </ul>
   *
   * @param entityType the entity type for which the policy has to be deleted.
   * @param entityId the name of the entity that the policy has to be deleted for.
   * @param keyFields contains values of the key fields pertaining to the policy.
   *
   * @exception IllegalArgumentException if any invalid parameters are passed.
   * @exception ImsException if the policy could not be deleted in the database.
   * @see #deleteSystemPolicyWithoutAccessControl(String)
   * @see #deleteUserPolicyWithoutAccessControl(String, String)
   */
  public static void deletePolicyWithoutAccessControl(final String entityType,
                                                      final String entityId,
                                                      final Properties keyFields)
      throws ImsException
  {
    ParameterChecker.checkNullOrEmptyString("entityType", entityType);
    ParameterChecker.checkNullOrEmptyString("entityId", entityId);
    ParameterChecker.checkNullObject("keyFields", keyFields);

    // The ID must be read here to fetch the default value before a Policy can be built.
    String policyId = keyFields.getProperty("id");
    ParameterChecker.checkNullOrEmptyString("policyId", policyId);

    // generatePolicy demands a non-empty value that passes validation, so the definition's default
    // value is supplied to build the policy being deleted.
    Policy policy = PolicyInstanceManager.generatePolicy(entityType, entityId, keyFields,
                                                         PolicyInstanceManager.getDefaultValue(policyId));
    PolicyInstanceManager.deletePolicyWithoutAccessControl(policy);

  } // deletePolicyWithoutAccessControl(String, String, Properties)


  /************************************************************************
   * Deletes a system policy in the IMS database for the current server.
   * No access control checks are performed.
   *
   * <P>Business Rules:
   * <ul>
   * <li>The PolicyDefinition object corresponding to the specified ID must
   * exist in the database.
   * <li>The policy object must not be deleted.
   * </ul>
   *
   * @param polId the policy ID.
   *
   * @exception IllegalArgumentException if any invalid parameters are passed.
   * @exception ImsException if the policy could not be deleted in the database.
   * @see #setSystemPolicyWithoutAccessControl(String, String)
   */
  public static void deleteSystemPolicyWithoutAccessControl(final String polId)
      throws ImsException
  {
    // Uses the default value so generatePolicy's value checks pass. Only the identity fields
    // matter for the delete.
    Policy policy = PolicyInstanceManager.generateSystemPolicy(polId,
                                                               PolicyInstanceManager.getDefaultValue(polId));
    PolicyInstanceManager.deletePolicyWithoutAccessControl(policy);

  } // deleteSystemPolicyWithoutAccessControl


  /************************************************************************
   * Deletes a user policy in the IMS database.
   * No access control checks are performed.
   *
   * <P>Business Rules:
   * <ul>
   * <li>The PolicyDefinition object corresponding to the specified ID must
   * exist in the database.
   * <li>The IMS ID must be valid (checks must be done by calling app).
   * <li>The policy object must not be deleted.
   * </ul>
   *
   * @param imsId the IMS ID for which this policy has to be deleted.
   * @param polId the policy ID.
   *
   * @exception IllegalArgumentException if any invalid parameters are passed.
   * @exception ImsException if the policy could not be deleted in the database.
   * @see #setUserPolicyWithoutAccessControl(String, String, String)
   */
  public static void deleteUserPolicyWithoutAccessControl(final String imsId,
                                                          final String polId)
      throws ImsException
  {
    // As for system policies, the default value only satisfies generatePolicy's value checks.
    Policy policy = PolicyInstanceManager.generateUserPolicy(imsId, polId,
                                                             PolicyInstanceManager.getDefaultValue(polId));
    PolicyInstanceManager.deletePolicyWithoutAccessControl(policy);

  } // deleteUserPolicyWithoutAccessControl




  /************************************************************************
   * Sets the policy to the specified attribute value.
   *
   * @param policyAttr is an attribute that represents the policy.
   * @exception ImsException if the policy could not be set in the database.
   */
  private static void setPolicyAttribute(final Attribute policyAttr)
      throws ImsException
  {

    // A fresh parser for each store call.
    CatalogParser cp = new CatalogParser();

    TemplatedSyncDo templatedSyncDo = null;
    DoMgr doMgr = DoMgr.getInstance();

    // The data object is borrowed from the DoMgr pool and handed back in finally, even when
    // storing fails. If getDo throws, returnDo receives null.
    try
    {
      templatedSyncDo = (TemplatedSyncDo) doMgr.getDo(ImsDoType.TEMPLATED_SYNC);

      // Stored with the default locale, not a caller locale.
      DataCatalog.setTemplatedAttribute(templatedSyncDo, policyAttr,
                                        cp, G11NUtils.getDefaultLocale());
    }
    catch (DataStoreException de)
    {
      // TODO: can be more detailed exception
      throw new ImsException(ResultCode.DATASTORE_EXCP);
    }
    finally
    {
      // Must stay in finally so the pooled object is returned on every path.
      doMgr.returnDo(templatedSyncDo);
    }

  } // setPolicyAttribute



  /***
   * Returns the default value of a policy as an XML-string
   * @param policyId is the id of the policy for which the
   * default value has to be obtained.
   */
  private static String getDefaultValue(final String policyId)
      throws ImsException
  {

    ParameterChecker.checkNullOrEmptyString("policyId", policyId);

    // Same guard as Policy.loadDefinition, with the same error code.
    PolicyDefinitionsCache pdc = PolicyDefinitionsCache.getInstance();
    if (pdc == null)
    {
         throw new ImsException(ResultCode.NOT_INITIALIZED,
                                "PolicyDefinitionsCache is notinitialized.");
    }

    //Gets the default value from the policy definitions cache.
    PolicyDefinition def = pdc.getDefinition(policyId, G11NUtils.getDefaultLocale()); //TODO - check if PolicyDef is null.

    // The default value is returned in its string form, which is then passed to setValue
    // validation.
    return def.getDefaultValueString();

  } // getDefaultValue


  /**
   * Returns null both when the store reports no match and when no stored record has this
   * definition ID with entity type "scp_ims". Only a record whose entity ID is the current server
   * ID matches.
   */
  public static Policy getSystemPolicy(final String polId,
																							 final Locale clientLocale)
      throws ImsException
  {
    Attribute[] attributes = null;

    try
    {
      attributes = DataCatalog.getTemplatedAttribUsingKey("policy_object",
                                                          polId, clientLocale);
    }
    catch (ImsException e)
    {
      // Only this error code is treated as "not found". Every other failure is rethrown.
      if (e.getErrorCode() == ResultCode.ENTRY_NOT_FOUND)
      {
        // No system policy was found.
        return null;
      }
      else
      {
        throw e;
      }
    } // catch

    Policy policy = null;

    PolicyParser polParser = new PolicyParser();
    String policyXml = null;

    // The array is assumed non-null whenever the lookup did not throw. Each record is parsed in
    // full before filtering, so a malformed record makes the whole call throw.
    for (int i = 0; i < attributes.length; i++)
    {
      policyXml = CatalogParser.getTemplatedAttrString(attributes[i]);

      Policy tmpPolicy = polParser.getPolicy(policyXml);

      // Records stored under the key with another entity type are skipped. The scan stops at the
      // first match.
      if ((tmpPolicy.getDefId().equals(polId)) &&
          (tmpPolicy.getEntityType().equals("scp_ims")) &&
          (ServerInfo.getImsServerId().equals(tmpPolicy.getEntityId())))
      {
        policy = tmpPolicy;
        break;
      }

    } // for

    return policy;

  } // getSystemPolicy


} // PolicyInstanceManager
