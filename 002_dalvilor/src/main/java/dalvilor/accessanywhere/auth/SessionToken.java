/*
 * Holds a session's most recent request tokens in issue order, oldest first, capped at three.
 * pushToken drops the oldest when the queue is full. containsToken checks a request's cookies
 * against the queue, accepting the newest token at any age and older ones only while they are
 * unexpired.
 */
package dalvilor.accessanywhere.auth;

import java.util.ArrayList;

import javax.servlet.http.Cookie;

public class SessionToken {
	
	protected final int tokensLength = 3;
	protected ArrayList tokensQueue;
	
	public SessionToken() {
		tokensQueue = new ArrayList();
	}
	
	public synchronized void pushToken(RequestToken rToken) {
		// With three tokens held, pushing a fourth removes the first, so the queue keeps the last
		// three issued.
		if (tokensQueue.size() >= tokensLength) {
			popToken();
		}
		tokensQueue.add(rToken);
	}
	
	public synchronized RequestToken popToken() {
		if (tokensQueue.size() == 0) {
			return null;
		} else {
			RequestToken reqToken = (RequestToken) tokensQueue.get(0);
			tokensQueue.remove(0);
			return reqToken;
		}
	}
	
	void printCookies(Cookie[] testCookies) {
		for (int i = 0; i <	testCookies.length; i++) {
			System.out.println(testCookies[i].getName());
		}
	}
	
	void printTokens() {
		for(int i =0; i < tokensQueue.size(); i++) {
			RequestToken rToken = (RequestToken) tokensQueue.get(i);
			System.out.println(rToken.issueDate.toString());
		}
	}
	
	public synchronized boolean containsToken(Cookie[] requestCookies) {
		// No cookies or an empty queue always fail the check.
		if (requestCookies == null || tokensQueue.size() == 0) {
			return false;
		}
		
		System.out.println("#################");
		printCookies(requestCookies);
		printTokens();
		System.out.println("#################");		
		
		for (int i = 0; i < requestCookies.length; i++) {
			if (requestCookies[i].getName() != null && 
			requestCookies[i].getName().equalsIgnoreCase(RequestToken.TOKEN_KEY)) {
				// The newest token is accepted without an age check; the loop below covers older
				// ones, which must also be within the timeout.
				RequestToken latestToken = (RequestToken)tokensQueue.get(tokensQueue.size() - 1);
				if (latestToken.tokenValue.equalsIgnoreCase(requestCookies[i].getValue())) {
					return true;
				} else {
					for ( int j = 0; j < (tokensQueue.size() - 1);j++) {
						RequestToken currToken = (RequestToken) tokensQueue.get(j);
						if ( currToken.tokenValue.equalsIgnoreCase(
							requestCookies[i].getValue()) && currToken.isIssueDateValid() ) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
