package dalvilor.ims.data;

import dalvilor.data.DataStoreException;
import dalvilor.data.DoMgr;
import dalvilor.ims.common.Attribute;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;
import dalvilor.ims.userinfo.CatalogParser;

import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The attribute catalog of the IMS: attributes of the server (scp_ims), users (scp_user) and
 * keys, stored per attribute name and entity, and for templated attributes per storage
 * template and key. The key of a templated attribute is the ordered list of the template's
 * key fields taken from its value, e.g. "&lt;id&gt;7&lt;/id&gt;". Attributes are never removed:
 * deleting marks them deleted, and readers skip such entries.
 *
 * Reads and writes go through the TEMPLATED_SYNC data object (the caller's one inside a
 * transaction); the storage templates come through the CATALOG data object.
 * Nothing found is reported as ImsException 587224368.
 */
public final class DataCatalog
{
    private static Logger logger = Logger.getLogger(DataCatalog.class.getName());

    /** storage template id to StorageTemplate, loaded once */
    private static Hashtable templates = null;

    private DataCatalog()
    {
    }

    /**
     * Loads the storage templates. DoMgr must be initialized.
     */
    public static synchronized void initialize() throws ImsException
    {
        templates = null;
        getTemplates();
    }

    public static StorageTemplate[] getAllStorageTemplates() throws ImsException
    {
        Hashtable all = getTemplates();
        if (all.isEmpty()) {
            throw new ImsException(ResultCode.ENTRY_NOT_FOUND, "No storage template defined.");
        }
        return (StorageTemplate[]) all.values().toArray(new StorageTemplate[all.size()]);
    }

    /**
     * All entries of an attribute of one entity, deleted ones included.
     */
    public static Attribute[] getAttribute(String attrName, String entityType, String entityId,
        Date since, Locale locale) throws ImsException
    {
        TemplatedSyncDo syncDo = borrowSyncDo();
        try {
            return find(syncDo, attrName, entityType, entityId, null, null, null, since);
        } finally {
            DoMgr.getInstance().returnDo(syncDo);
        }
    }

    /**
     * The entries of an attribute stored under the storage template whose key matches the given
     * key fields. When the key fields are those of the template, the entry stored under that key
     * is returned; otherwise every entry of the template whose key holds the given fields, or of
     * any template when the given one lacks some of these fields.
     */
    public static Attribute[] getTemplatedAttribUsingKey(String attrName, String entityType,
        String entityId, Hashtable keys, String storageTemplateId, Date since, Locale locale)
        throws ImsException
    {
        TemplatedSyncDo syncDo = borrowSyncDo();
        try {
            return getTemplatedAttribUsingKey(syncDo, attrName, entityType, entityId, keys,
                storageTemplateId, since);
        } finally {
            DoMgr.getInstance().returnDo(syncDo);
        }
    }

    public static Attribute[] getTemplatedAttribUsingKey(TemplatedSyncDo syncDo, String attrName,
        String entityType, String entityId, Hashtable keys, String storageTemplateId, Date since)
        throws ImsException
    {
        StorageTemplate template = (storageTemplateId == null) ? null
            : (StorageTemplate) getTemplates().get(storageTemplateId);
        String[] keyFields = (template == null) ? null : template.getKeyFields();
        if (keyFields != null && keyFields.length == keys.size() && containsAll(keys, keyFields)) {
            StringBuffer key = new StringBuffer();
            for (int i = 0; i < keyFields.length; i++) {
                key.append(keyElement(keyFields[i], (String) keys.get(keyFields[i])));
            }
            return find(syncDo, attrName, entityType, entityId, storageTemplateId,
                key.toString(), null, since);
        }
        String[] elements = new String[keys.size()];
        Enumeration names = keys.keys();
        for (int i = 0; names.hasMoreElements(); i++) {
            String name = (String) names.nextElement();
            elements[i] = keyElement(name, (String) keys.get(name));
        }
        boolean inTemplate = keyFields != null && Arrays.asList(keyFields).containsAll(keys.keySet());
        return find(syncDo, attrName, entityType, entityId, inTemplate ? storageTemplateId : null,
            null, elements, since);
    }

    /**
     * An attribute of this server stored under storage_template_id_value_pair with the given id.
     */
    public static Attribute[] getTemplatedAttribUsingKey(String attrName, String id, Locale locale)
        throws ImsException
    {
        Hashtable keys = new Hashtable();
        keys.put("id", id);
        return getTemplatedAttribUsingKey(attrName, "scp_ims", ServerInfo.getImsServerId(), keys,
            "storage_template_id_value_pair", new Date(0), locale);
    }

    /**
     * Stores the attributes. An entity id that is a current-scope token, or is missing, is
     * taken from context (entity type to id, e.g. "scp_ims" to the server id).
     * @return 0, or the result code of the first failure.
     */
    public static int setAttributes(Attribute[] attrs, Map context, boolean unused, Locale locale)
    {
        return store(attrs, context, locale, false);
    }

    /**
     * Marks the attributes deleted.
     * @return 0, 587224368 when one is not stored, or the result code of the first failure.
     */
    public static int deleteAttributes(Attribute[] attrs, Map context, boolean unused)
    {
        return store(attrs, context, null, true);
    }

    public static void setTemplatedAttribute(TemplatedSyncDo syncDo, Attribute attr,
        CatalogParser parser, Locale locale) throws ImsException
    {
        if (attr.getLocale() == null)
            attr.setLocale(locale);
        syncDo.setAttribute(attr, attr.getEntityId(), getKey(attr, parser));
    }

    public static void deleteTemplatedAttribute(TemplatedSyncDo syncDo, Attribute attr,
        CatalogParser parser) throws ImsException
    {
        if (syncDo.deleteAttribute(attr, attr.getEntityId(), getKey(attr, parser)) == 0) {
            throw new ImsException(ResultCode.ENTRY_NOT_FOUND, "Attribute " + attr.getAttributeName()
                + " of " + attr.getEntityId() + " not found.");
        }
    }

    /**
     * The SSO sites of this server (attribute sso_site), each as its catalog entry.
     */
    public static String[] getAllSsoSites() throws ImsException
    {
        return toEntryStrings(getAttribute("sso_site", "scp_ims", ServerInfo.getImsServerId(),
            new Date(0), null));
    }

    /**
     * The AccessAnywhere SSO sites of this server (attribute web_aa_sso_site).
     */
    public static String[] getAllWebaaSsoSites() throws ImsException
    {
        return toEntryStrings(getAttribute("web_aa_sso_site", "scp_ims",
            ServerInfo.getImsServerId(), new Date(0), null));
    }

    public static String getWebaaSsoSite(String id) throws ImsException
    {
        String[] sites = toEntryStrings(getTemplatedAttribUsingKey("web_aa_sso_site", id, null));
        if (sites.length == 0) {
            throw new ImsException(ResultCode.ENTRY_NOT_FOUND, "SSO site " + id + " is deleted.");
        }
        return sites[0];
    }

    private static String[] toEntryStrings(Attribute[] attrs)
    {
        Vector result = new Vector();
        for (int i = 0; i < attrs.length; i++) {
            if (!attrs[i].isDeleted())
                result.add(CatalogParser.getTemplatedAttrString(attrs[i]));
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    private static int store(Attribute[] attrs, Map context, Locale locale, boolean delete)
    {
        DoMgr doMgr = DoMgr.getInstance();
        TemplatedSyncDo syncDo = null;
        try {
            syncDo = borrowSyncDo();
            CatalogParser parser = new CatalogParser();
            for (int i = 0; i < attrs.length; i++) {
                Attribute attr = attrs[i];
                String entityId = attr.getEntityId();
                if (entityId == null)
                    entityId = (String) context.get(attr.getEntityTypeId());
                else
                    entityId = CatalogParser.swapCurrentIdWithValue(entityId, context);
                if (entityId == null) {
                    throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "No entity id for attribute "
                        + attr.getAttributeName());
                }
                String key = getKey(attr, parser);
                if (delete) {
                    if (syncDo.deleteAttribute(attr, entityId, key) == 0) {
                        return ResultCode.ENTRY_NOT_FOUND;
                    }
                } else {
                    if (attr.getLocale() == null)
                        attr.setLocale(locale);
                    syncDo.setAttribute(attr, entityId, key);
                }
            }
            return 0;
        } catch (ImsException e) {
            logger.log(Level.WARNING, "Catalog update failed.", e);
            return e.getErrorCode();
        } finally {
            if (doMgr != null)
                doMgr.returnDo(syncDo);
        }
    }

    /**
     * The key of an attribute: its storage template's key fields read from its value,
     * "" for an attribute without template. A missing template id is stored as
     * CatalogParser.NO_KEY_TEMPLATE.
     */
    private static String getKey(Attribute attr, CatalogParser parser) throws ImsException
    {
        String templateId = attr.getTemplateId();
        if (templateId == null || templateId.length() == 0
            || templateId.equals(CatalogParser.NO_KEY_TEMPLATE)) {
            attr.setTemplateId(CatalogParser.NO_KEY_TEMPLATE);
            return "";
        }
        StorageTemplate template = (StorageTemplate) getTemplates().get(templateId);
        if (template == null) {
            throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, templateId + " is not a valid storage template ID.");
        }
        return parser.buildKeyValueString(template.getKeyFields(), attr.getAttributeValue());
    }

    private static Attribute[] find(TemplatedSyncDo syncDo, String attrName, String entityType,
        String entityId, String templateId, String keyValue, String[] keyElements, Date since)
        throws ImsException
    {
        Attribute[] found = syncDo.getAttributes(attrName, entityType, entityId, templateId,
            keyValue, keyElements, since);
        if (found.length == 0) {
            throw new ImsException(ResultCode.ENTRY_NOT_FOUND, "Attribute " + attrName + " of " + entityType
                + " " + entityId + " not found.");
        }
        return found;
    }

    private static String keyElement(String name, String value)
    {
        return "<" + name + ">" + value + "</" + name + ">";
    }

    private static boolean containsAll(Hashtable keys, String[] names)
    {
        for (int i = 0; i < names.length; i++) {
            if (keys.get(names[i]) == null)
                return false;
        }
        return true;
    }

    private static TemplatedSyncDo borrowSyncDo() throws ImsException
    {
        DoMgr doMgr = DoMgr.getInstance();
        if (doMgr == null) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, "The data store is not initialized.");
        }
        try {
            return (TemplatedSyncDo) doMgr.getDo(ImsDoType.TEMPLATED_SYNC);
        } catch (DataStoreException e) {
            throw new ImsException(ResultCode.DATASTORE_EXCP, e);
        }
    }

    private static synchronized Hashtable getTemplates() throws ImsException
    {
        if (templates == null) {
            DoMgr doMgr = DoMgr.getInstance();
            if (doMgr == null) {
                throw new ImsException(ResultCode.DATASTORE_EXCP, "The data store is not initialized.");
            }
            DataCatalogRdbDo catalogDo = null;
            try {
                catalogDo = (DataCatalogRdbDo) doMgr.getDo(ImsDoType.CATALOG);
                StorageTemplate[] all = catalogDo.getStorageTemplates();
                Hashtable loaded = new Hashtable();
                for (int i = 0; i < all.length; i++) {
                    loaded.put(all[i].getTemplateId(), all[i]);
                }
                templates = loaded;
            } catch (DataStoreException e) {
                throw new ImsException(ResultCode.DATASTORE_EXCP, e);
            } finally {
                doMgr.returnDo(catalogDo);
            }
        }
        return templates;
    }
}
