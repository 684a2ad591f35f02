package com.bravinia.commons.http.servlets;

import com.bravinia.commons.http.ico.IcoToBase64;
import com.bravinia.commons.http.utils.HtmlDoctype;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

/**
 * Create GWT Module HTML document.
 * 
 */
public abstract class AbstractGWTModuleServlet extends HttpServlet {

	/** Serial UID. */
	private static final long serialVersionUID = 2606222988459016606L;

	/**
	 * Return title text.
	 * 
	 * @param request : HttpServletRequest
	 * @param locale : String
	 * @return String
	 */
	protected abstract String getTitleText(HttpServletRequest request, String locale);

	/**
	 * Return URL module.
	 * 
	 * @param request : HttpServletRequest
	 * @return String
	 */
	protected abstract String getURLModule(HttpServletRequest request);

	/**
	 * Return module name (ex : "test" for "test.nocache.js" and "test/test.nocache.js.html").
	 * 
	 * @param request : HttpServletRequest
	 * @return String
	 */
	protected abstract String getModuleName(HttpServletRequest request);

	/**
	 * Return a text to no script.
	 * 
	 * @param request : HttpServletRequest
	 * @param locale : String
	 * @return String
	 */
	protected abstract String getNoscriptText(HttpServletRequest request, String locale);

	/**
	 * Return doctype of document.
	 * 
	 * @return String
	 */
	protected String getDoctype() {
		return HtmlDoctype.getDefaultHtmlDoctype().getDoctype();
	}

	/**
	 * Return locale.
	 * 
	 * @param request : HttpServletRequest
	 * @param locale : String
	 * @return String
	 */
	protected String getLocale(HttpServletRequest request, String locale) {
		return locale;
	}

	/**
	 * Return scripts HTML tags.
	 * 
	 * @param request : HttpServletRequest
	 * @return List<String>
	 */
	protected List<String> getScriptTags(HttpServletRequest request) {
		return new ArrayList<String>(0);
	}

	/**
	 * Return tag ICO.
	 * 
	 * @return String
	 */
	protected String getICO() {
		return IcoToBase64.getHtmlIco(IcoToBase64.ICO.CCMD_ICO);
	}

	/**
	 * Send HTML Response.
	 * 
	 * @param request : HttpServletRequest
	 * @param response : HttpServletResponse
	 * @throws IOException exception
	 */
	public void sendResponse(HttpServletRequest request, HttpServletResponse response) throws IOException {
		sendResponse(request, response, "", false);
	}
	
	/**
	 * Send HTML Response.
	 * 
	 * @param request : HttpServletRequest
	 * @param response : HttpServletResponse
	 * @param gwtHistoryFrame : boolean. if true inject iframe.
	 * @throws IOException exception
	 */
	public void sendResponse(HttpServletRequest request, HttpServletResponse response, boolean gwtHistoryFrame) throws IOException {
		sendResponse(request, response, "", gwtHistoryFrame);
	}

	/**
	 * Send HTML Response.
	 * 
	 * @param request : HttpServletRequest
	 * @param response : HttpServletResponse
	 * @param locale : String
	 * @throws IOException exception
	 */
	public void sendResponse(HttpServletRequest request, HttpServletResponse response, String locale) throws IOException {
		sendResponse(request, response, locale, false);
	}

	/**
	 * Send HTML Response.
	 * 
	 * @param request : HttpServletRequest
	 * @param response : HttpServletResponse
	 * @param locale : String
	 * @param gwtHistoryFrame : boolean. if true inject iframe.
	 * @throws IOException exception
	 */
	public void sendResponse(HttpServletRequest request, HttpServletResponse response, String locale, boolean gwtHistoryFrame) throws IOException {
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("Cache-Control", "no-cache");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader("Expires", 0);

		String title = getTitleText(request, locale);
		String urlModule = getURLModule(request);
		String moduleName = getModuleName(request);
		String noScripText = getNoscriptText(request, locale);
		PrintWriter writer = response.getWriter();
		writer.append(getDoctype());
		writer.append("<html>").append("<head>").append(getICO());
		if (StringUtils.isNotBlank(getLocale(request, locale))) {
			writer.append(MessageFormat.format("<meta name=\"gwt:property\" content=\"locale={0}\">", getLocale(request, locale)));
		}
		writer.append(MessageFormat.format("<title>{0}</title>", StringUtils.isNotBlank(title) ? title : ""))
				.append(MessageFormat.format("<script type=\"text/javascript\" src=\"{0}/{1}.nocache.js?nocache={2}\"></script>", StringUtils.isNotBlank(urlModule) ? urlModule : "", StringUtils.isNotBlank(moduleName) ? moduleName : "",
						String.valueOf(new Date().getTime())));
		List<String> scriptTags = getScriptTags(request);
		if (scriptTags != null) {
			for (String scriptTag : scriptTags) {
				writer.append(scriptTag);
			}
		}
		writer.append("</head>").append("<body>").append(
				"<noscript><div style=\"width: 22em; position: absolute; left: 50%; margin-left: -11em; color: red; background-color: white; border: 1px solid red; padding: 4px; font-family: sans-serif\">").append(StringUtils.isNotBlank(noScripText) ? noScripText : "")
				.append("</div></noscript>");
		if (gwtHistoryFrame) {
			writer.append("<iframe src=\"javascript:''\" id=\"__gwt_historyFrame\" tabIndex='-1' style=\"position:absolute;width:0;height:0;border:0\"></iframe>");
		}
		writer.append("</body>").append("</html>");
		writer.flush();
		writer.close();
	}

}
