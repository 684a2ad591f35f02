/*
 * Checks that SortOrder.getByType finds an order from its type text in any letter case, and that
 * it throws IllegalArgumentException for an unknown text or for null.
 */
package com.bravinia.commons.api.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SortOrderTest {

    @Test
    public void anyLetterCaseGivesTheOrder() {
        assertEquals(SortOrder.ASC, SortOrder.getByType("asc"));
        assertEquals(SortOrder.DESC, SortOrder.getByType("Desc"));
    }

    @Test
    public void unknownOrNullThrows() {
        assertThrows(IllegalArgumentException.class, () -> SortOrder.getByType("up"));
        assertThrows(IllegalArgumentException.class, () -> SortOrder.getByType(null));
    }
}
