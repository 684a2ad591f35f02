/*
 * Answers GET and POST alike with a JSON object that maps each requested key, URL-encoded as
 * UTF-8, to its text from the named bundle in the requested locale. init sets the static path of
 * the language properties files, and doPost hands that path to I18nContext, which reads the
 * bundle's available locales from it and falls back to the default locale when the requested one
 * is absent. Keys come from the keyList parameter, or from keyList[] when the first name yields
 * null.
 */
package com.bravinia.commons.i18n;

import com.bravinia.commons.http.utils.ParamChecker;

import java.io.PrintWriter;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONObject;

public class I18nServlet extends HttpServlet {

    private final static Logger log = Logger.getLogger(I18nServlet.class.getName());

    public static final String HTTP_ATTR_BUNDLE = "bundle";

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 6264614055487894088L;
	
	/**
	 * The path of the language properties files (WEB-INF or WEB-INF/classes) of the webapp.
	 */
	private static String path;

	/**
	 * This init method retrieves path.
	 * 
	 * @param config Servlet configuration.
	 */
	public void init(final ServletConfig config) throws ServletException {
		super.init(config);
		// The path is static, so each init call overwrites the value shared by every instance; any
		// non-blank "classes" init parameter selects WEB-INF/classes.
		if(StringUtils.isNotBlank(config.getInitParameter("classes"))) {
			path = config.getServletContext().getRealPath("WEB-INF/classes");
		} else {
			path = config.getServletContext().getRealPath("WEB-INF");
		}
	}

    public void doGet(final HttpServletRequest request, final HttpServletResponse response) {
        // GET is routed to doPost so both methods take the same parameters and give the same
        // response.
        doPost(request, response);
    }

    public void doPost(final HttpServletRequest request, final HttpServletResponse response) {
        try {
            if (log.isDebugEnabled()) {
                log.debug("entering doPost");
            }

            List<String> keyList = ParamChecker.getMultipleValuesAsStringList(request, "keyList");
            if(keyList==null){
            	// The bracketed name is read only when the plain keyList name returns null.
            	keyList = ParamChecker.getMultipleValuesAsStringList(request,"keyList[]");
            }
            ParamChecker.isNullThrowIllegalArgumentException(keyList, "the parameter 'keyList' is required");
            final String bundle = ParamChecker.getValueAsString(request, HTTP_ATTR_BUNDLE);
            final String locale = ParamChecker.getValueAsString(request, "locale");
            
            if (log.isDebugEnabled()) {
            	log.debug(MessageFormat.format("Accessing text properties of the \"{0}\" bundle, \"{1}\" locale", bundle, locale));
            	log.debug(MessageFormat.format("Path: \"{0}\"", path));
            }
            // Each bundle's locale set is loaded once per JVM, by its first lookup.
            final I18nContext i18n = new I18nContext(bundle, locale, path);

            response.setContentType("text/plain; charset=UTF-8");

            final PrintWriter responseWriter = response.getWriter();
            final JSONObject okJSON = new JSONObject();
            // A key missing from the bundle still gets an entry, holding the ???key??? marker from
            // getString. Duplicate keys share one JSON name, and the last write wins. For example,
            // the key "a b" is stored under "a+b".
            for (String keyName : keyList) {
            	String keyNameEncode = URLEncoder.encode(keyName, "UTF-8");
                okJSON.put(keyNameEncode, i18n.getString(keyName));
			}
            okJSON.write(responseWriter);

            responseWriter.flush();
            responseWriter.close();
        }
        catch (Exception e) {
            // Every failure is logged and answered with an error status: 400 for a missing or invalid
            // parameter, 500 otherwise.
            log.error("Error in doPost", e);
            response.setStatus(e instanceof IllegalArgumentException ? HttpServletResponse.SC_BAD_REQUEST : HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }
}
