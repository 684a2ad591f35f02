package com.bravinia.commons.http.utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * HTTP Utilities Class.
 * 
 * 
 */
public class HttpUtil {

	/** Logger. */
	private static final Log LOG = LogFactory.getLog(HttpUtil.class);

	/**
	 * Paste honey pot and send unauthorized error status.
	 * 
	 * @param request : HttpServletRequest
	 * @param response : HttpServletResponse
	 * @throws IOException exception
	 */
	public static void pasteAndSendUnauthorizedError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		LittleHoneyPot.paste();
		sendUnauthorizedError(request, response);
	}

	/**
	 * Send unauthorized error status.
	 * 
	 * @param request : HttpServletRequest
	 * @param response : HttpServletResponse
	 * @throws IOException exception
	 */
	public static void sendUnauthorizedError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		sendError(request, response, HttpServletResponse.SC_UNAUTHORIZED);
	}

	/**
	 * Paste honey pot and send forbidden error status.
	 * 
	 * @param request : HttpServletRequest
	 * @param response : HttpServletResponse
	 * @throws IOException exception
	 */
	public static void pasteAndSendForbiddenError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		LittleHoneyPot.paste();
		sendForbiddenError(request, response);
	}

	/**
	 * Send forbidden error status.
	 * 
	 * @param request : HttpServletRequest
	 * @param response : HttpServletResponse
	 * @throws IOException exception
	 */
	public static void sendForbiddenError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		sendError(request, response, HttpServletResponse.SC_FORBIDDEN);
	}

	/**
	 * Send error status.
	 * 
	 * @param request : HttpServletRequest
	 * @param response : HttpServletResponse
	 * @param error : int
	 * @throws IOException exception
	 */
	public static void sendError(HttpServletRequest request, HttpServletResponse response, final int error) throws IOException {
		HttpSession httpSession = request.getSession(true);
		httpSession.invalidate();
		if (LOG.isErrorEnabled()) {
			LOG.error(MessageFormat.format("Send \"{0}\" error", error));
		}
		response.sendError(error);
	}

	/**
	 * Send redirect.
	 * 
	 * @param request : HttpServletRequest
	 * @param response : HttpServletResponse
	 * @param url : String
	 * @throws IOException exception
	 */
	public static void sendRedirect(HttpServletRequest request, HttpServletResponse response, String url) throws IOException {
		HttpSession httpSession = request.getSession(true);
		if (LOG.isInfoEnabled()) {
			LOG.info(MessageFormat.format("Redirect to: \"{0}\"", url));
		}
		httpSession.invalidate();
		response.sendRedirect(url);
	}

	/**
	 * Find CampaignCommander server name.
	 * 
	 * @param request : HttpServletRequest
	 * @return StringBuilder
	 * @throws MalformedURLException exception
	 */
	public static StringBuilder findCcmdBaseUrlForModule(final HttpServletRequest request) throws MalformedURLException {
		final StringBuilder urlBuilder = new StringBuilder();
		if (request.isSecure()) {
			urlBuilder.append("https://");
		} else {
			urlBuilder.append("http://");
		}
		final String host = request.getHeader("referer");
		if (StringUtils.isBlank(host)) {
			urlBuilder.append(request.getHeader("Host"));
		} else {
			URL url = new URL(host);
			urlBuilder.append(url.getHost());
		}
		return urlBuilder.append("/");

	}

}
