/*
 * Checks the round trip of ApiError texts. getMessage formats a text as [API][CODE] message, and
 * EmvError.extractError splits such a text back into its code and message. A foreign feature gives
 * a blank code and null gives no code.
 */
package com.bravinia.commons.api.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bravinia.commons.constants.error.EmvError;

import org.junit.Test;

public class ApiErrorTest {

    @Test
    public void aMessageCarriesItsCodeBackThroughExtractError() {
        String text = ApiError.parameter_invalid_badRange.getMessage("limit", 500, 1, 100);
        assertEquals("[API][PARAMETER_INVALID] Parameter 'limit' has an invalid value: 500. Expected min: 1 max: 100", text);

        EmvError error = EmvError.extractError(text);
        assertEquals("PARAMETER_INVALID", error.getErrorCode());
        assertEquals("Parameter 'limit' has an invalid value: 500. Expected min: 1 max: 100", error.getErrorMessage());
        // manager_notFound is expected to carry the FORBIDDEN code, so a missing manager is
        // reported as forbidden.
        assertEquals("FORBIDDEN", EmvError.extractError(ApiError.manager_notFound.getMessage(7)).getErrorCode());
    }

    @Test
    public void aPastDateShowsTheValue() {
        assertEquals("[API][PARAMETER_INVALID] Parameter 'date' is in the past: 2020-01-01",
                ApiError.parameter_invalid_pastDate.getMessage("date", "2020-01-01"));
    }

    @Test
    public void aForeignOrNullTextHasNoCode() {
        // OTHER is not an EmvFeature, so valueOf fails and the whole text becomes the message with
        // a blank code.
        EmvError foreign = EmvError.extractError("[OTHER][CODE] connection refused");
        assertEquals("", foreign.getErrorCode());
        assertEquals("[OTHER][CODE] connection refused", foreign.getErrorMessage());

        EmvError none = EmvError.extractError(null);
        assertNull(none.getErrorCode());
        assertNull(none.getErrorMessage());
    }
}
