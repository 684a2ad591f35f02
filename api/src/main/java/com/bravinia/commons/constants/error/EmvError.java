package com.bravinia.commons.constants.error;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An error of a feature: a code and a java.text.MessageFormat template. The text it formats,
 * "[FEATURE][CODE] message", travels as an exception message and is read back by extractError.
 */
public class EmvError {

    private static final Pattern ERROR_PATTERN = Pattern.compile("\\[(\\w+)\\]\\[(\\w+)\\] (.*)", Pattern.DOTALL);

    private final EmvFeature feature;

    private final String errorCode;

    private final String errorMessage;

    public EmvError(EmvFeature feature, String code, String message) {
        this.feature = feature;
        this.errorCode = code;
        this.errorMessage = message;
    }

    /**
     * @return e.g. "[API][PARAMETER_INVALID] Parameter 'limit' is invalid: abc"
     */
    public String formatError(Object... args) {
        return "[" + feature + "][" + errorCode + "] " + MessageFormat.format(errorMessage, args);
    }

    /**
     * Reads a text made by formatError back into its code and message. Any other text gives a
     * blank code and the whole text as message; null gives a null code and message.
     */
    public static EmvError extractError(String text) {
        if (text == null) {
            return new EmvError(null, null, null);
        }
        Matcher matcher = ERROR_PATTERN.matcher(text);
        if (matcher.matches()) {
            try {
                return new EmvError(EmvFeature.valueOf(matcher.group(1)), matcher.group(2), matcher.group(3));
            } catch (IllegalArgumentException e) {
                // not a feature of ours: a foreign text
            }
        }
        return new EmvError(null, "", text);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
