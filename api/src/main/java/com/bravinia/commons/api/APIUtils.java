package com.bravinia.commons.api;

import com.bravinia.commons.i18n.I18nContext;
import com.bravinia.commons.i18n.shared.I18nLocale;

import org.apache.log4j.Logger;

/**
 * Static helpers shared by the API services. They build i18n contexts over the "api" bundle and
 * give error log lines one common layout. The private constructor prevents instances.
 */
public final class APIUtils {

    /**
     * Every context built here reads its messages from this bundle name, so renaming it changes
     * which resource bundle is looked up.
     */
    private static final String BUNDLE = "api";

    private APIUtils() {
    }

    /**
     * @return an I18nContext based on the default locale
     */
    public static I18nContext buidI18N() {
        return new I18nContext(BUNDLE, I18nLocale.getDefault());
    }
    
    /**
     * @param lg
     *            the wanted language
     * @return an I18nContext based on the given language
     */ 
    public static I18nContext buidI18N(String lg) {
        // The language string is passed through unchanged. No fallback to the default locale
        // happens here.
        return new I18nContext(BUNDLE, lg);
    }

    /**
     * This method is used to log all error that appears when a call to a method is done.
     *
     * @param logger
     *            the class's logger that is use to generate the log.
     * @param managerId
     *            the user id (manager id)
     * @param method
     *            the name of the method where the error has occurred
     * @param status
     *            the status of the error
     * @param message
     *            The message that is related to the state of the error
     * @param exception
     *            an exception (if it occurs, otherwise it could be null)
     */
    public static void logError(Logger logger, long managerId, String method, String status, String message, Exception exception) {
        // Produces lines like "ERROR [managerId # 42] *** openConnection FAILED: bad key". A null
        // exception is accepted and logs the message without a stack trace.
        logger.error("ERROR [managerId # " + managerId + "] *** " + method + " " + status + ": " + message, exception);
    }

    /**
     * This method is used to log all error that appears when a call to a method is done.
     *
     * @param logger
     *            the class's logger that is use to generate the log.
     * @param identifier
     *            the identifier shown in the log line.
     * @param method
     *            the name of the method where the error has occurred
     * @param status
     *            the status of the error
     * @param message
     *            The message that is related to the state of the error
     * @param exception
     *            an exception (if it occurs, otherwise it could be null)
     */
    public static void logError(Logger logger, String identifier, String method, String status, String message,
            Exception exception) {
        // Same layout as the managerId variant, with the caller's identifier placed inside the
        // brackets as is.
        logger.error("ERROR [" + identifier + "] *** " + method + " " + status + ": " + message, exception);
    }
}
