/*
 * Reads typed values from servlet request parameters, renders parameters, attributes and headers
 * as one-line strings for logging, and offers guards that throw when a value is null, empty,
 * blank, negative, non-positive or out of range. The getters return null or a default when a
 * parameter is absent; otherwise they trim and parse it, so a malformed number propagates
 * NumberFormatException. The dump methods can mask values whose names are in a given set;
 * paramsToHide is the set the one-argument query dump uses. The generic guards take an exception
 * the caller has already built, which lets callers choose its type and message.
 */
package com.bravinia.commons.http.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.IntRange;

public class ParamChecker {

	/**
	 * params to hide
	 */
	public static final Set<String> paramsToHide = new HashSet<String>(5);
	static  {
		// The set is public and modifiable, so names added to it elsewhere are also masked by
		// dumpQueryParamAndHideSomeValues(request).
		paramsToHide.add("password");
		paramsToHide.add("newPassword");
		paramsToHide.add("confirmPassword");
		paramsToHide.add("userPassword");
		paramsToHide.add("IDToken2");
	}

	public static boolean isNull(HttpServletRequest request, String paramName) {
		return request.getParameter(paramName) == null;
	}

	public static boolean isBlankOrNull(HttpServletRequest request, String paramName) {
		// Only the exact empty string counts as blank here; a value of "  " returns false, unlike
		// the StringUtils.isBlank check used by getValueAsInteger.
		return (isNull(request, paramName) || request.getParameter(paramName).equals(""));
	}

	public static String getValueAsString(HttpServletRequest request, String paramName) {
		return request.getParameter(paramName);
	}

	public static Long getValueAsLong(HttpServletRequest request, String paramName) {
		String paramValue = request.getParameter(paramName);
		// Null only when the parameter is missing; " 42 " is trimmed to 42, while "" or "abc"
		// throws NumberFormatException.
		if(paramValue == null) return null;
		return Long.valueOf(paramValue.trim());
	}

	public static Long getValueAsLong(HttpServletRequest request, String paramName, long defaultValue) {
		String paramValue = request.getParameter(paramName);
		// The default applies only to a missing parameter; a present but empty value still reaches
		// Long.valueOf and throws.
		if(paramValue == null) return defaultValue;
		return Long.valueOf(paramValue.trim());
	}

	
	public static Integer getValueAsInteger(HttpServletRequest request, String paramName) {
		String paramValue = request.getParameter(paramName);
		// Unlike the Long getters, a blank value such as "" or "  " counts as missing and gives
		// null rather than a parse error.
		if (StringUtils.isBlank(paramValue)){
			return null;
		}
		return Integer.valueOf(paramValue.trim());
	}

	public static Integer getValueAsInteger(HttpServletRequest request, String paramName, int defaultValue) {
		String paramValue = request.getParameter(paramName);
		if (StringUtils.isBlank(paramValue)){
			return defaultValue;
		}
		return Integer.valueOf(paramValue.trim());
	}
	
	public static Double getValueAsDouble(HttpServletRequest request, String paramName) {
		String paramValue = request.getParameter(paramName);
		// Only absence gives null; an empty value reaches Double.valueOf and throws
		// NumberFormatException.
		if (paramValue == null) {
			return null;
		}
		return Double.valueOf(paramValue.trim());
	}

	public static Float getValueAsFloat(HttpServletRequest request, String paramName) {
		String paramValue = request.getParameter(paramName);
		if (paramValue == null) {
			return null;
		}
		return Float.valueOf(paramValue.trim());
	}

	public static List<Long> getValueAsLongList(HttpServletRequest request, String paramName, String separator) {
		String paramValue = request.getParameter(paramName);
		if(paramValue == null) return null;
		List<Long> result = new ArrayList<Long>();
		// ImprovedTokenizer keeps empty fields as null, so "1,,3" with separator "," gives [1,
		// null, 3], and an empty parameter gives a list holding a single null.
		ImprovedTokenizer strk = new ImprovedTokenizer(paramValue, separator);
		while(strk.hasMoreElements()) {
			String tmp = strk.nextToken();
			// an empty field is null, as a blank value is in getValueAsInteger
			result.add(tmp == null ? null : Long.valueOf(tmp.trim()));
		}
		return result;
	}

	public static Boolean getValueAsBoolean(HttpServletRequest request, String paramName) {
		String paramValue = request.getParameter(paramName);
		if(paramValue == null) return null;
		// Boolean.valueOf returns true only for "true" in any letter case; "yes", "1" or "" all
		// give false.
		return Boolean.valueOf(paramValue.trim());
	}

	public static Boolean getValueAsBoolean(HttpServletRequest request, String paramName, String defaultValue) {
		String paramValue = request.getParameter(paramName);
		// The default is trimmed and parsed like a request value, e.g. "false", so it must be
		// non-null whenever the parameter may be missing.
		if(paramValue == null) paramValue= defaultValue;
		return Boolean.valueOf(paramValue.trim());
	}

	public static List<Long> getMultipleValuesAsLongList(HttpServletRequest request, String paramName) {
		String[] paramValues = request.getParameterValues(paramName);
		if(paramValues == null) return null;
		List<Long> result = new ArrayList<Long>();
		for(String val : paramValues) {
			// Values are not trimmed here, so " 5" throws NumberFormatException, whereas
			// getValueAsLong accepts it.
			result.add(Long.valueOf(val));
		}
		return result;
	}

	public static List<String> getMultipleValuesAsStringList(HttpServletRequest request, String paramName) {
		String[] paramValues = request.getParameterValues(paramName);
		if(paramValues == null) return null;
		// Arrays.asList returns a fixed-size list backed by the array, so add or remove on the
		// result throws UnsupportedOperationException.
		return Arrays.asList(paramValues);
	}


	public static String dumpParams(HttpServletRequest request) {
		// With no set of names to hide, every value is printed as it is.
		return dumpParamsAndHideSomeValues(request, null);
	}

	public static String dumpParamsAndHideSomeValues(HttpServletRequest request, Set<String> paramNamesToHide) {
		StringBuilder stb = new StringBuilder();
		boolean isFirst = true;
		Enumeration<String> paramNames = request.getParameterNames();
		while(paramNames.hasMoreElements()) {
			// A comma is written before every pair except the first, giving output such as
			// "a"="1","b"="2"; for a parameter with several values only the first is shown.
			if(isFirst) isFirst = false;
			else stb.append(',');
			String paramName = paramNames.nextElement();
			boolean hideValue = (paramNamesToHide != null) && (paramNamesToHide.contains(paramName));
			String value = (hideValue) ? "********" : request.getParameter(paramName);
			stb.append('"').append(paramName).append("\"=\"").append(value).append('"');
		}
		return stb.toString();
	}

	/**
	 * Dump query param
	 * @param request
	 * @param paramNamesToHide
	 * @return
	 */
	public static String dumpQueryParamAndHideSomeValues(HttpServletRequest request, Set<String> paramNamesToHide) {
		StringBuilder builder = new StringBuilder();
		Enumeration<String> parameterNames = request.getParameterNames();
		// The "?" is written only when there is at least one parameter, so a request without
		// parameters gives an empty string; otherwise the output looks like
		// ?a=1&password=********.
		if (parameterNames != null & parameterNames.hasMoreElements()) {
			builder.append("?");
			while(parameterNames.hasMoreElements()) {
				String paramName = parameterNames.nextElement();
				boolean hideValue = (paramNamesToHide != null) && (paramNamesToHide.contains(paramName));
				String value = (hideValue) ? "********" : request.getParameter(paramName);
				builder.append(paramName).append("=").append(value);
				if (parameterNames.hasMoreElements()) {
					builder.append("&");
				}
			}
		}
		return builder.toString();
	}
	
	/**
	 * Dump query param and hide some params
	 * @param request
	 * @return {@link String}
	 */
	public static String dumpQueryParamAndHideSomeValues(HttpServletRequest request) {
		return dumpQueryParamAndHideSomeValues(request, paramsToHide);
	}
	
	public static String dumpAttributes(HttpServletRequest request) {
		StringBuilder stb = new StringBuilder();
		stb.append('[');
		Enumeration<String> attributeNames = request.getAttributeNames();
		while(attributeNames.hasMoreElements()) {
			String tmp = attributeNames.nextElement();
			// Appending the attribute as an Object writes its toString(), or "null" when the value
			// is null.
			stb.append(tmp).append(':').append(request.getAttribute(tmp));
			if(attributeNames.hasMoreElements()) stb.append(';');
		}
		stb.append(']');
		return stb.toString();
	}
	
	public static String dumpHeaders(HttpServletRequest request) {
		StringBuilder stb = new StringBuilder();
		stb.append('[');
		
		Enumeration<String> headerNames = request.getHeaderNames();
		while(headerNames.hasMoreElements()) {
			String headerName = headerNames.nextElement();
			// getHeader returns only the first value of a header that occurs several times.
			stb.append(headerName).append(':').append(request.getHeader(headerName));
			if(headerNames.hasMoreElements()) stb.append(';');
		}
				
		stb.append(']');
		return stb.toString();
	}
	
	public static String dumpHeadersWithOutCookie(HttpServletRequest request) {
		StringBuilder stb = new StringBuilder();
		stb.append('[');
		
		Enumeration<String> headerNames = request.getHeaderNames();
		while(headerNames.hasMoreElements()) {
			String headerName = headerNames.nextElement();
			// the Cookie header is left out of the dump
			if("cookie".equalsIgnoreCase(headerName)) continue;
			// The separator depends on what has been written rather than on hasMoreElements,
			// because a skipped Cookie header may come last; before the first header is written
			// the builder holds only '['.
			if(stb.length() > 1) stb.append(';');
			stb.append(headerName).append(':').append(request.getHeader(headerName));
		}
				
		stb.append(']');
		return stb.toString();
	}

	// Value checker methods

	public static void isNullThrowIllegalArgumentException(Object paramValue, String errorMessage) throws IllegalArgumentException {
		isNullThrowException(paramValue, new IllegalArgumentException(errorMessage));
	}

	public static <T extends Exception> void isNullThrowException(Object paramValue, T exception) throws T {
		// The exception is built by the caller before this check, so it is created even when the
		// value is non-null.
		if (paramValue == null) throw exception;
	}
	
	public static void isNullThrowIllegalArgumentException(String paramValue, String errorMessage) throws IllegalArgumentException {
		isNullThrowException(paramValue, new IllegalArgumentException(errorMessage));
	}

	public static <T extends Exception> void isNullThrowException(String paramValue, T exception) throws T {
		// The cast selects the Object overload; without it this call would resolve to this same
		// String overload and recurse until the stack overflows.
		isNullThrowException((Object) paramValue, exception);
	}

	public static void isNullThrowIllegalArgumentException(Integer paramValue, String errorMessage) throws IllegalArgumentException {
		isNullThrowException(paramValue, new IllegalArgumentException(errorMessage));
	}

	public static <T extends Exception> void isNullThrowException(Integer paramValue, T exception) throws T {
		isNullThrowException((Object) paramValue, exception);
	}

	public static void isEmptyThrowIllegalArgumentException(String paramValue, String errorMessage) throws IllegalArgumentException {
		isEmptyThrowException(paramValue, new IllegalArgumentException(errorMessage));
	}

	public static <T extends Exception> void isEmptyThrowException(String paramValue, T exception) throws T {
		// StringUtils.isEmpty rejects null and "" only; "  " passes.
		if (StringUtils.isEmpty(paramValue)) throw exception;
	}
	
	public static void isBlankThrowIllegalArgumentException(String paramValue, String errorMessage) throws IllegalArgumentException {
		isBlankThrowException(paramValue, new IllegalArgumentException(errorMessage));
	}

	public static <T extends Exception> void isBlankThrowException(String paramValue, T exception) throws T {
		// StringUtils.isBlank also rejects whitespace-only values such as "  ".
		if (StringUtils.isBlank(paramValue)) throw exception;
	}
	
	public static void isNegativeThrowIllegalArgumentException(int value, String errorMessage) throws IllegalArgumentException {
		isNegativeThrowException(value, new IllegalArgumentException(errorMessage));
	}
	
	public static void isNegativeThrowIllegalArgumentException(Integer value, String errorMessage) throws IllegalArgumentException {
		// Null is checked first because unboxing it on the next line would throw
		// NullPointerException instead of the requested exception.
		if (value == null) throw new IllegalArgumentException(errorMessage);
		isNegativeThrowException(value, new IllegalArgumentException(errorMessage));
	}
	
	public static <T extends Exception> void isNegativeThrowException(int value, T exception) throws T {
		// Only negative values throw; zero passes.
		if (Integer.signum(value) == -1) throw exception;
	}
	
	/**
	 * Throws an IllegalArgumentException when the list is null or empty.
	 */
	public static void isBlankListThrowIllegalArgumentException(List<? extends Object> list, 
			String errorMessage) {
		
		if (null == list || list.isEmpty()) {
			throw new IllegalArgumentException(errorMessage);
		}
	}
	
	/**
	 * Throws an IllegalArgumentException when the map is null or empty.
	 */
	public static void isBlankMapThrowIllegalArgumentException(Map<? extends Object, ? extends Object> map, 
			String errorMessage) {
		
		if (null == map || map.isEmpty()) {
			throw new IllegalArgumentException(errorMessage);
		}
	}
	
	public static void isNegativeAndZeroThrowIllegalArgumentException(long value, String errorMessage) throws IllegalArgumentException {
		
		isNegativeAndZeroThrowException(value, new IllegalArgumentException(errorMessage));
	}
	
	public static void isNegativeAndZeroThrowIllegalArgumentException(Long value, String errorMessage) throws IllegalArgumentException {
		
		// As with the Integer overload, null is rejected before unboxing.
		if (value == null) throw new IllegalArgumentException(errorMessage);
		isNegativeAndZeroThrowException(value, new IllegalArgumentException(errorMessage));
	}
	
	public static <T extends Exception> void isNegativeAndZeroThrowException(long value, T exception) throws T {
		// Zero and negatives throw: 0 and -5 fail, 1 passes.
		if (Long.signum(value) == -1 || Long.signum(value) == 0) throw exception;
	}
	
	public static void isNotIntRangeThrowIllegalArgumentException(Integer value, Integer minValue, Integer maxValue, 
			String errorMessage) throws IllegalArgumentException {
		
		// A null value or null bound gets the same exception as a value out of range.
		if (value != null && minValue != null && maxValue != null) {
			isNotIntRangeThrowIllegalArgumentException(value.intValue(), minValue.intValue(), maxValue.intValue(), errorMessage);
		} else {
			throw new IllegalArgumentException(errorMessage);
		}
	}
	
	public static void isNotIntRangeThrowIllegalArgumentException(int value, int minValue, int maxValue, 
			String errorMessage) throws IllegalArgumentException {
		
		isNotIntRangeThrowException(value, minValue, maxValue, new IllegalArgumentException(errorMessage));
	}
	
	public static <T extends Exception> void isNotIntRangeThrowException(int value, int minValue, int maxValue, T exception) throws T {
		
		// IntRange includes both bounds and puts the bounds in order itself, so with 1 and 10, in
		// either order, the value 10 passes and 11 throws.
		IntRange intRange = new IntRange(minValue, maxValue);
		
		if (!intRange.containsInteger(value)) {
			throw exception;
		}
	}
	
	/**
	 * 
	 * @param request
	 * @param attribute
	 * @return {String}
	 */
	public static String getFirstHttpAttributeStringValue(final HttpServletRequest request, String attribute) {
		// Without a default, a missing parameter gives null.
		return getFirstHttpAttributeStringValue(request, attribute, null);
	}
	
	/**
	 * 
	 * @param request
	 * @param attribute
	 * @param defaultValue
	 * @return {String}
	 */
	public static String getFirstHttpAttributeStringValue(final HttpServletRequest request, String attribute, final String defaultValue) {
		List<String> values = getMultipleValuesAsStringList(request, attribute);
		// Despite the name, this reads request parameter values, not request attributes; only the
		// first value is returned, trimmed.
		return values == null ? defaultValue : values.get(0).trim();
	}
	
	/**
	 * 
	 * @param request
	 * @param attribute
	 * @return {Boolean}
	 */
	public static Boolean getFirstHttpAttributeBooleanValue(final HttpServletRequest request, String attribute) {
		List<String> values = getMultipleValuesAsStringList(request, attribute);
		// The size check makes an empty value array give null as well as a missing parameter.
		if(values != null && values.size() > 0) {
				return Boolean.valueOf(values.get(0).trim()); 
		 }
		 return null;
	}
}
