/*
 * Builds paging headers by rewriting one page query parameter of the current request URI into
 * next, previous and first links, plus a total-count header.
 */
package com.bravinia.commons.api.restful.utils;

import java.net.URI;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

public class PaginationHelper {
  
  public static final String PAGINATION_NEXT = "Pagination-Next";
  public static final String PAGINATION_PREV = "Pagination-Prev";
  public static final String PAGINATION_FIRST = "Pagination-First";
  public static final String PAGINATION_TOTAL_COUNT = "Pagination-TotalCount";
  public static final int FIRST_PAGE_INDEX = 1;

  /**
   * With ?page=3 the headers point to page=4, page=2 and page=1. A missing parameter counts as 1,
   * giving 2, 1 and 1. A non-numeric value makes Integer.parseInt throw NumberFormatException.
   */
  public static Response.ResponseBuilder setPaginationHeadersFromBusiness(final Response.ResponseBuilder response, final UriInfo uriInfo, final String pageKey) {

    response.header(PAGINATION_NEXT, generateNext(uriInfo, pageKey).toString());
    response.header(PAGINATION_PREV, generatePrevious(uriInfo, pageKey).toString());
    response.header(PAGINATION_FIRST, generateFirst(uriInfo, pageKey).toString());
    return response;
  }

  /**
   * Always writes 10, whatever the response holds.
   */
  public static void setPaginationHeadersFromCore(final Response.ResponseBuilder response) {

    int totalCount = 10;
    response.header(PAGINATION_TOTAL_COUNT, totalCount);
  }

  static URI generateNext(UriInfo uriInfo, String pageKey) {

    String pageValue = uriInfo.getQueryParameters().getFirst(pageKey);
    // replaceQueryParam replaces every existing value of the key and keeps the other parameters.
    return uriInfo.getRequestUriBuilder().replaceQueryParam(pageKey, incrementParam(pageValue)).build();
  }

  static URI generatePrevious(UriInfo uriInfo, String pageKey) {

    String pageValue = uriInfo.getQueryParameters().getFirst(pageKey);
    return uriInfo.getRequestUriBuilder().replaceQueryParam(pageKey, decrementParam(pageValue)).build();
  }

  static URI generateFirst(UriInfo uriInfo, String pageKey) {

    return uriInfo.getRequestUriBuilder().replaceQueryParam(pageKey, FIRST_PAGE_INDEX).build();
  }

  static String incrementParam(String param) {

    // "2147483647" overflows to "-2147483648".
    return String.valueOf((null == param ? FIRST_PAGE_INDEX : Integer.parseInt(param)) + 1);
  }

  static String decrementParam(String param) {

    int i = null == param ? FIRST_PAGE_INDEX : Integer.parseInt(param);
    // The result is clamped at the first page: "0", "1" or "-5" all yield "1".
    return String.valueOf(i > FIRST_PAGE_INDEX ? i - 1 : FIRST_PAGE_INDEX);
  }
}
