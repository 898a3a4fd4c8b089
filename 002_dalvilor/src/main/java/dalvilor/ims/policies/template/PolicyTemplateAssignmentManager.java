package dalvilor.ims.policies.template;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.policies.instance.Policy;
import dalvilor.ims.policies.management.PolicyMgmntRulesCache;
import dalvilor.ims.policies.resolution.PolicyResolutionEngine;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.userinfo.CatalogParser;
import dalvilor.ims.util.ParameterChecker;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.config.Configurator;
import dalvilor.util.config.ConfiguratorManager;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This is the class for managing all policy template assignments. You can do
 * the following with this class:
 * <OL>
 * <LI> Get an instance of this class.
 * <LI> Get the above mentioned policy template assignment user
 * attribute name from the global setting of IMS.
 * <LI> Get the templates associated with a specific attribute name. 
 * <LI> Set the association between a policy template and a user attribute.
 * <LI> Delete the association between a policy template and a user attribute.
 * <LI> Get the default policy template.
 * <LI> Set default policy template.
 * </OL>
 */
public final class PolicyTemplateAssignmentManager {

    /**
     * A Date of 0 ms, passed as the time argument of DataCatalog.getAttribute when loading
     * assignments.
     */
    private static final java.util.Date THE_EPOCH =
        new java.util.Date (0);

    /**
     * Static state shared by the singleton. initialize sets it, and so do the name setters, which
     * do not reload templateAssignments.
     */
    private static String userAttrName = null;

    /* A hashtable which stores the template assignments,
     * with the attribute name as key. 
     */
    private static Hashtable templateAssignments = new Hashtable ();

    /* The default template id. It's null if no template
     * is assigned as default
     */
    private static String defaultTemplateId = null;

    private static PolicyTemplateAssignmentManager singleton = null;

    /**
     * This is the private constructor.
     */
    private PolicyTemplateAssignmentManager () {
    }

    /**
     * Initialize the assignment name and associations.
     * @exception ImsException if error occurs during
     * initialization
     */
    private static void initialize () throws ImsException {
        // Order matters here: the attribute name decides whether assignments are loaded at all.
        // With no name, templateAssignments keeps its current content, which starts empty.
        userAttrName = loadTemplateAssignmentAttributeName ();

        /* If null, simply don't load the template assignments
         */
        if (userAttrName != null) {
            templateAssignments = loadTemplateAssignments ();
        }

        // Loaded whether or not an attribute name is configured.
        defaultTemplateId = loadDefaultTemplateId ();
    }

    /**
     * Returns the instance of this singleton class. If
     * this is the first time the method is called, singleton
     * is created with all the assignments cached.
     * @exception ImsException if error occurred when loading
     * the policy template assignments
     */
    public static synchronized PolicyTemplateAssignmentManager getInstance ()
        throws ImsException {

        // getInstance is synchronized so that only one thread creates and initializes the
        // singleton.
        if (singleton == null) {
            singleton = new PolicyTemplateAssignmentManager ();
            initialize ();
        }

        return singleton;
    }

    /**
     * Get the default policy template from the policies
     * @return the default policy template id or null if not default
     * template exists.
     * @exception ImsException if error happens when getting
     * policy for default policy template.
     */
    private static String loadDefaultTemplateId () throws ImsException {

        String templateId = PolicyResolutionEngine.getDefaultPolicyTemplateId ();

        // An empty ID is normalized to null, so callers need only test for null.
        if (templateId != null && templateId.length () == 0) {
            templateId = null;
        }

        return templateId;
    }

    /*
     * Read all template assignments from storage.
     * @exception ImsException fails to read the cached
     * template assignment
     */
    private static Hashtable loadTemplateAssignments () throws ImsException {

        String serverId = ServerInfo.getImsServerId ();

        Attribute [] allAssignments = null;
        try {
            allAssignments =
                DataCatalog.getAttribute ("policy_template_assignment",
                                          "scp_ims",
                                          serverId,
                                          THE_EPOCH,
                                          G11NUtils.getDefaultLocale ());
        } catch (ImsException e) {
            // Item not found means there are no assignments yet
            if (e.getErrorCode () == ResultCode.ENTRY_NOT_FOUND) {
                // Item-not-found becomes an empty set instead of an error. Every other error code
                // propagates.
                allAssignments = new Attribute [0];
            } else {
                throw e;
            }
        }

        Hashtable result = new Hashtable ();
        for (int i = 0 ; i < allAssignments.length ; i++) {
            // Entries flagged 1 are skipped. Any other value counts as live.
            if (allAssignments [i].getDeleted () != 1) {
                String assignmentXml =
                    CatalogParser.getTemplatedAttrString (allAssignments [i]);
                PolicyTemplateAssignment assignment =
                    PolicyTemplateAssignment.parse (assignmentXml);
                String attrName = assignment.getAttrName ();
                String attrValue = assignment.getAttrValue ();
                String templateId = assignment.getTemplateId ();
                // A later entry with the same name and value overwrites an earlier one, so the
                // last one read wins.
                cacheOneAssignment (result, attrName, attrValue, templateId);
            }
        }

        return result;
    }

    /**
     * Two-level table of attribute name to (attribute value to template ID). For example, name
     * "dept", value "sales" and template "t1" give {dept={sales=t1}}.
     */
    private static void cacheOneAssignment (Hashtable assignmentTable,
                                            String attrName,
                                            String attrValue,
                                            String templateId) {
        Hashtable currentTable =
            (Hashtable)assignmentTable.get (attrName);

        if (currentTable == null) {
            currentTable = new Hashtable ();
            assignmentTable.put (attrName, currentTable);
        }

        currentTable.put (attrValue, templateId);
    }

    /**
     * Retrieve the user attribute name for selecting
     * policy template association.
     * @return user attribute name for selecting policy
     * template association
     */
    private static String loadTemplateAssignmentAttributeName () {

        Configurator config = ConfiguratorManager.getInstance (); 
        String attrName = config.getConfigKeyValue ("dalvilor.ims.ui.templateAsgAttribute");
         
        // An empty configured value counts as unset.
        if (attrName != null && attrName.length () == 0) {
            attrName = null;
        }

        return attrName;
    }

    /**
     * Returns all the template assignments for a specific
     * user attribute.
     * @param attrName The user attribute
     * @return a hashtable which keeps all the associations
     * for a specific user attribute. else empty hashtable.
     * If there are not template assignments, an empty
     * hashtable is returned.
     * @exception ParameterRequiredException <code>attrName</code>
     * is <code>null</code> or empty string.
     */
    public Hashtable getTemplateAssignments (String attrName)
        throws ImsException {
        ParameterChecker.checkNullOrEmptyString ("attrName", attrName);

        // Returns the live inner table, not a copy, so changes made by the caller alter the cache.
        Hashtable result = (Hashtable)templateAssignments.get (attrName);
        if (result == null) {
            result = new Hashtable ();
        }

        return result;
    }

    /**
     * Return the user attribute used for policy tempalte associations.
     * @return user attribute name used for selecting policy template
     * associations.
     * If a NULL value is returned, it means IMS policy template
     * association becomes invalid.
     */
    public String getTemplateAssignmentAttributeName () {
        return userAttrName;
    }

    /**
     * Returns the default policy template id.
     * @return the default policy template id. If null, 
     * it means there is no default template at all.
     */    
    public String getDefaultPolicyTemplateId () {
        return defaultTemplateId;
    }

    /**
     * Allows a user to specify an attribute name in the
     * IMS configuration for user policy template
     * association.
     * @param name user attributed name to use for template
     * association in the ims global configuration.
     * @exception ImsException update attribute name fails.
     * @exception NotAllowedException Not allowed to write
     * global configuration.
     * @exception ParameterRequiredException name is
     * <code>null</code> or empty string.
     */
    public synchronized void setTemplateAssignmentAttributeName (String name)
        throws ImsException {

        ParameterChecker.checkNullOrEmptyString ("attrName", name);

        Configurator config = ConfiguratorManager.getInstance ();
        config.setConfigKeyValue ("dalvilor.ims.ui.templateAsgAttribute", name);
        // Only the cached name changes. Assignments for the new name load only after unInitialize
        // and another getInstance.
        userAttrName = name;
    }    

    /**
     * This function allows a user to delete the user attribute name
     * used for selecting the policy template. If the method succeeds,
     * all subsequent activities in terms of policy template
     * assignments will become invalid. You have to use
     * {@link PolicyTemplateAssignmentManager#setTemplateAssignmentAttributeName}
     * to re-enable the policy template selection.
     * Definition and deletion of user attributes used for identifying
     * policy template association is in the 'IMS global configurations'.
     * @exception NotAllowedException Not allowed to delete user attribute name 
     * for selecting policy template. This exception may happen if there
     * are existing policy template applications and the function may fail.
     */
    public synchronized void deleteTemplateAssignmentAttributeName () {

        Configurator config = ConfiguratorManager.getInstance ();      
        config.deleteConfigKey ("dalvilor.ims.ui.templateAsgAttribute");

        // Cached assignments stay in memory. Only the name is cleared.
        userAttrName = null;
    }

    /**
     * Constructs the association between an attribute name/value
     * pair and a policy template.
     * XXX: there is no transactional safety when adding
     * a policy in the database. It may happen that policy is
     * added, but the service fails and the policy X is considered
     * leaked.
     * @param attrName a user attribute name
     * @param attrValue a user attribute value
     * @param templateId a policy template
     * @exception ParameterRequiredException at least one of 
     * the restrictions in
     * {@link PolicyTemplateAssignment#PolicyTemplateAssignment(String, String, String)}
     * is violated
     * @exception ImsException failed to set the association.
     * @exception NotAllowedException Not allowed to create this policy
     * @exception DuplicateNameException the association already exists.
     */    
    public synchronized void setTemplateAssignment (String attrName,
                                                    String attrValue,
                                                    String templateId) 
        throws ImsException {

        PolicyTemplateAssignment assignmet =
            new PolicyTemplateAssignment (attrName, attrValue, templateId);
        Attribute [] attributes = new Attribute [1];
        attributes [0] = assignmet.getAttribute ();

	// A new context is created for each call.
	HashMap context = new java.util.HashMap();

        int resultCode =
            DataCatalog.setAttributes (attributes, context, false, G11NUtils.getDefaultLocale());

        if (resultCode != 0) {
            throw new ImsException (resultCode,
                                    "Failed to set policy template assignment. "
                                    + "Error code is '0x"
                                    + Integer.toHexString (resultCode)
                                    + "'.");
        }
        
        // Cached only after a zero result code, so a failed write leaves the cache unchanged. An
        // existing mapping for the same name and value is replaced.
        synchronized (PolicyTemplateAssignmentManager.class) {
            cacheOneAssignment (templateAssignments, attrName, attrValue, templateId);
        }
    }

    /**
     * Purges the association between a user attribute name/value
     * and policy template.
     * XXX: there is no transactional
     * safety when adding a policy in the database, it may happen
     * that policy is deleted, but the service fails.
     * @param attrName a user attribute name
     * @param attrValue a user attribute name
     * @exception ParameterRequiredException <code>attrName</code>. <code>attrValue</code>
     * is <code>null</code> or empty string.
     * @exception ImsException failed to remove association
     */
    public synchronized void deleteTemplateAssignment (String attrName,
                                                       String attrValue)
        throws ImsException {

        ParameterChecker.checkNullOrEmptyString ("attrName", attrName);
        ParameterChecker.checkNullOrEmptyString ("attrValue", attrValue);

        /* Check whether this assignment really exist
         */
        Hashtable mappings = (Hashtable)templateAssignments.get (attrName);
        // Existence is judged from the cache alone. An unknown name or value returns silently
        // without touching storage.
        if (mappings == null) {
            return;
        }
        String mappedTemplate = (String)mappings.get (attrValue);
        if (mappedTemplate == null) {
            return;
        }

        // Rebuilt with the cached template ID, so the object carries the same key and value that
        // were stored.
        PolicyTemplateAssignment assignmet =
            new PolicyTemplateAssignment (attrName, attrValue, mappedTemplate);
        Attribute [] attributes = new Attribute [1];
        attributes [0] = assignmet.getAttribute ();

        HashMap context = new java.util.HashMap();

        int resultCode =
            DataCatalog.deleteAttributes (attributes, context, false);

        // 0 and the item-not-found code both count as success. An entry already gone from storage
        // is therefore still removed from the cache.
        if ((resultCode != 0) &&
            (resultCode != ResultCode.ENTRY_NOT_FOUND)) {
            throw new ImsException (resultCode,
                                    "Failed to set policy template assignment. "
                                    + "Error code is '0x"
                                    + Integer.toHexString (resultCode)
                                    + "'.");
        }

        // Removing the last value leaves an empty inner table under attrName.
        synchronized (PolicyTemplateAssignmentManager.class) {
            mappings = (Hashtable)templateAssignments.get (attrName);
            if (mappings != null) {
                mappings.remove (attrValue);
            }
        }
    }

    /**
     * Set a policy template as the default policy template.
     * You can only set one policy template as default template.
     * A hard-coded policy template id is used for this purpose.
     * @param templateId id of the policy tempalte to be
     * set as default.
     * @exception ParameterRequiredException <code>templateId</code>
     * is <code>null</code> or empty string.
     * @exception ImsException failed to set default policy
     * template
     * @exception NotAllowedException Not allowed to set default
     * policy template
     * @exception DuplicateNameException already set default
     * policy template
     */
    public synchronized void setDefaultPolicyTemplatePolicy (String templateId)
        throws ImsException {

        ParameterChecker.checkNullOrEmptyString ("templateId", templateId);

        // Every default uses the fixed policy ID pid_policy_template_default, so only one default
        // is kept under that key.
        Policy policy = createDefaultTemplatePolicy (templateId);
        Attribute [] attributes = new Attribute [1];
        attributes [0] = policy.getAttribute ();

        HashMap context = new java.util.HashMap();

        int resultCode =
            DataCatalog.setAttributes (attributes, context, false, G11NUtils.getDefaultLocale());
        if (resultCode != 0) {
            throw new ImsException (resultCode,
                                    "Failed to set policy '"
                                    + "pid_policy_template_default" +
                                    "'. Error code is '0x"
                                    + Integer.toHexString (resultCode) +
                                    "'.");
        }

        // Updated only after the write succeeds.
        defaultTemplateId = templateId;
    }

    /**
     * This method removes the default policy template.
     * @exception ImsException failed to delete default policy
     * template.
     * @exception NotAllowedException Not allowed to delete
     * default policy template.
     */
    public synchronized void deleteDefaultPolicyTemplatePolicy () 
        throws ImsException {

        /* The Allowed values for the policy is "anything".
         * Just use some random sub-entity
         */
        String templateId = "anything";

        // The key is the same fixed ID used in setDefaultPolicyTemplatePolicy, so this targets the
        // policy that method stored.
        Policy policy = createDefaultTemplatePolicy (templateId);
        Attribute [] attributes = new Attribute [1];
        attributes [0] = policy.getAttribute ();

	HashMap context = new java.util.HashMap();

        int resultCode =
            DataCatalog.deleteAttributes (attributes, context, false);
        // Not-found also counts as success, so deleting when no default is stored still clears
        // defaultTemplateId.
        if ((resultCode != 0) &&
            (resultCode != ResultCode.ENTRY_NOT_FOUND)) {
            throw new ImsException (resultCode,
                                    "Failed to delete policy '"
                                    + "pid_policy_template_default" +
                                    "'. Error code is '0x"
                                    + Integer.toHexString (resultCode) +
                                    "'.");
        }

        defaultTemplateId = null;
    }

    /* Create the policy for default policy template.
     * @param the default policy template id
     * @return the default policy template policy
     * @exception ImsException error occurs when building
     * the policy object.
     */
    private Policy createDefaultTemplatePolicy (String templateId)
        throws ImsException {
        /*
         * Prepare the policy key field
         */
        Properties keyFields = new Properties ();
        keyFields.put ("id",
                       "pid_policy_template_default");
        /*
         * Get the storage template id
         */
        PolicyMgmntRulesCache rules = PolicyMgmntRulesCache.getInstance ();
        String [] storageTemplateIds =
            rules.getStorageTemplateIds ("pid_policy_template_default",
                                         "scp_ims");
        // Exactly one storage template must be configured for this policy. Null or several are
        // rejected.
        if (storageTemplateIds == null || storageTemplateIds.length > 1) {
            throw new ImsException (ResultCode.INVALID_POLICY_DEFINITION,
                                    "Failed to figure out storage template for policy '" +
                                    "pid_policy_template_default"
                                    + "'.");
        }
        String storageTemplateId = storageTemplateIds [0];

        Policy policy = new Policy ("scp_ims", ServerInfo.getImsServerId (),
                                    keyFields);
        policy.setCreationTime (new java.util.Date ());
        policy.setDeleted (false);
        policy.setStorageTemplateId (storageTemplateId);
        // The default template ID is carried as the policy's value.
        policy.setValue (templateId);

        return policy;
    }

    /**
     * Discards the singleton, so that the next call to
     * getInstance loads everything again.
     */
    public static void unInitialize () {
        // Only the reference is dropped. Static fields keep their values until the next
        // getInstance runs initialize, which reloads the name and the default, and reloads
        // assignments only when a name is configured.
        singleton = null;
    }
}
