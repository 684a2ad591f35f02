package com.bravinia.commons.api.response;

/**
 * The type that the entity lists of an API extend, so that SuccessResponse can carry them.
 */
public abstract class Entities {
}
