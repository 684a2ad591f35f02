/*
 * Contract for error enums that map each constant to an i18n message key.
 */
package com.bravinia.commons.api.error;

public interface APIErrorMessage {

    public abstract String getI18nKey();
        
}
