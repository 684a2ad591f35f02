package com.bravinia.commons.http.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Single Sign On Helper.
 */
public final class SSOHelper {
	
	/**
	 * The Logger.
	 */
	protected final static Log LOG = LogFactory.getLog(SSOHelper.class);
	
	public static final String PROPS_KEY_DEFAULT_PLATFORM_URL = "default.platform.url";
	public static final String PROPS_KEY_PLATFORM_URL = "platform.url";
	public static final String DEFAULT_PLATFORM_URL = "https://www.platform.example/";
	
	public static final String PROPS_KEY_SSO_HEADER_LOGIN = "sso.header.login";
	
	public static final String DEFAULT_SSO_HEADER_PREFIX = "CCMD_";
	public static final String DEFAULT_SSO_HEADER_LOGIN = DEFAULT_SSO_HEADER_PREFIX + "LOGIN";
	
	public static final String PROPS_KEY_SSO_LOGOUT_PAGE = "sso.logout.page";
	
	/**
	 * <code>/sp/logoutRequest?ReturnTo=</code>
	 */
	public static final String DEFAULT_SSO_LOGOUT_PAGE = "/sp/logoutRequest?ReturnTo=";
	
	public static final String PROPS_KEY_SSO_LOGIN_URL = "sso.login.url";
	
	public static final String PROPS_KEY_SSO_LOGOUT_URL = "sso.logout.url";
	
	public static final String DEFAULT_SSO_LOGIN_URL = "https://login.platform.example/login";
	
	public static final String PROPS_KEY_SSO_IMPERSONALIZATION_URL = "sso.impersonalization.url";
	
	public static final String PROPS_KEY_SSO_IMPERSONALIZATION_URL_FORMAT = "sso.impersonalization.url.format";
	
	/**
	 * Property key of the OpenSSO session cookie name.
	 */
	public static final String PROPS_KEY_SSO_COOKIE_SESSION_NAME = "com.iplanet.am.cookie.name";
	
	public static final String DEFAULT_EMV_SSO_COOKIE_SESSION_NAME = "ccmdsession";
	
	public static final String PROPS_KEY_CCPM_SSO_COOKIE_SESSION_NAME = "sso.ccpm.am.cookie.name"; 
	
	public static final String DEFAULT_CCPM_SSO_COOKIE_SESSION_NAME = "ccpmsession"; 
	
	public static final String PROPS_KEY_SSO_IMPERSONALIZATION_CCEM_HOST_FORMAT = "sso.impersonalization.ccem.host.format";
	
	public static final String DEFAULT_SSO_IMPERSONALIZATION_CCEM_HOST_FORMAT = "https://{0}";
	
	public static final String PROPS_KEY_SSO_IMPERSONALIZATION_CCPM_HOST_FORMAT = "sso.impersonalization.ccpm.host.format";
	
	public static final String DEFAULT_SSO_IMPERSONALIZATION_CCPM_HOST_FORMAT = "https://{0}/ccpe/ccpe";
	
	public static final String PROPS_KEY_SSO_IMPERSONALIZATION_CCPM_HOST = "sso.impersonalization.ccpm.host";
	
	public static final String PROPS_KEY_SSO_IMPERSONALIZATION_HOST_INTERNAL = "sso.impersonalization.host.internal";
	
	public static final String PROPS_KEY_SSO_IMPERSONALIZATION_HOST_EXTERNAL = "sso.impersonalization.host.external";
	
	public static final String PROPS_KEY_DOMAIN_CCMD_EXTERNAL = "domain.ccmd.external";
	
	public static final String PROPS_KEY_DOMAIN_CCMD_INTERNAL = "domain.ccmd.internal";
	
	public static final String PROPS_KEY_DOMAIN_EMV = "domain.emv";
	
	public static final String PROPERTY_KEY_GROUP_NAME_SSO_DASHBOARD = "sso.group.name.dashboard";
	
	public static final String PROPERTY_KEY_GROUP_NAME_SSO_CI = "sso.group.name.ccci";
	
	public static final String PROPERTY_KEY_GROUP_NAME_SSO_EM = "sso.group.name.ccem";
	
	public static final String PROPERTY_KEY_GROUP_NAME_SSO_SE = "sso.group.name.social";
	
	public static final String HTTP_ATTR_UID = "uid";
	
	public static final String HTTP_ATTR_TOKEN = "token";
	
    public static final String HTTP_ATTR_GOTO = "goto";
    
    public static final String HTTP_ATTR_USERNAME_EMVSTAFF = "username";
	
    public static final String DEFAULT_SSO_HEADER_API_HOST = DEFAULT_SSO_HEADER_PREFIX + "API_HOST";
    
    public static final String DEFAULT_SSO_HEADER_MANAGER_ID = DEFAULT_SSO_HEADER_PREFIX + "MANAGER_ID";
    
    public static final String DEFAULT_SSO_HEADER_CLIENT_ID = DEFAULT_SSO_HEADER_PREFIX + "CLIENT_ID";

    public static final String DEFAULT_SSO_HEADER_CCMD_HOST = DEFAULT_SSO_HEADER_PREFIX + "HOST";


    /** Extracts the common name (<code>cn=</code>) of an LDAP group. **/
	public static final Pattern REGEX_LDAP_GROUP = Pattern.compile("cn" + Pattern.quote("=") + "([^,]+)", Pattern.CASE_INSENSITIVE);
	
	/**
	 * Only static members are used, so instances are never created.
	 */
	private SSOHelper() {
		
	}
	
	/**
	 * Checks header parameters, especially SSO login.
	 * 
	 * @param httpRequest
	 *            the HTTP servlet request.
	 * @param httpResponse
	 *            the HTTP servlet response.
	 * @param headerLogin
	 *            the login attribute name in the header.
	 * @throws IOException
	 *             if an input or output error occurs while sending the error.
	 * @see SSOHelper#DEFAULT_SSO_HEADER_LOGIN
	 */
	public static void checkHeader(HttpServletRequest httpRequest, HttpServletResponse httpResponse, String headerLogin) throws IOException {
		// The header name is supplied by the caller, so a configured header name can replace
		// DEFAULT_SSO_HEADER_LOGIN.
		String login = httpRequest.getHeader(headerLogin);
		// isBlank treats a missing header (null), an empty value and whitespace alike, and all of
		// them get a 401.
		if (StringUtils.isBlank(login)) {
			if (LOG.isErrorEnabled()) {
				LOG.error("SSO: No login found in the header.");
			}
			// 401 -> Unauthorized
			HttpUtil.sendUnauthorizedError(httpRequest, httpResponse);
		} else {
			// A session is created only when a login is present; isNew() on it lets the info log
			// below fire once per new session.
			HttpSession httpSession = httpRequest.getSession(true);
			// Set attribute in the request.
			httpRequest.setAttribute(SSOHelper.DEFAULT_SSO_HEADER_LOGIN, login);
			// At info level the login is logged once per new session; with debug enabled it is
			// logged on every request.
			if ((LOG.isInfoEnabled() && httpSession.isNew()) || LOG.isDebugEnabled()) {
				LOG.info(MessageFormat.format("SSO: login found in the header: \"{0}\"", login));
			}
		}
	}
	
	/**
	 * Checks the module headers: API host, manager id and client id.
	 */
	public static void checkModulesHeader(HttpServletRequest httpRequest, HttpServletResponse httpResponse) throws IOException {
		// The names resolve to "CCMD_API_HOST", "CCMD_MANAGER_ID" and "CCMD_CLIENT_ID".
		String apiHost = httpRequest.getHeader(SSOHelper.DEFAULT_SSO_HEADER_API_HOST);
		String managerId = httpRequest.getHeader(SSOHelper.DEFAULT_SSO_HEADER_MANAGER_ID);
		String clientId = httpRequest.getHeader(SSOHelper.DEFAULT_SSO_HEADER_CLIENT_ID);
		// All three headers are required; one blank value is enough for a 401.
		if (StringUtils.isBlank(apiHost) ||  StringUtils.isBlank(managerId) ||  StringUtils.isBlank(clientId)) {
			if (LOG.isErrorEnabled()) {
				LOG.error("SSO: No apiHost or no managerId or no clientId  found in the header.");
			}
			// 401 -> Unauthorized
			HttpUtil.sendUnauthorizedError(httpRequest, httpResponse);
		}
	}
	
	/**
	 * Builds the logout URL : <code>logoutPage</code> + {@link URLEncoder#encode(String, String)}(<code>defaultPlatformURL</code>).
	 * 
	 * @param logoutPage
	 *            the page to logout from the platform.
	 * @param defaultPlatformURL
	 *            the default platform URL.
	 * @return the logout URL, other returns an empty string if an error occurs.
	 */
	public static String buildLogoutURL(String logoutPage, String defaultPlatformURL) {
		// Neither argument may be null, because StringBuilder and URLEncoder both throw on null.
		StringBuilder logoutURL = new StringBuilder(logoutPage);
		try {
			logoutURL.append(java.net.URLEncoder.encode(defaultPlatformURL, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			LOG.error("Error while encoding: " + defaultPlatformURL, e);
			return "";
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug(MessageFormat.format("Logout URL \"{0}\"", logoutURL.toString()));
		}
		return logoutURL.toString();
	}
	
	 /**
	 * Gets the group.
	 * 
	 * @param group
	 *            the LDAP group.
	 * @return the group common name, or the given value if nothing found.
	 */
	public static String getGroup(String group) {
		// Null and blank input are returned unchanged.
		if (StringUtils.isNotBlank(group)) {
			Matcher matcher = REGEX_LDAP_GROUP.matcher(group);
			// find() takes the first "cn=" match anywhere, case-insensitive: "CN=Admins,ou=groups"
			// gives "Admins", and "uid=x,cn=b" gives "b".
			if(matcher.find()){
				return matcher.group(1);
			}
		}
		return group;
	}
}
