/*
 * Error keys for the connection service, grouped by prefix: FILL_ for missing mandatory
 * parameters, INVALID_, EXPIRED_ and INACTIVE_ for rejected credentials, and SAVE_ and RETRIEVE_
 * for storage steps. Each constant yields its key through getI18nKey, and that key is resolved
 * against a message bundle.
 */
package com.bravinia.commons.api.exception.connection;

import com.bravinia.commons.api.error.APIErrorMessage;

public enum ConnectionErrorMessage implements APIErrorMessage {

    FILL_APINAME_PARAMETER("api.mandatory.apiName"),
    /**
     * Uses the same key as ErrorMessage.FILL_TOKEN_PARAMETER, so both enums resolve to the same
     * text.
     */
    FILL_TOKEN_PARAMETER("api.mandatory.token"),
    FILL_LOGIN_PARAMETER("api.mandatory.login"),
    FILL_PASSWORD_PARAMETER("api.mandatory.password"),
    FILL_PARTNERKEY_PARAMETER("api.mandatory.partnerKey"),
    FILL_MANAGERKEY_PARAMETER("api.mandatory.managerKey"),
    INVALID_MANAGER_ID("api.connection.invalid.managerId"),
    INVALID_PARTNERKEY("api.connection.invalid.partnerKey"),
    INVALID_LOGIN("api.connection.invalid.login"),
    INVALID_PASSWORD("api.connection.invalid.password"),
    INVALID_VALIDDATE("api.connection.invalid.validDate"),
    INVALID_TOKEN("api.connection.invalid.token"),
    EXPIRED_SESSION("api.connection.expired.session"),
    EXPIRED_MANAGERKEY("api.connection.expired.managerKey"),
    EXPIRED_PARTNERKEY("api.connection.expired.partnerKey"),
    INACTIVE_PARTNERKEY("api.connection.inactive.partnerKey"),
    MANAGER_NOT_FOUND("api.connection.manager.not.found"),
    MANAGER_NOT_FOUND_ON_PLATFORM("api.connection.manager.not.found.onplatform"),
    MANAGER_NOT_RETRIEVED("api.connection.manager.not.retrieved"),
    MANAGER_NOT_AUTHORIZED("api.connection.manager.not.authorized"),
    JSON_EXCEPTION_LOOKING_LOGIN("api.connection.json.exception.looking.login"),
    GET_TOKEN_DIFFERENT_PLATFORM("api.connection.get.token.different.platform"),
    DECODE_MANAGERKEY("api.connection.decode.managerkey"),
    ENCODE_TOKEN("api.connection.encode.token"),
    GENERATE_TOKEN("api.connection.generate.token"),
    PARSE_VALIDDATE("api.connection.parse.validdate"),
    SAVE_API_ERRORS("api.connection.save.apierrors"),
    SAVE_API_SESSION("api.connection.save.apisession"),
    SAVE_SESSION_CALL("api.connection.save.sessioncall"),
    SAVE_SESSION("api.connection.save.session"),
    RETRIEVE_CLIENT("api.connection.retrieve.client"),
    RETRIEVE_MANAGER("api.connection.retrieve.manager"),
    RETRIEVE_NB_SESSION_CALL("api.connection.retrieve.nbsessioncall"),
    RETRIEVE_INFORMATION_FOR_SESSION("api.connection.retrieve.information.session"),
    RETRIEVE_NB_MAX_CONNECTION("api.connection.retrive.nbmax.connection"),
    UNAVAILABLE_CONNECTION_FOR_MANAGER("api.connection.unavailable.connection.for.manager"),
    UNAVAILABLE_CONNECTION_FOR_TOKEN("api.connection.unavailable.connection.for.token"),
    INACTIVE_OR_INEXISTING_API("api.connection.inactive.or.inexisting.api"),
    INACTIVE_API_FOR_CLIENT("api.connection.inactive.api"),
    ACCESS_DENIED("api.connection.access.denied"),
    FILL_KEY_GENERATED("api.mandatory.keygenerated"),
    FILL_METHOD_PARAMETER("api.mandatory.method"),
    /**
     * Shares its key with INVALID_TOKEN, so the two constants give the same message and can only
     * be told apart by the constant itself.
     */
    INCORRECT_TOKEN("api.connection.invalid.token"),
    MAX_SESSION_CALLS_REACHED("api.connection.token.maxCalls"),
    /**
     * Uses the same key as ErrorMessage.SERVER_ERROR.
     */
    SERVER_ERROR("api.error.server"),
    INACTIVE_NOTIFICATION_FOR_CLIENT("api.connection.inactive.notif");
    
    /**
     * Fixed per constant at initialisation; a key missing from the bundle can only show up when
     * the message is looked up, not here.
     */
    private final String i18nKey;

    private ConnectionErrorMessage(String i18nKey) {
        this.i18nKey = i18nKey;
    }
    
    @Override
    public String getI18nKey() {
        return i18nKey;
    }
}
