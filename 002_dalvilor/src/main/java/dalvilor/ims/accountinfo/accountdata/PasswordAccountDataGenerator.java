/*
 * Builds the account_data attribute that holds one user's password account for an authentication
 * service. The user ID, encrypted password and transformation are checked and escaped, then placed
 * inside XML tags named by the service's account data template. The key value identifies the
 * account, and the data value is that same key value followed by the password element, so the
 * stored value always begins with its own key. The template ID and the two field IDs come from
 * helpers inherited from AccountDataGenerator.
 */
package dalvilor.ims.accountinfo.accountdata;

import dalvilor.ims.common.Attribute;
import dalvilor.ims.result.ImsException;

import java.util.Date;
import dalvilor.ims.result.ResultCode;

// used for password accounts.

public class PasswordAccountDataGenerator extends AccountDataGenerator {
	public static Attribute generateSingleIdPwdAccountData(String imsId,
	    String authSvcId, String appUserId, String encryptedPwd,
	    String transformation) throws ImsException {
		if (imsId == null || imsId.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "IMS ID is empty or null.");

		if (authSvcId == null || authSvcId.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS,
			    "Authentication service ID is empty or null.");

		if (appUserId == null || appUserId.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS, "User ID is empty or null.");

		// get adtId of this authService, which is assumed to have zero or one key
		// items and one non-key item.
		String adtId = getDefaultAdtId(authSvcId);
		// The key field and the single password field are both looked up under the template ID, so
		// adtId has to be resolved first.
		String acctKeyFieldId = getTheKeyFieldId(adtId);
		String passwordFieldId = getSingleNonKeyFieldId(adtId);

		// The storage template is chosen by the key field ID alone, not by the password field.
		String stTemplateId = getStorageTemplateId(acctKeyFieldId);

		// construct key string.
		String keyValue = "<adt_id>" + adtId + "</adt_id>" + "<auth_id>"
		    + authSvcId + "</auth_id>\n" + "<" + acctKeyFieldId
		    + " transformation=\"" + "\">" + escapeXml(appUserId) + "</" + acctKeyFieldId + ">";

		// construct the data value.
		String dataValue = keyValue + "<" + passwordFieldId + " transformation=\""
		    + escapeXml(transformation) + "\">" + escapeXml(encryptedPwd) + "</" + passwordFieldId + ">";

		// Creation and update times come from two separate Date objects, so they can differ by a
		// millisecond.
		Attribute attr = new Attribute("account_data", "scp_user");
		attr.setEntityId(imsId);
		attr.setKeyValue(keyValue);
		attr.setAttrValue(dataValue);
		attr.setCreateTime(new Date());
		attr.setUpdateTime(new Date());
		attr.setDeleted(0);
		attr.setTemplated(true);
		attr.setTemplateId(stTemplateId);

		return attr;
	}

	// escape a text value for inclusion in XML content or attributes.
	private static String escapeXml(String s) {
		// A null transformation or encryptedPwd is returned as null, and string concatenation then
		// writes it into the data value as the text null.
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
