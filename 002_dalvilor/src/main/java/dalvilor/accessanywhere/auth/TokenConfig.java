/*
 * Static settings filled by the filter's init and read by tokens.
 */
package dalvilor.accessanywhere.auth;

public final class TokenConfig {
	protected static String loginPage;
	protected static int tokenTimeOutSecs;
}
