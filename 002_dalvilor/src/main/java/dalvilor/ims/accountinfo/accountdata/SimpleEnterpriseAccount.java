/*
 * Holds four strings describing a user's enterprise account and converts them to and from a
 * NameValue array. getReturnVal and mapUser use the same four names, including userEnterpriseDir
 * for the userEntDir field, so a round trip restores every field.
 */
package dalvilor.ims.accountinfo.accountdata;

import dalvilor.ims.result.NameValue;

public class SimpleEnterpriseAccount {
	private String encUsername;
	private String username;
	private String authService;
	private String userEntDir;

	public String getEncUsername() {
		return encUsername;
	}

	public void setEncUsername(String enUsername) {
		encUsername = enUsername;
	}

	public String getAuthService() {
		return authService;
	}

	public void setAuthService(String authServiceIn) {
		authService = authServiceIn;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String usernameIn) {
		username = usernameIn;
	}

	public String getUserEntDir() {
		return userEntDir;
	}

	public void setUserEntDir(String userEntDirIn) {
		userEntDir = userEntDirIn;
	}

	/**
	 * Always returns exactly four entries in a fixed order, and an unset field gives an entry
	 * whose value is null.
	 */
	public NameValue[] getReturnVal() {
		NameValue[] nvList = new NameValue[4];
		int i = 0;
		nvList[i++] = new NameValue("encUsername", this.encUsername);
		nvList[i++] = new NameValue("username", this.username);
		nvList[i++] = new NameValue("authService", this.authService);
		nvList[i++] = new NameValue("userEnterpriseDir", this.userEntDir);
		return nvList;

	}

	/**
	 * Names are matched without regard to case, and unknown names are ignored. When a name
	 * repeats, the later entry wins; when a name is missing, that field stays null.
	 */
	public static SimpleEnterpriseAccount mapUser(NameValue[] nv) {
		SimpleEnterpriseAccount acct = new SimpleEnterpriseAccount();
		for (int i = 0; i < nv.length; i++) {
			if (nv[i].getName().equalsIgnoreCase("encUsername")){
				acct.setEncUsername(nv[i].getValue());
			}
			if (nv[i].getName().equalsIgnoreCase("username")){
				acct.setUsername(nv[i].getValue());
			}
			if (nv[i].getName().equalsIgnoreCase("authService")){
				acct.setAuthService(nv[i].getValue());
			}
			if (nv[i].getName().equalsIgnoreCase("userEnterpriseDir")){
				acct.setUserEntDir(nv[i].getValue());
			}
		}
		
		return acct;
	}
}
