/*
 * Shared constants: one error message template with a {0} placeholder and the names of query
 * parameters.
 */
package com.bravinia.commons.api.restful.utils;

public abstract class GenericResourcePath {

    public static final String ERROR_MISSING_PARAMETER = "Missing parameter: {0}";

    public static final String QUERY_PARAM_MANAGER_IDS = "managerIds";
    public static final String QUERY_PARAM_CLIENT_ID = "clientId";
    public static final String QUERY_PARAM_MANAGER_ID = "managerId";
    public static final String QUERY_PARAM_SORT = "sort";
    public static final String QUERY_PARAM_ORDER = "orderColumn";

    public static final String QUERY_PARAM_SEARCH = "search";
}
