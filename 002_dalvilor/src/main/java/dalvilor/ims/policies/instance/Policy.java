package dalvilor.ims.policies.instance;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.common.StorageTemplateInfo;
import dalvilor.ims.data.StorageTemplate;
import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.policies.ParameterChecker;
import dalvilor.ims.policies.definition.PolicyDefinition;
import dalvilor.ims.policies.definition.PolicyDefinitionsCache;
import dalvilor.ims.policies.types.CompositeType;
import dalvilor.ims.policies.types.PolicyValueType;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ng.g11n.G11NUtils;
import dalvilor.util.Calendar;
import dalvilor.util.XmlHelper;

import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Policy is a representation of a policy object.
 * It has the methods <code>getValue()</code> and 
 * <code>setValue(String value)</code> to get/set the value
 * held in the policy.
 *
 * The value of the policy is supported as a string, and it
 * is the responsibility of the policy instantiating code
 * (the parser) to provide the value in a format that the
 * policy definition can validate.
 *
 * The key fields are supported generically, as name/value
 * pairs held in a table.
 *
 * TODO:Use a template to represent the key fields.
 *
 * @see PolicyParser
 */
public class Policy
{

    /**
     * Used only when getStorageTemplate cannot resolve a template from the key-field names.
     */
    private Logger logger = Logger.getLogger(Policy.class.getName());


    /**
     * Contains all generic aspects of the policy.
     */
    private PolicyDefinition def = null;


    /**
     * Contains policy specific data, that is the value held in the policy.
     */
    private String value = null;


    /**
     * Describes the storage template that is used for storing
     * this policy.
     */
    private StorageTemplate storageTemplate = null;


    /**
     * The policy includes a set of "key field name" / "key field value" pairs.
     * All key field names must correspond to field names defined in
     * the template, and all key field values must be strings.
     */
    private Hashtable keyFields = new Hashtable();


    /**
     * Contains the IMS entity type identifier for the entity which 
     * this policy controls.
     */
    private String entityType = null;


    /**
     * Contains the entity ID of the entity to which the policy controls.
     * There is no type information contained in the entity ID. If any
     * type information is needed at all, it should be present in the
     * entity type field.
     */
    private String entityId = null;


    /**
     * Optional in the storage string, where a null value just omits creation_timestamp, but
     * selfCheck rejects a policy without it.
     */
    private Date creationTime = null;


    /**
     * Not read by getAttribute, which always writes a deleted flag of 0.
     */
    private boolean isDeleted = false;


    /**
     * The globally unique identifier of this policy instance.
     */
    private String guid;



    /**
     * Leaves def null, so setId must run before initialize, setValue, getDefId or any storage
     * method, since they all dereference def.
     */
    Policy() 
    {

    }

    /**
     * Step order matters: the definition is loaded before the key fields are copied, and
     * initialize runs last because it needs both def and the full key-field table.
     */
    public Policy(String pEntityType, String pEntityId, Properties pKeyFields)
        throws ImsException
    {
        super();

        ParameterChecker.checkNullOrEmptyString(pEntityType);
        entityType = pEntityType;

        ParameterChecker.checkNullOrEmptyString(pEntityId);
        entityId = pEntityId;

        // The "id" entry selects the definition and is also copied into the key fields below. A
        // missing entry fails here, and an empty one fails in loadDefinition.
        String id = pKeyFields.getProperty("id");
        if (id == null) {
            throw new ImsException(ResultCode.INVALID_POLICY,
                                   "Missing policy definition ID.");
        }
        loadDefinition(id);

        // Every entry becomes a key field, "id" included. Properties.getProperty returns null for
        // a non-String value, which then goes to the null/empty check in setKeyField.
        Enumeration keys = pKeyFields.keys();
        while (keys.hasMoreElements())
        {
            String oneKeyName = (String) keys.nextElement();

            setKeyField(oneKeyName,
                        pKeyFields.getProperty(oneKeyName));
        }

        // Must stay after the loop so a composite data handler receives every key field.
        this.initialize();

    } // Policy

    /**
     * Only composite value types get the key-field table. For any other type this does nothing.
     */
    public void initialize()
        throws ImsPolicyException
    {
        PolicyValueType pvt = def.getValueType();
        if (pvt instanceof CompositeType)
        {
            ((CompositeType) pvt).getDataHandler().initialize(keyFields);
        }

    } // initialize


    /**
     * Looks up the PolicyDefinition object corresponding to the specified <i>id</i>
     * from the PolicyDefinitionsCache, using the default locale.
     *
     * @exception ImsPolicyException is thrown if:
     *            -PolicyDefinitionsCache is not initialized
     */
    private void loadDefinition(String id)
        throws ImsException
    {
        ParameterChecker.checkNullOrEmptyString(id);

        PolicyDefinitionsCache pdc = PolicyDefinitionsCache.getInstance();
        if (pdc == null)
        {
             throw new ImsPolicyException(ResultCode.NOT_INITIALIZED,
                                          "PolicyDefinitionsCache is not"+
                                          "initialized.");
        }
        
        // Always resolved with the default locale, whatever locale the caller works in.
        this.def = pdc.getDefinition(id, G11NUtils.getDefaultLocale()); //TODO - check if PolicyDef is null.

    } // loadDefinition

    public String getDefId()
    {
        return def.getId();
    } // getDefId

    
    /**
     * Gets the policy value.
     */
    public String getValue()
    {
        return value;
    } // getValue


    /**
     * Sets the policy value.
     *
     * @exception ImsPolicyException if <i>pValue</i>
     * could not be validated by the policy type.
     */
    public void setValue(String pValue)
        throws ImsPolicyException
    {
        // The value is assigned only after validate returns, so a rejected value leaves the
        // previous one in place.
        ParameterChecker.checkNullParameter(pValue);
        def.getValueType().validate(pValue);
        this.value = pValue;

    } // setValue


    /*****
     * Sets the value of a key field.
     * TODO: Check the key field name against
     * the template. Check the key field value against
     * the key field type, it needs to be the correct format.
     *
     * @see #getKeyField
     */
    private void setKeyField(String keyName, String keyValue)
    {
        ParameterChecker.checkNullOrEmptyString(keyName);
        ParameterChecker.checkNullOrEmptyString(keyValue);

        // Hashtable semantics: a repeated name replaces the earlier value.
        keyFields.put(keyName, keyValue);

    } // setKeyField


    /**
     * The definition is reloaded before the "id" key field is overwritten, so a failed load leaves
     * the key field unchanged. initialize is not rerun, and an already resolved storage template
     * is kept.
     */
    public void setId(String id)
        throws ImsException
    {
        ParameterChecker.checkNullOrEmptyString(id);
        this.loadDefinition(id);

        // override key field
        keyFields.put("id", id);
    } // setId.


    /**
     * Adds a key field, which changes the name set used by template lookup and the count checked
     * in validateKeyFieldIds.
     */
    public void setEiidAuth(String auth)
    {
        ParameterChecker.checkNullOrEmptyString(auth);
        keyFields.put("eiid_auth", auth);

    } // setEiidAuth

    public void setEiidApp(String app)
    {
        ParameterChecker.checkNullOrEmptyString(app);
        keyFields.put("eiid_app", app);
    }


    /**
     * Returns an array of all the key field names in this policy.
     */
    public String[] getAllKeyFieldNames()
    {
        // Order follows Hashtable iteration and is unspecified. The storage template's
        // getKeyFields gives the stored order.
        Set keys = keyFields.keySet();
        String[] keyArray = new String[keys.size()];
        keyArray = (String [])keys.toArray(keyArray);
        return keyArray;
    }

    /**
     * Returns the value of a key field of this policy.
     *
     * @param keyName is the name of the key field to get.
     * @returns the value of the key field, or <CODE>null</CODE>
     *          if no such field exists.
     * @see #setKeyField
     */
    public String getKeyField(String keyName)
    {
        ParameterChecker.checkNullOrEmptyString(keyName);

        return (String) keyFields.get(keyName);

    } // getKeyField


    public void setEntityType(String pEntityType)
    {
        ParameterChecker.checkNullOrEmptyString(pEntityType);
        entityType = pEntityType;
    }

    public void setEntityId(String pEntityId)
    {
        ParameterChecker.checkNullOrEmptyString(pEntityId);
        entityId = pEntityId;
    }

    public String getEntityType()
    {
        return entityType;
    }

    public String getEntityId()
    {
        return entityId;
    }

    public PolicyDefinition getDefinition()
    {
        return def;
    }

    /**
     * Needs a resolvable template, because getStorageTemplate returns null when none is found.
     */
    public String getStorageTemplateId()
    {
        return this.getStorageTemplate().getTemplateId();
    } // getStorageTemplateId


    public void setStorageTemplateId(String pStorageTemplateId)
        throws ImsException
    {
        ParameterChecker.checkNullOrEmptyString(pStorageTemplateId);

        // The result is assigned before the null check, so an unknown ID clears any earlier
        // template. The next getStorageTemplate call then resolves again from the key fields.
        this.storageTemplate = StorageTemplateInfo.getTemplate(pStorageTemplateId);

        if (this.storageTemplate == null)
        {
            throw new ImsException(ResultCode.UNKNOWN_DATA_STORAGE_TEMPLATE, "Storage template '"+
                                   pStorageTemplateId+" is unknown.");
        }
    } // setStorageTemplateId


    /**
     * Returns a string representing this object that can be inserted
     * into the storage string of an attribute that has a template.
     */
    public String getStorageString()
    {
        // Entity type and ID are inserted verbatim, so they must already be valid XML attribute
        // text.
        String result = "<policy_object entity_type=\""+entityType+"\" entity_id=\""+entityId+"\"";
        if (creationTime != null)
        {
            String soap8601Str = new Calendar(creationTime).toSoap8601String();
            result += " creation_timestamp=\""+soap8601Str+"\"";
        }
        // The template ID becomes the element name. For example, template "t1" with key id=p gives
        // <policy_object entity_type="scp_user"
        // entity_id="u1"><t1><id>p</id><value>...</value></t1></policy_object>.
        result += "><"+this.getStorageTemplate().getTemplateId()+">"+
                  getKeyAndValueString()+
                  "</"+this.getStorageTemplate().getTemplateId()+">"+
                  "</policy_object>";
      return result;
    } // getStorageString

    /**
     * Returns the XML-formatted string containing all the key fields
     * and the value string.  In the returned XML string, the storage
     * tag names are used to represent the key field elements.
     */
    private String getKeyAndValueString()
    {
        // Get the value.

        String valueString = null;

        // A value that already carries its storage tag is inserted raw. Otherwise it is passed
        // through XmlHelper.normalize and wrapped in the definition's storage type, e.g. storage
        // type "str" and value "a" give <value><str>a</str></value>.
        if (this.def.getValueType().valueStringContainsStorageTag())
        {
            valueString = "<value>"+value+"</value>";
        }
        else
        {
            valueString = "<value>";
            valueString += "<"+this.def.getValueStorageType()+">";
                    valueString += XmlHelper.normalize(value);
            valueString += "</"+this.def.getValueStorageType()+">";
            valueString += "</value>";
        }

        // Get the key fields in the proper order.

        String[] orderedKeyFields = this.getStorageTemplate().getKeyFields();
        String keyFieldStr = "";

        // Key fields are emitted in template order, not table order. A template name absent from
        // keyFields is written as the text "null".
        for (int i=0; i<orderedKeyFields.length; i++)
        {
            String keyName = orderedKeyFields[i];
            String keyValue = (String) this.keyFields.get(keyName);

            keyFieldStr += "<"+keyName+">"+(keyValue == null ? keyValue : XmlHelper.normalize(keyValue))+"</"+keyName+">";

        } // for

        // Key elements always precede the value element.
        return keyFieldStr+valueString;

    } // getKeyAndValueString


    public Date getCreationTime()
    {
        return creationTime;
    }

    public void setCreationTime(Date pCreationTime)
    {
        // Unlike the String overload, this rejects null.
        ParameterChecker.checkNullParameter(pCreationTime);
        this.creationTime = pCreationTime;

    } // setCreationTime

    public void setCreationTime(String pCreationTime)
        throws ParseException
    {
        // A parse failure throws before assignment, leaving creationTime unchanged.
        Calendar cal = new Calendar();
        cal.parseSOAPString(pCreationTime);
        creationTime = cal.getTime();

    } // setCreationTime

    public boolean isDeleted()
    {
        return isDeleted;
    }

    public void setDeleted(boolean deleted)
    {
        isDeleted = deleted;
    }


    /**
     * Returns an Attribute object that can be stored in the
     * IMS database.
     */
    public Attribute getAttribute()
    {
        // The attribute value is the key/value XML without the policy_object and template wrappers
        // used by getStorageString. Deletion callers set the flag to 1 afterwards.
        Attribute onePolicy = new Attribute("policy_object",
                                            entityType);

        onePolicy.setEntityId(entityId);
        onePolicy.setTemplated(true);
        onePolicy.setTemplateId(this.getStorageTemplate().getTemplateId());
        onePolicy.setAttrValue(this.getKeyAndValueString());
        onePolicy.setCreateTime(this.creationTime);
        onePolicy.setDeleted(0);

        return onePolicy;

    } // getAttribute

    
    /**
     * Checks policy attributes.
     */
    public void selfCheck()
        throws ImsPolicyException
    {
        // Every checker failure, whatever its type, is wrapped under one error code. Calling
        // getStorageTemplate here may trigger the lazy lookup.
        try
        {
            ParameterChecker.checkNullParameter("definition", this.def);
            ParameterChecker.checkNullParameter("value", this.value);
            ParameterChecker.checkNullParameter("creationTime", this.creationTime);
            ParameterChecker.checkNullParameter("storageTemplate", this.getStorageTemplate());
            ParameterChecker.checkNullOrEmptyString("entityType", this.entityType);
            ParameterChecker.checkNullOrEmptyString("entityId", this.entityId);
        }
        catch (Exception e)
        {
            throw new ImsPolicyException(ResultCode.CORRUPT_POLICY_DATA, e);
        }

        // Runs only once the template is known to be non-null.
        this.validateKeyFieldIds();

    }


    /**
     * Validates that the storage template matches the key fields.
     *
     * @throws ImsPolicyException if the key fields do not match the template.
     */
    private void validateKeyFieldIds()
            throws ImsPolicyException
    {
        String[] expectedKeyFieldIds = this.getStorageTemplate().getKeyFields();

        // Equal counts plus every template name being present means the key-field names are
        // exactly the template's, provided the template lists each name once.
        if (expectedKeyFieldIds.length != this.keyFields.size())
        {
            throw new ImsPolicyException(ResultCode.INVALID_POLICY_VALUE,
                                         "Invalid policy value for policy '"+this.def.getId()+
                                         "' defined for IMS entity '"+this.entityType+"."+this.entityId+
                                         "'. The storage template ID '"+this.getStorageTemplate().getTemplateId()+
                                         "' does not match key fields of the policy.");
        }

        for (int i=0; i<expectedKeyFieldIds.length; i++)
        {
            // Hashtable holds no null values, so null here means the name is absent.
            if (this.keyFields.get(expectedKeyFieldIds[i]) == null)
            {
                throw new ImsPolicyException(ResultCode.INVALID_POLICY_VALUE,
                                             "Invalid policy value for policy '"+this.def.getId()+
                                             "' defined for IMS entity '"+this.entityType+"."+this.entityId+
                                             "'. The storage template ID '"+this.getStorageTemplate().getTemplateId()+
                                             "' does not match key fields of the policy.");
            }
        } // for

    } // validateKeyFieldIds


    /**
     * Returns the StorageTemplate used to store this policy.
     */
    public StorageTemplate getStorageTemplate()
    {
        // Lazily resolved from the current key-field names and cached. A failure is only logged
        // and null is returned, so the lookup is retried on the next call.
        if ((this.storageTemplate == null) && (this.keyFields != null))
        {
            try
            {
                this.storageTemplate = StorageTemplateInfo.getTemplate(this.keyFields.keySet());
            }
            catch (ImsException e)
            {
                this.logger.log(Level.WARNING,
                                "Unable to get storage template for :" +
                                this.getDefId(),
                                e);
            }
        }
        return this.storageTemplate;
    }


    /**
     * Sets the {@link StorageTemplate} as the template used to store this policy.
     *
     * @param storageTemplateIn the storage template.
     */
    public void setStorageTemplate(StorageTemplate storageTemplateIn)
    {
        // No null check. Passing null makes the next getStorageTemplate call resolve again from
        // the key fields.
        this.storageTemplate = storageTemplateIn;
    }


    /**
     * Gets the GUID for this policy instance.
     *
     * @return the GUID.
     */
    public String getGuid()
    {
        return this.guid;
    }


    /**
     * Sets the GUID for this policy instance.
     *
     * @param guidIn the GUID.
     */
    public void setGuid(String guidIn)
    {
        this.guid = guidIn;
    }


} // Policy
