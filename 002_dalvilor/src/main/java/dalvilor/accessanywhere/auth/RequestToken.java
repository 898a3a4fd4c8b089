/*
 * Issues a random token as a browser cookie and records when, so its age can be checked against
 * the configured timeout.
 */
package dalvilor.accessanywhere.auth;

import dalvilor.util.GuidGen;

import java.util.Date;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

public class RequestToken {
	
	public final static String TOKEN_KEY = "requestTokenKey";
	protected String tokenValue;
	protected Date issueDate;
	
	public RequestToken (HttpServletResponse httpResponse) {
		tokenValue = GuidGen.getGuid();
		Cookie tokenCookie = new Cookie (TOKEN_KEY, tokenValue);
		httpResponse.addCookie(tokenCookie);
		issueDate = new Date();
	}
	
	/**
	 * An age exactly equal to the timeout, for example 60000 ms with a 60-second timeout, still
	 * counts as valid.
	 */
	public boolean isIssueDateValid() {
		Date currDate = new Date();
		if(( currDate.getTime() - issueDate.getTime())
			> (TokenConfig.tokenTimeOutSecs * 1000))
		{
			return false;
		} else {
			return true;
		}
	}

}
