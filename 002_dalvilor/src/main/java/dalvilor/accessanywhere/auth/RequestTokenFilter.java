/*
 * Servlet filter that guards each request with a rotating cookie token kept in the session. A
 * session without tokens gets a first token and passes through. Later requests must present one of
 * the session's recent tokens, which earns them a fresh token. Otherwise the session entry is
 * dropped and the user is redirected to the login page. init fills the shared TokenConfig settings
 * that RequestToken and SessionToken read.
 */
package dalvilor.accessanywhere.auth;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestTokenFilter implements Filter {
	
	public RequestTokenFilter() {
	}		

	public void init(FilterConfig filterConfig) throws ServletException {
		TokenConfig.loginPage = filterConfig.getInitParameter("loginPage");
		String cookieTimeoutStr = filterConfig.getInitParameter("cookieTimeOutSecs");
		// parseInt throws NumberFormatException if cookieTimeOutSecs is absent or not a number,
		// which fails filter start-up.
		TokenConfig.tokenTimeOutSecs = Integer.parseInt (cookieTimeoutStr);
	}
	
	public void destroy() { 
	}
	
	void showLogin(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
			throws IOException
	{
		// The login path is appended to the context path, so it is resolved inside this web
		// application.
		httpResponse.sendRedirect(httpResponse.encodeRedirectURL(
			new StringBuffer().append(httpRequest.getContextPath()).append(
				TokenConfig.loginPage).toString()));
		
	}

	public void doFilter(ServletRequest request, ServletResponse response,
							 FilterChain chain) throws IOException, ServletException {

		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpServletResponse httpResponse = (HttpServletResponse) response;
		
		SessionToken sessionToken =
				(SessionToken) httpRequest.getSession().getAttribute(RequestToken.TOKEN_KEY);
		if (sessionToken == null) { // sessionToken isn't present.
			sessionToken = new SessionToken();
		 	RequestToken rToken = new RequestToken(httpResponse);
		 	sessionToken.pushToken(rToken);
			((HttpServletRequest)request).getSession().setAttribute(
				RequestToken.TOKEN_KEY, sessionToken);
		} else {	// sessionToken is present
			Cookie[] requestCookies = httpRequest.getCookies();
			if (sessionToken.containsToken(requestCookies)) {
				RequestToken newToken = new RequestToken(httpResponse);
				sessionToken.pushToken(newToken);
			} else {
				// Removing the attribute means the next request starts a new token chain.
				httpRequest.getSession().removeAttribute(RequestToken.TOKEN_KEY);
				showLogin(httpRequest, httpResponse);
				return;
			}
		}
		chain.doFilter(request, response);
	}

}
