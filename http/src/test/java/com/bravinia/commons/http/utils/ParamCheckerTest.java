/*
 * Exercises ParamChecker on mocked request parameters: typed reads with trimming and defaults,
 * split lists, dumps that mask secret values and skip cookies, and guard methods that throw
 * IllegalArgumentException. It also checks that ImprovedTokenizer keeps empty fields.
 */
package com.bravinia.commons.http.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class ParamCheckerTest {

	/**
	 * Arguments are name/value pairs. Each name answers getParameter with its value and
	 * getParameterValues with a one-element array, and the names are listed in the given order.
	 */
	private static HttpServletRequest request(String... pairs) {
		HttpServletRequest request = mock(HttpServletRequest.class);
		String[] names = new String[pairs.length / 2];
		for (int i = 0; i < pairs.length; i += 2) {
			names[i / 2] = pairs[i];
			when(request.getParameter(pairs[i])).thenReturn(pairs[i + 1]);
			when(request.getParameterValues(pairs[i])).thenReturn(new String[] { pairs[i + 1] });
		}
		when(request.getParameterNames()).thenReturn(Collections.enumeration(Arrays.asList(names)));
		return request;
	}

	@Test
	public void valuesAreTrimmedAndDefaulted() {
		HttpServletRequest request = request("id", " 42 ", "ids", "1;2; 3", "gaps", "1;;3;", "flag", " true ", "blank", " ");
		// " 42 " is trimmed before parsing, giving 42.
		assertEquals(Long.valueOf(42), ParamChecker.getValueAsLong(request, "id"));
		assertEquals(Long.valueOf(7), ParamChecker.getValueAsLong(request, "missing", 7L));
		// A blank value counts as missing: with a default it gives 5, without one it gives null.
		assertEquals(Integer.valueOf(5), ParamChecker.getValueAsInteger(request, "blank", 5));
		assertNull(ParamChecker.getValueAsInteger(request, "blank"));
		// " 3" is trimmed like the whole value, so the list is 1, 2, 3.
		assertEquals(Arrays.asList(1L, 2L, 3L), ParamChecker.getValueAsLongList(request, "ids", ";"));
		// In "1;;3;", the empty middle field and the empty field after the trailing separator each
		// become null, giving four entries.
		assertEquals(Arrays.asList(1L, null, 3L, null), ParamChecker.getValueAsLongList(request, "gaps", ";"));
		assertTrue(ParamChecker.getValueAsBoolean(request, "flag"));
		// When the parameter is missing, the default text "false" is parsed.
		assertFalse(ParamChecker.getValueAsBoolean(request, "missing", "false"));
		assertEquals("42", ParamChecker.getFirstHttpAttributeStringValue(request, "id"));
		assertEquals("none", ParamChecker.getFirstHttpAttributeStringValue(request, "missing", "none"));
		assertTrue(ParamChecker.isBlankOrNull(request, "missing"));
		// " true " is not a number, and the NumberFormatException is not caught.
		assertThrows(NumberFormatException.class, () -> ParamChecker.getValueAsInteger(request, "flag"));
	}

	@Test
	public void dumpsHideThePasswords() {
		// The dump starts with "?" and joins pairs with "&". The password value is replaced by
		// eight asterisks, and no parameters give an empty string.
		assertEquals("?user=bob&password=********",
				ParamChecker.dumpQueryParamAndHideSomeValues(request("user", "bob", "password", "secret")));
		assertEquals("", ParamChecker.dumpQueryParamAndHideSomeValues(request()));
		// This dump quotes names and values and joins pairs with ",". It masks the names listed in
		// paramsToHide, IDToken2 among them.
		assertEquals("\"user\"=\"bob\",\"IDToken2\"=\"********\"", ParamChecker.dumpParamsAndHideSomeValues(
				request("user", "bob", "IDToken2", "secret"), ParamChecker.paramsToHide));

		HttpServletRequest headers = mock(HttpServletRequest.class);
		when(headers.getHeaderNames()).thenReturn(Collections.enumeration(Arrays.asList("Cookie", "Host", "Accept")));
		when(headers.getHeader("Host")).thenReturn("app");
		when(headers.getHeader("Accept")).thenReturn("*/*");
		// The Cookie header is left out. The other headers appear as name:value, joined by ";"
		// inside brackets, in the order they are listed.
		assertEquals("[Host:app;Accept:*/*]", ParamChecker.dumpHeadersWithOutCookie(headers));
	}

	@Test
	public void checksThrowOnNullBlankNegativeOrOutOfRange() {
		// 10 passes with bounds 1 and 10, so the upper bound is inclusive; 1L passes the positive
		// check.
		ParamChecker.isNotIntRangeThrowIllegalArgumentException(10, 1, 10, "range");
		ParamChecker.isNegativeAndZeroThrowIllegalArgumentException(1L, "positive");
		assertThrows(IllegalArgumentException.class, () -> ParamChecker.isNullThrowIllegalArgumentException((Object) null, "null"));
		assertThrows(IllegalArgumentException.class, () -> ParamChecker.isBlankThrowIllegalArgumentException(" ", "blank"));
		// Zero and null both fail the positive check, not just negative numbers.
		assertThrows(IllegalArgumentException.class, () -> ParamChecker.isNegativeAndZeroThrowIllegalArgumentException(0L, "zero"));
		assertThrows(IllegalArgumentException.class, () -> ParamChecker.isNegativeAndZeroThrowIllegalArgumentException((Long) null, "null"));
		assertThrows(IllegalArgumentException.class, () -> ParamChecker.isNegativeThrowIllegalArgumentException(-1, "negative"));
		assertThrows(IllegalArgumentException.class, () -> ParamChecker.isNotIntRangeThrowIllegalArgumentException(11, 1, 10, "range"));
		// A null value fails the range check even with valid bounds.
		assertThrows(IllegalArgumentException.class, () -> ParamChecker.isNotIntRangeThrowIllegalArgumentException(null, Integer.valueOf(1), Integer.valueOf(10), "range"));
		assertThrows(IllegalArgumentException.class, () -> ParamChecker.isBlankListThrowIllegalArgumentException(Collections.emptyList(), "list"));
	}

	@Test
	public void theTokenizerKeepsEmptyFields() {
		// "a,,b," gives four tokens. The empty field between the commas and the one after the
		// trailing comma both come back as null.
		ImprovedTokenizer tokenizer = new ImprovedTokenizer("a,,b,", ",");
		String[] fields = new String[4];
		for (int i = 0; tokenizer.hasMoreElements(); i++) {
			fields[i] = tokenizer.nextToken();
		}
		assertArrayEquals(new String[] { "a", null, "b", null }, fields);
		ImprovedTokenizer noNull = new ImprovedTokenizer(",x", ",");
		// nextTokenNoNull returns "" where nextToken would return null, here for the empty field
		// before ",x".
		assertEquals("", noNull.nextTokenNoNull());
		assertEquals("x", noNull.nextTokenNoNull());
	}
}
