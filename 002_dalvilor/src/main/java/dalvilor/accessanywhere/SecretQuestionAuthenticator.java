/*
 * Builds a secret-question authenticator locally, producing the same four attributes that
 * RegistrationManager posts for secret questions, but holds them for a caller instead of sending
 * them. The constructor generates a secret-question ID, and setId can replace it. getAttributes
 * returns null until setAttributes succeeds.
 */
package dalvilor.accessanywhere;

import dalvilor.clt.soap.type.NameValue;
import dalvilor.ims.userinfo.CskUtil;
import dalvilor.util.ParameterChecker;
import dalvilor.util.SociIdGenerator;

public class SecretQuestionAuthenticator
{
	private String sociId = null;
	private NameValue[] attrs = null;
	
	public SecretQuestionAuthenticator()
	{
		sociId = SociIdGenerator.generateSecretQuestionAuthenticatorId();
	}

	public void setId(String id)
	{
		sociId = id;
	}
	
	public void setAttributes(String question, String answer, byte[] cskBytes) throws Exception
	{
		ParameterChecker.checkNullOrEmptyString("question", question);
		ParameterChecker.checkNullOrEmptyString("answer", answer);
		
		// Unlike the RegistrationManager path, an empty CSK array is rejected here as well as
		// null.
		if (cskBytes == null || cskBytes.length == 0)
			throw new IllegalArgumentException("CSK bytes are null or empty.");
		
		// The trimmed answer keys both CSK copies, while the untrimmed answer is what gets
		// encrypted under the CSK.
		String trimmedAnswer = answer.trim();
		String encryptedCsk = CskUtil.encryptCsk(cskBytes, trimmedAnswer);
		String encryptedCiCsk = CskUtil.encryptCskWithCaseInsensitivePwd(cskBytes, trimmedAnswer);
		// save the encrypted secret answer as well
		String encryptedAnswer = CskUtil.encryptPassword("secretAnswer", answer, cskBytes);		
		attrs = new NameValue[4];
		attrs[0] = new NameValue();
		attrs[0].setName("secretQuestion");
		attrs[0].setValue(question);
		
		attrs[1] = new NameValue();
		attrs[1].setName("CSK");
		attrs[1].setValue(encryptedCsk);
		
		attrs[2] = new NameValue();
		attrs[2].setName("caseInsensitiveCsk");
		attrs[2].setValue(encryptedCiCsk);
		
		attrs[3] = new NameValue();
		attrs[3].setName("secretAnswer");
		attrs[3].setValue(encryptedAnswer);
	}
	
	public String getId()
	{
		return sociId;
	}
	
	public NameValue[] getAttributes()
	{
		return attrs;
	}
	
}
