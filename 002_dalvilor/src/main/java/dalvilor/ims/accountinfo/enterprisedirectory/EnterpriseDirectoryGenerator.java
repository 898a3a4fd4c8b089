package dalvilor.ims.accountinfo.enterprisedirectory;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.data.DataCatalog;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ng.g11n.G11NUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is for external programs to manage enterprise directory. it uses
 * EnterpriseDirectory class to encapsulate the enterprise directory information.
 * It also hides the details of persisting of this data into IMS database.
 */

public class EnterpriseDirectoryGenerator {

	/* Prefix added to the front of the enterprise directory ID. */
	public static final String ENTDIR_PREFIX = "edir_";
	/* The enterprise directory ID for auto generated enterprise directories. */
	public static final String AUTOGEN_EDIR = "upgraded_";
	/**
	 * Every setter writes straight into this object, so after the wrapping constructor they change
	 * the caller's own EnterpriseDirectory.
	 */
	private EnterpriseDirectory entDir = null;

	public EnterpriseDirectoryGenerator() {
		entDir = new EnterpriseDirectory();
	}

	/*
	 * Wraps an existing EnterpriseDirectory object so that it can be
	 * written to the IMS database through this generator.
	 */
	public EnterpriseDirectoryGenerator(EnterpriseDirectory edirParam) {
		// Stored as given, not copied, so later changes through this generator are seen by whoever
		// passed it in.
		entDir = edirParam;
	}

	/**
	 * This method sets the enterprise directory id
	 */
	public void setId(String pId) {
		entDir.setId(pId);
	}

	public void setType(String typeIn) {
		entDir.setType(typeIn);
	}

	public void setSyncType(int typeIn) {
		entDir.setSyncType(typeIn);
	}

	public void setExistedAuthServices(ArrayList authSrvs) {
		entDir.setExistedAuthServices(authSrvs);
	}

	public void setDomainType(String type) {
		entDir.setDomainType(type);
	}

	public void setDomainList(String[] domainList) {
		entDir.setDomainList(domainList);
	}

	/**
	 * This method sets the enterprise directory display name
	 */
	public void setDisplayName(String pDisplayName) {
		entDir.setDisplayName(pDisplayName);
	}

	/**
	 * This method sets the enterprise directory description
	 */
	public void setDescription(String pDescription) {
		entDir.setDescription(pDescription);
	}

	public void setLinkedAuthSrvGroups(ArrayList groups) {
		entDir.setLinkedAuthSrvGroups(groups);
	}

	/*
	 * With the value already set in the EnterpriseDirectory object, write it
	 * back to the IMS database
	 */
	public void createNewEntDirInImsDb() throws ImsException {
		// Validation runs before the existence check and before anything is written.
		entDir.selfCheck();
		boolean urAlreadyDefined = false;

		// Existence is decided by a cache lookup, not by reading the database.
		urAlreadyDefined = checkIfEntDirIsDefined();
		if (urAlreadyDefined) {
			throw new ImsException(ResultCode.ENTDIR_ALREADY_DEFINED,
					"Enterprise directory with ID '" + entDir.getId()
							+ " is already defined.");
		} else {
			// The database is written first and the cache only after it succeeds, so a failed
			// write never leaves the cache ahead of the database.
			setEdirToDb();
			// After writing to database, refresh cache
			EnterpriseDirectoryCache urCache = EnterpriseDirectoryCache
					.getInstance();
			urCache.updateCache(this.entDir);
		}
	}

	/*
	 * With the value already set in the EnterpriseDirectory object, write it
	 * back to the IMS database
	 */
	public void updateEntDirInImsDb() throws ImsException {
		entDir.selfCheck();
		boolean urAlreadyDefined = false;

		// Update is refused for an ID the cache does not know; error 1392542294 is the same code
		// the cache lookup gives for "not found".
		urAlreadyDefined = checkIfEntDirIsDefined();
		if (!urAlreadyDefined) {
			throw new ImsException(ResultCode.UNKNOWN_ENTDIR,
					"Enterprise directory with ID '" + entDir.getId()
							+ " is not defined.");
		} else {
			setEdirToDb();
			// After writing to database, refresh cache
			EnterpriseDirectoryCache urCache = EnterpriseDirectoryCache
					.getInstance();
			urCache.updateCache(this.entDir);
		}
	}

	/*
	 * Builds the attribute holding the XML definition of the enterprise
	 * directory
	 */
	private Attribute getEdirAttribute() {
		// The key is just the id element. The value starts with the same text, so key and value
		// always agree on the ID. For example, ID "edir_upgraded_ad1" gives the key
		// "<id>edir_upgraded_ad1</id>\n".
		String keyStr = "<id>" + entDir.getId() + "</id>\n";
		String valueStr = keyStr + "<value>\n";
		valueStr = valueStr + "  <disp_name>" + escapeXml(entDir.getDisplayName())
				+ "</disp_name>\n";
		if (entDir.getDescription() != null) {
			valueStr = valueStr + "  <description>" + escapeXml(entDir.getDescription())
					+ "</description>\n";
		} else {
			valueStr = valueStr + "  <description/>";
		}

		if (entDir.getType() != null) {
			valueStr = valueStr + "  <type>" + entDir.getType() + "</type>\n";
		} else {
			valueStr = valueStr + "  <type/>";
		}

		// sync_type is always written as a number; the parser runs Integer.parseInt on it and
		// fails the whole definition without it.
		valueStr = valueStr + "<sync_type>" + entDir.getSyncType()
				+ "</sync_type>";

		if (entDir.getDomainType() != null) {
			valueStr = valueStr + "  <domain_type>" + entDir.getDomainType()
					+ "</domain_type>\n";
		} else {
			valueStr = valueStr + "  <domain_type/>";
		}

		String[] domainList = entDir.getDomainList();
		// A null or empty list writes no element at all. On reading back, the parser turns a
		// missing element into an empty list, never null.
		if ((domainList != null) && (domainList.length != 0)) {
			valueStr = valueStr + "<domain_list>\n";
			for (int i = 0; i < domainList.length; i++) {
				valueStr = valueStr + "<domain>" + escapeXml(domainList[i])
						+ "</domain>\n";
			}
			valueStr = valueStr + "</domain_list>\n";
		}

		ArrayList authSrvs = entDir.getExistedAuthServices();
		if ((authSrvs != null) && (authSrvs.size() != 0)) {
			valueStr = valueStr + "<existed_authServices>\n";
			for (int i = 0; i < authSrvs.size(); i++) {
				// Every entry must be a String, or this cast throws ClassCastException.
				valueStr = valueStr + "<authService>" + escapeXml((String) authSrvs.get(i))
						+ "</authService>\n";
			}
			valueStr = valueStr + "</existed_authServices>\n";
		}

		ArrayList linkedGroups = entDir.getLinkedAuthSrvGroups();
		if ((linkedGroups != null) && (linkedGroups.size() != 0)) {
			valueStr = valueStr + "<linked_groups>\n";
			for (int i = 0; i < linkedGroups.size(); i++) {
				valueStr = valueStr + "<group>" + escapeXml((String) linkedGroups.get(i))
						+ "</group>\n";
			}
			valueStr = valueStr + "</linked_groups>\n";
		}

		valueStr = valueStr + "</value>\n";

		Attribute attr = new Attribute(
				"enterprise_directory",
				"scp_ims");

		attr.setEntityId(ServerInfo.getImsServerId());
		attr.setKeyValue(keyStr);
		attr.setAttrValue(valueStr);
		attr.setCreateTime(ServerInfo.getCurrentTime());
		attr.setDeleted(0);
		attr.setTemplated(true);
		attr.setTemplateId("storage_template_id_value_pair");
		return attr;
	}

	/*
	 * Escapes XML markup characters in element text; null is returned as is.
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/*
	 * Set the enterprise directory definition into the database in the format
	 * of an attribute set
	 */
	private void setEdirToDb() throws ImsException {
		Attribute attr = this.getEdirAttribute();
		Attribute attrs[] = new Attribute[1];
		attrs[0] = attr;
		HashMap context = new HashMap();
		context.put("scp_ims", ServerInfo
				.getImsServerId());
		int resultCode = DataCatalog.setAttributes(attrs, context, false,
				G11NUtils.getDefaultLocale());
		// Any non-zero result from the data catalog becomes an exception carrying that same code.
		if (resultCode != 0) {
			throw new ImsException(resultCode, "Can not set Enterprise "
					+ "directory with ID '" + entDir.getId());
		}
	}

	/**
	 * This method can only be invoked after the createNewEntDirInImsDb method
	 * is invoked.
	 */
	public void setEntDirDomainTypeAndList(String type, String domainType,
			String entDirId, String[] domainList) throws ImsException {
		EnterpriseDirectoryCache entDirCache = EnterpriseDirectoryCache
				.getInstance();
		// This replaces whatever was set on this generator through the setters. The ID must
		// already be known to the cache, because that lookup comes first.
		this.entDir = entDirCache.getEnterpriseDirectory(entDirId);
		this.entDir.setType(type);
		this.entDir.setDomainType(domainType);
		this.entDir.setDomainList(domainList);

		updateEntDirInImsDb();
	}

	/**
	 * Check if the enterprise directory is defined or not
	 * 
	 * @return True if the enterprise directory is defined already, false if it
	 *         is not defined. Exception will be thrown if system fails during
	 *         the check.
	 */
	private boolean checkIfEntDirIsDefined() throws ImsException {
		boolean urAlreadyDefined = false;
		EnterpriseDirectoryCache urCache = EnterpriseDirectoryCache
				.getInstance();
		try {
			// Any successful lookup counts as defined. Code 1392542294 means absent. Code
			// 1392542295 is the code the parser throws for a definition it cannot read, so an
			// unreadable stored entry blocks create and still allows update.
			urCache.getEnterpriseDirectory(entDir.getId());
			urAlreadyDefined = true;
		} catch (ImsException e) {
			int errorCode = e.getErrorCode();
			if (errorCode == ResultCode.UNKNOWN_ENTDIR) {
				urAlreadyDefined = false;
			} else if (errorCode == ResultCode.INVALID_ENTDIR) {
				urAlreadyDefined = true;
			} else {
				throw e;
			}
		}
		return urAlreadyDefined;
	}

	/**
	 * Generate the enterprise directory ID string.
	 * 
	 * @param authSrv
	 *            The name of the authentication server.
	 * @return The generated enterprise directory id.
	 */
	public static String formEntDirId(String authSrv) {
		// For example, "ad1" gives "edir_upgraded_ad1". A null argument gives "edir_upgraded_null"
		// through string concatenation.
		return ENTDIR_PREFIX + AUTOGEN_EDIR + authSrv;
	}
}
