/*
 * Serves the host page of the GWT module named example. The overrides supply the title, module
 * URL, module name and noscript text that the page shows, and doGet passes on the ISO code of the
 * locale read from the request.
 */
package com.bravinia.commons.example;

import com.bravinia.commons.http.servlets.AbstractGWTModuleServlet;
import com.bravinia.commons.i18n.I18nLocaleHelper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The host page of the example's GWT module, in the locale of the request.
 */
public class ExampleModuleServlet extends AbstractGWTModuleServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected String getTitleText(HttpServletRequest request, String locale) {
        return "Example module";
    }

    @Override
    protected String getURLModule(HttpServletRequest request) {
        // The context path is prefixed so that the script URL holds under any deployment path,
        // e.g. /example/example for the context /example.
        return request.getContextPath() + "/example";
    }

    @Override
    protected String getModuleName(HttpServletRequest request) {
        return "example";
    }

    @Override
    protected String getNoscriptText(HttpServletRequest request, String locale) {
        return "This module needs JavaScript.";
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The locale comes from the request, so Accept-Language fr-FR gives locale=fr-FR in the
        // page.
        sendResponse(request, response, I18nLocaleHelper.getI18nLocale(request, true).getLocaleISO(), true);
    }
}
