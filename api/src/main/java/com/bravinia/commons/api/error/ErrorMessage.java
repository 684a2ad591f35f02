/*
 * General API error keys; each constant returns its fixed i18n key through APIErrorMessage.
 */
package com.bravinia.commons.api.error;

public enum ErrorMessage implements APIErrorMessage {
        
    SERVER_ERROR("api.error.server"),
    MANAGER_NOT_EXIST_TOKEN("api.entitymanager.not.exist.for.token"),
    FILL_TOKEN_PARAMETER("api.mandatory.token");
    
    /**
     * Set once by the constructor and never changed.
     */
    private final String i18nKey;

    private ErrorMessage(String i18nKey) {
        this.i18nKey = i18nKey;
    }
    
    @Override
    public String getI18nKey() {
        return i18nKey;
    }
    

}
