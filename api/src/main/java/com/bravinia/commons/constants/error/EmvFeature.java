package com.bravinia.commons.constants.error;

/**
 * The features an EmvError belongs to; it is written first in the error text.
 */
public enum EmvFeature {
    API;
}
