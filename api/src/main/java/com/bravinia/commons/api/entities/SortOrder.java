package com.bravinia.commons.api.entities;

public enum SortOrder {
    ASC, DESC;

    /**
     * Return the sort order enum corresponding to the given string.
     * 
     * @param type the sort order to parse.
     * @return the sort order enum corresponding to the given string.
     */
    public static SortOrder getByType(String type) {
        // Case-insensitive match on the constant name, so "asc", "Asc" and "ASC" all give ASC.
        for (SortOrder sortOrder : SortOrder.values()) {
            if (sortOrder.toString().equalsIgnoreCase(type)) {
                return sortOrder;
            }
        }
        // Null or unmatched input ends here; there is no default order.
        throw new IllegalArgumentException(type);
    }
}
