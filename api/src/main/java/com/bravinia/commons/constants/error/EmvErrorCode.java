package com.bravinia.commons.constants.error;

/**
 * Error codes shared by the features; the code is the constant's name.
 */
public enum EmvErrorCode {
    PARAMETER_REQUIRED,
    PARAMETER_FORBIDDEN,
    PARAMETER_INVALID,
    OBJECT_NOT_FOUND,
    FORBIDDEN;

    public String getCode() {
        return name();
    }
}
