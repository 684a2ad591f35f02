/*
 * Marker type shared by enums that classify API exceptions; it declares no methods.
 */
package com.bravinia.commons.api.error;

public interface APIExceptionType {
}
