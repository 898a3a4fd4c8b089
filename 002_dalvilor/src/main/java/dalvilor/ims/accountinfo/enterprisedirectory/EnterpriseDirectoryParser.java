/*
 * Builds an EnterpriseDirectory from its XML definition. The parameter, despite its name, holds
 * the whole XML text. The text is first parsed to a DOM, the single-valued elements are copied
 * through XmlHelper, and then the children of domain_list, existed_authServices and linked_groups
 * are gathered into lists. Any failure while parsing or reading becomes an ImsException with
 * INVALID_ENTDIR, and the object must still pass selfCheck before it is returned.
 */
package dalvilor.ims.accountinfo.enterprisedirectory;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.XmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class constructs an enterprise directory from its XML definition string.
 */
public final class EnterpriseDirectoryParser {

	/*
	 * Make the constructor as private to disable the invocation of the 
 	 * constructor of this class 
	 */
	private EnterpriseDirectoryParser(){
	}
	
	/** 
	 * Given the enterprise directory string, it constructs an EnterpriseDirectory object to
	 * return
	 */
	
	public static EnterpriseDirectory getEnterpriseDirectory(String entDirId) throws ImsException {
		// Null or empty input is rejected with BAD_INPUT_PARAMETERS before any XML work is done.
		if ((entDirId == null) || (entDirId.length() == 0)) {
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
						"Empty or null parameter is not allowed.");
		}
		EnterpriseDirectory entDir = new EnterpriseDirectory();
		Document document = null;
		try {
			document = XmlHelper.toXMLDom(entDirId);
		} catch(Exception e) {
			// Text that is not well-formed XML is reported as INVALID_ENTDIR, and the parser's
			// message is kept.
			throw new ImsException(ResultCode.INVALID_ENTDIR,
					"Invalid enterprise directory string: " + e.getLocalizedMessage());
		}
		try {
			entDir.setId(XmlHelper.getTextFromElement(document, "id"));
			entDir.setDisplayName(XmlHelper.getTextFromElement(document, "disp_name"));
			entDir.setDescription(XmlHelper.getTextFromElement(document, "description"));
			entDir.setType(XmlHelper.getTextFromElement(document, "type"));
			entDir.setDomainType(XmlHelper.getTextFromElement(document, "domain_type"));

			String passwdSync = XmlHelper.getTextFromElement(document, "sync_type");
			// A non-numeric sync_type such as "abc" throws NumberFormatException, which the catch
			// below turns into INVALID_ENTDIR.
			int syncType = Integer.parseInt(passwdSync);
			entDir.setSyncType(syncType);
			// Only the value 1 maps to the string "1"; every other number, such as 0 or 2, maps to
			// "3".
			if(syncType == 1) {
				entDir.setSyncTypeStr( "1" );
			} else {
				entDir.setSyncTypeStr( "3" );
			}

			NodeList domainListNodes = document.getElementsByTagName("domain_list");
			ArrayList tmp = new ArrayList();

			if (domainListNodes != null) {
				// Only the first domain_list element is read; when it is absent, item(0) is null
				// and the list stays empty.
				Element element = (Element)domainListNodes.item(0);
				if (element != null) {
					NodeList domainNodes = element.getElementsByTagName("domain");
					if (domainNodes != null){
						for (int i = 0; i < domainNodes.getLength(); i++) {
							Element extraInfoItem = (Element)domainNodes.item(i);
							String itemValue = XmlHelper.extractTextValue(extraInfoItem);
							tmp.add(itemValue);
						}
					}
				}
			}
			// A definition with no domains yields a zero-length array, not null.
			String[] tmpArray = new String[tmp.size()];
			String[] domains = (String[]) tmp.toArray(tmpArray);
			entDir.setDomainList(domains);
			NodeList existedAuthSrvNodes = 
			document.getElementsByTagName("existed_authServices");
			ArrayList exAuthList = new ArrayList();
			if (existedAuthSrvNodes != null) {		
				Element element = (Element)existedAuthSrvNodes.item(0);
				if (element != null) {
					NodeList exAuthNodes = element.getElementsByTagName("authService");
					if (exAuthNodes != null) {
						for (int j = 0; j < exAuthNodes.getLength(); j++) {
							String auth = XmlHelper.extractTextValue(exAuthNodes.item(j));
							// Null or empty auth service entries are dropped here, while empty
							// domain entries above are kept.
							if ((auth != null) && (auth.length() > 0)) {
								exAuthList.add(auth);
							}
						}
					}
				}
			}
			
			entDir.setExistedAuthServices(exAuthList);
			
			NodeList groupNode = document.getElementsByTagName("linked_groups");
			ArrayList groups = new ArrayList();
			if (groupNode != null) {
				Element element = (Element)groupNode.item(0);
				if (element != null) {
					NodeList groupNodes = element.getElementsByTagName("group");
					if (groupNodes != null) {
						for (int j = 0; j < groupNodes.getLength(); j++) {
							String group = XmlHelper.extractTextValue(groupNodes.item(j));
							// Blank group names are skipped in the same way as blank auth
							// services.
							if ((group != null) && (group.length() > 0)) {
								groups.add(group);
							}
						}
					}
				}
			}
			entDir.setLinkedAuthSrvGroups(groups);
		} catch(Exception e) {
			// Any exception from the field reads, including a cast failure, is wrapped with its
			// cause as INVALID_ENTDIR.
			throw new ImsException (ResultCode.INVALID_ENTDIR,
				"Cannot parse the given enterprise directory definition. ", e);
		}

		// Check this EnterpriseDirectory object. If it is not correct, we still need to 
		// throw an exception to tell the system. We cannot use the output if not correct
		entDir.selfCheck();
		return entDir;
	}
}
