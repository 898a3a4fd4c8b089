package dalvilor.ims.common;

import dalvilor.ims.accountinfo.templates.StorageTemplateCache;
import dalvilor.ims.data.StorageTemplate;
import dalvilor.ims.policies.ImsPolicyException;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.util.ParameterChecker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * This class is responsible for loading storage templates and looking them up
 * by template identifier or by key fields.
 */
public class StorageTemplateInfo{
	public static final String TEMPLATE_KEY_ID = "id";
	public static final String TEMPLATE_KEY_AUTHENTICATOR = "eiid_auth";
	public static final String TEMPLATE_KEY_GROUP_ID = "group_id";
	public static final String STORAGE_TEMPLATE_GROUP_AUTH_LINK = "storage_template_group_auth_link";
	public static final String TEMPLATE_KEY_APPLICATION = "eiid_app";
	public static final String TEMPLATE_KEY_ADT_ID = "adt_id";
	public static final String TEMPLATE_KEY_AUTH_SVC_ID = "auth_id";
	public static final String TEMPLATE_KEY_CS_USER = 
                                               "aditi_csuser";
	public static final String TEMPLATE_KEY_CI_USER = 
                                                "aditi_ciuser";
	/**
	 * templates maps template ID to template. key2template maps the HashSet of a template's key
	 * field names to that template.
	 */
	private static Hashtable templates = new Hashtable();
	private static Hashtable key2template = new Hashtable();
	/**
	 * Set only after a full load, so a failed or skipped load leaves the next call to retry.
	 */
	private static boolean initialized = false;

	// Maps account data template IDs to storage template IDs
	private static Hashtable adt2st = new Hashtable();
	static {
		// Many account data template IDs share one storage template. IDs missing here make
		// getStorageTemplateId throw.
		adt2st.put("adt_cipwd", "storage_template_adt");
		adt2st.put("adt_ciuser", "storage_template_adt_ciuser");
		adt2st.put("adt_ciuser_cipwd", "storage_template_adt_ciuser");
		adt2st.put("adt_ciuser_cipwd_cipwd2", "storage_template_adt_ciuser");
		adt2st.put("adt_ciuser_cisecondkey_cipwd", "storage_template_adt_ciuser_cisecondkey");
		adt2st.put("adt_ciuser_cisecondkey_cspwd", "storage_template_adt_ciuser_cisecondkey");
		adt2st.put("adt_ciuser_cisecondkey_cspwd_cspwd2", "storage_template_adt_ciuser_cisecondkey");
		adt2st.put("adt_ciuser_cspwd", "storage_template_adt_ciuser");
		adt2st.put("adt_ciuser_cspwd_cipwd2", "storage_template_adt_ciuser");
		adt2st.put("adt_ciuser_cspwd_cspwd2", "storage_template_adt_ciuser");
		adt2st.put("adt_cspwd", "storage_template_adt");
		adt2st.put("adt_csuser", "storage_template_adt_csuser");
		adt2st.put("adt_csuser_cisecondkey_cspwd", "storage_template_adt_csuser_cisecondkey");
		adt2st.put("adt_csuser_cspwd", "storage_template_adt_csuser");
		adt2st.put("adt_csuser_cspwd_cspwd2", "storage_template_adt_csuser");
		adt2st.put("adt_csuser_cssecondkey_cspwd", "storage_template_adt_csuser_cssecondkey");

	}

	/**
     * Constructor for this class.
     */
	protected StorageTemplateInfo() {
	}

    /**
     * This method retrieves all templates from StorageTemplateCache
     * and store them via appropriate data structure.
     * @throws ImsException
     */
	public static synchronized void init()throws ImsException{
		// Synchronized, so only one thread loads. Entries put before an exception stay in the maps
		// and are overwritten by the same keys on a retry.
		if(!initialized){
		    try {
		        
		        StorageTemplateCache storageTemplCache = 
		            StorageTemplateCache.getInstance();
		        
		        StorageTemplate[] sts = storageTemplCache.getAllStorageTemplates();
		
		        for (int i = 0; i < sts.length; i++) {
		            templates.put(sts[i].getTemplateId(), sts[i]);
		            // A set ignores key field order and duplicates. ["id", "eiid_app"] and
		            // ["eiid_app", "id"] give the same key.
		            HashSet keyset = new HashSet();
		            String[] names = sts[i].getKeyFields();
		            for (int j = 0; j < names.length; j++) {
		                keyset.add(names[j]);
		            }
		            // If two templates have the same key fields, the later one replaces the
		            // earlier here, while both stay in templates.
		            key2template.put(keyset, sts[i]);
		        }
		        initialized = true;
		    }
            catch(ImsException de) {
                // this error code leaves the cache uninitialized so a later call retries
                if(de.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
                    throw de;
                }
            }
		}
	}
	
    /**
     * Get all storage template Ids from the storage template repository
     * and return them via a string array.
     * @return retStrArray String[]
     * @throws ImsException
     */
	public static String[] getAllTemplateIds()
		throws ImsException {
		// Every lookup calls init first, so the first lookup of any kind triggers the load.
		init();
		Set idSet = templates.keySet();
		String[] retStrArray = new String[idSet.size()];

		// Order follows Hashtable iteration, not load order.
		return (String[]) idSet.toArray(retStrArray);
	}

	/**
     * Get all storage template from the storage template repository and return them via StorageTemplates array.
	 * @return retTempArray StorageTemplates[]
	 * @throws ImsException
	 */
	public static StorageTemplate[] getAllTemplates()
		throws ImsException {
		init();
		Collection valSet = templates.values();
		StorageTemplate[] retTempArray = new StorageTemplate[valSet.size()];

		return (StorageTemplate[]) valSet.toArray(retTempArray);
	}


    /**
     * This method is responsible for getting appropriate storage template from the
     * storage template repository based on the entered set of key fields and return
     * it via StorageTemplate.
     * @param keys
     * @return retStorageTemp StorageTemplate
     * @throws ImsException
     */
	public static StorageTemplate getTemplate(Set keys)
		throws ImsException {
		init();
		// Needs an exact set match of field names. A subset or superset returns null, as does a
		// set no template uses.
		StorageTemplate retStorageTemp = 
                   (StorageTemplate) key2template.get(keys);
		
		return retStorageTemp;
		
	}

	/**
	 * Returns every template whose key fields include all given keys. An empty set matches every
	 * template, in no set order.
	 */
	public static StorageTemplate[] searchTemplates(Set keys)
		throws ImsException {
		init();
		ArrayList resultList = new ArrayList();
		Enumeration e = key2template.keys();
		while (e.hasMoreElements()) {
			Set oneKeySet = (Set) e.nextElement();
			if (oneKeySet.containsAll(keys)) {
				resultList.add(key2template.get(oneKeySet));
			}
		}
		StorageTemplate[] resultArray = new StorageTemplate[resultList.size()];

		return (StorageTemplate[]) resultList.toArray(resultArray);
	}

    /**
     * Gets the Storage Template object by the template ID
     * @param templateId id of the template
     * @return the StorageTemplate object.
     * @throws ImsException
     */
	public static StorageTemplate getTemplate(String templateId)
		throws ImsException {
		init();
		// Returns null for an unknown ID. A null ID throws NullPointerException because Hashtable
		// rejects null keys.
		return (StorageTemplate) templates.get(templateId);
		
	}
	
    /**
     * Builds the key string of a template from the given key field values,
     * in the template's key field order.
     * @param keyFields (key name/key value of the template)
     * @param templateId id of the template
     * @return the key string.
     * @throws ImsException
     */
	public static String getTemplateKey(Hashtable keyFields, String templateId)
		throws ImsException {
		init();
	
		StorageTemplate template = getTemplate(templateId);
		if (template == null) {
			throw new ImsPolicyException(ResultCode.INVALID_POLICY,
			                             templateId + 
                                         " is not a valid storage template ID.");
		}
		
		// Values are joined in the template's own field order, and extra entries in keyFields are
		// ignored. For fields ["id", "eiid_app"] with id=7 and eiid_app=x the key is
		// "<id>7</id><eiid_app>x</eiid_app>". A template with no key fields gives "".
		String[] orderedKeyFields = template.getKeyFields();
		String key = "";
		for (int i = 0; i < orderedKeyFields.length; i++) {
			String keyName = orderedKeyFields[i];
			String value = (String)keyFields.get(keyName);
			// A null or empty value for any key field fails the whole key.
			if ((value == null) || (value.length() == 0)) {
				throw new ImsPolicyException(ResultCode.INVALID_POLICY,
				                             "Missing policy information :"
                                             + keyName);
			}
			key += "<" + keyName + ">" + value + "</" + keyName + ">";
		}
		
		return key;
	}
	

	/**
	 * Returns true if the key field is a valid key field in 
     * the modeled Storage Template object in user template tems design
	  * @param key
	  * @return boolean flag
	  */
	public static boolean isValidKeyField(String key) {
		// Only these six names pass, and matching is case-sensitive. The user, link and group-auth
		// constants above are rejected.
		if (key == null) {
			return false;
		}
		if (key.equals(TEMPLATE_KEY_ID)) {
			return true;
		}
		if (key.equals(TEMPLATE_KEY_AUTHENTICATOR)) {
			return true;
		}
		if (key.equals(TEMPLATE_KEY_APPLICATION)) {
			return true;
		}
		if (key.equals(TEMPLATE_KEY_ADT_ID)) {
			return true;
		}
		if (key.equals(TEMPLATE_KEY_GROUP_ID)) {
			return true;
		}
		if (key.equals(TEMPLATE_KEY_AUTH_SVC_ID)) {
			return true;
		}
		return false;
	}

	
    public static String getStorageTemplateId(String accountDataTemplateId)
        throws ImsException
    {
        ParameterChecker.checkNullOrEmptyString(
                "account data template ID" ,
                accountDataTemplateId);

        // Exact, case-sensitive lookup. An unmapped ID throws rather than returning null.
        String stId = (String) adt2st.get(accountDataTemplateId);
        if (stId == null) {
            throw new ImsException(ResultCode.INVALID_ACCOUNT_DATA_TEMPLATE,
                                   "Can not find the storage template for "
                                   + "account data template '"
                                   + accountDataTemplateId
                                   + "'.");
        }
        return stId;
    }
}
