/*
 * Catalogue of API errors, each pairing a shared error code with a message template that has
 * numbered placeholders. Callers pick a constant and call getMessage with arguments in placeholder
 * order. Several constants share a code, PARAMETER_INVALID above all, so the code alone does not
 * tell which constant raised the error; the message text does.
 */
package com.bravinia.commons.api.error;

import com.bravinia.commons.constants.error.EmvError;
import com.bravinia.commons.constants.error.EmvErrorCode;
import com.bravinia.commons.constants.error.EmvFeature;

public enum ApiError {
    //@formatter:off
    token_missing(EmvErrorCode.PARAMETER_REQUIRED.getCode(), "Token is missing"), 
    token_managerNotFound(EmvErrorCode.FORBIDDEN.getCode(), "Token manager not found"),
    manager_notFound(EmvErrorCode.FORBIDDEN.getCode(), "Manager not found {0}"),
    parameter_required(EmvErrorCode.PARAMETER_REQUIRED.getCode(), "Parameter ''{0}'' is required"),
    parameter_forbidden(EmvErrorCode.PARAMETER_FORBIDDEN.getCode(), "Parameter ''{0}'' is forbidden for operation {1}"),
    parameter_invalid(EmvErrorCode.PARAMETER_INVALID.getCode(), "Parameter ''{0}'' is invalid: {1}"),
    parameter_invalid_badValue(EmvErrorCode.PARAMETER_INVALID.getCode(), "Parameter ''{0}'' has an invalid value: {1}. Expected values: {2}"),
    parameter_invalid_badRange(EmvErrorCode.PARAMETER_INVALID.getCode(), "Parameter ''{0}'' has an invalid value: {1}. Expected min: {2} max: {3}"),
    parameter_invalid_badFormat(EmvErrorCode.PARAMETER_INVALID.getCode(), "Parameter ''{0}'' has a bad format: {1}. Expected format: {2}"),
    parameter_invalid_pastDate(EmvErrorCode.PARAMETER_INVALID.getCode(), "Parameter ''{0}'' is in the past: {1}"),
    parameter_required_or_invalid(EmvErrorCode.PARAMETER_INVALID.getCode(), "Parameter ''{0}'' is required and expected values are: {1}"),
    object_not_found(EmvErrorCode.OBJECT_NOT_FOUND.getCode(), "{0} with id: {1}; not found"),
    search_badSyntax(EmvErrorCode.PARAMETER_INVALID.getCode(), "Parameter ''search'' is invalid: {0}. Expected syntax: ''criterium1:value1|criterium2:value2|...''"),
    search_unknownCriterium(EmvErrorCode.PARAMETER_INVALID.getCode(), "Search criterium ''{0}'' is unknown. Expected criteria: {1}"),
    search_badFormat(EmvErrorCode.PARAMETER_INVALID.getCode(), "Search criterium ''{0}'' has a bad format: {1}. Expected format: {2}"),
    search_badValue(EmvErrorCode.PARAMETER_INVALID.getCode(), "Search criterium ''{0}'' has a bad value: {1}. Expected values: {2}"),
    search_notNumber(EmvErrorCode.PARAMETER_INVALID.getCode(), "Search criterium ''{0}'' has a bad value: {1}. An integer is expected"),
    sort_unknownCriterium(EmvErrorCode.PARAMETER_INVALID.getCode(), "Sort criterium ''{0}'' is unknown. Expected criteria: {1}");
    //@formatter:on

    private EmvError emvError;

    /**
     * Runs once per constant when the enum is initialised, so every constant holds its own
     * EmvError, tagged with EmvFeature.API, for the life of the class.
     */
    private ApiError(String code, String message) {
        emvError = new EmvError(EmvFeature.API, code, message);
    }

    /**
     * Hands the arguments through to formatError in the order given, so they must follow the
     * placeholder numbers: for parameter_invalid_badRange pass the parameter name, the bad value,
     * then the min and the max, four in all.
     */
    public String getMessage(Object... args) {
        return emvError.formatError(args);
    }
}
