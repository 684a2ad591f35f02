/*
 * Checks the URL parameter parsers of StringHandler. Multi parameters are pairs split by | and
 * then at : into a column and a value, returned as a map or as a list of ParameterMapper that
 * keeps their order. In sort mode (false) a missing order becomes asc, and a list with no colon at
 * all maps each column to false. In search mode (true) every pair needs a value. Date criteria are
 * split at < and > into bounds keyed by Boolean.
 */
package com.bravinia.commons.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class StringHandlerTest {

	/**
	 * Builds the expected map from alternating keys and values, e.g. map("id", "false") gives
	 * {id=false}.
	 */
	private static Map<String, String> map(String... pairs) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	public void sortAndSearchParametersAreParsed() {
		// Once any pair has a colon, id with no colon and city with an empty order both get asc,
		// and a given order keeps its case, so DESC stays upper case.
		assertEquals(map("name", "asc", "date", "DESC", "id", "asc", "city", "asc"),
				StringHandler.parseUrlMultiParameters("name:asc|date:DESC|id|city:", false));
		// When no pair has a colon, the input is read as a plain column list and each column maps
		// to the text false.
		assertEquals(map("id", "false", "name", "false"), StringHandler.parseUrlMultiParameters("id|name", false));
		assertEquals(map("name", "bob", "city", "Paris"), StringHandler.parseUrlMultiParameters("name:bob|city:Paris", true));
	}

	@Test
	public void theListKeepsTheOrder() {
		// zeta keeps desc, while alpha and mid, which have no order, get asc, and the three stay
		// in the order written.
		List<ParameterMapper> sort = StringHandler.parseUrlMultiParametersAndKeepOrder("zeta:desc|alpha|mid:", false);
		assertEquals(3, sort.size());
		assertEquals("zeta", sort.get(0).getColumn());
		assertEquals("desc", sort.get(0).getHeader());
		assertEquals("alpha", sort.get(1).getColumn());
		assertEquals("asc", sort.get(1).getHeader());
		assertEquals("mid", sort.get(2).getColumn());
		assertEquals("asc", sort.get(2).getHeader());

		// As with the map, a list without any colon gives false as the header of each column.
		List<ParameterMapper> plain = StringHandler.parseUrlMultiParametersAndKeepOrder("z|y", false);
		assertEquals("z", plain.get(0).getColumn());
		assertEquals("false", plain.get(0).getHeader());

		List<ParameterMapper> search = StringHandler.parseUrlMultiParametersAndKeepOrder("name:bob", true);
		assertEquals("bob", search.get(0).getHeader());
	}

	@Test
	public void dateCriteriaGiveTheirBounds() {
		// The bound after < is keyed TRUE and the one after > is keyed FALSE. Either bound alone
		// gives a map with one entry.
		Map<Boolean, String> between = StringHandler.parseUrlDateParameter("<2020-01-01>2020-12-31");
		assertEquals("2020-01-01", between.get(Boolean.TRUE));
		assertEquals("2020-12-31", between.get(Boolean.FALSE));
		assertEquals(map2(Boolean.TRUE, "2020-01-01"), StringHandler.parseUrlDateParameter("<2020-01-01"));
		assertEquals(map2(Boolean.FALSE, "2020-12-31"), StringHandler.parseUrlDateParameter(">2020-12-31"));
	}

	private static Map<Boolean, String> map2(Boolean key, String value) {
		Map<Boolean, String> map = new HashMap<Boolean, String>();
		map.put(key, value);
		return map;
	}

	@Test
	public void malformedParametersThrow() {
		// a sort order other than asc or desc, a criterium without a name
		assertThrows(IllegalArgumentException.class, () -> StringHandler.parseUrlMultiParameters("name:up", false));
		assertThrows(IllegalArgumentException.class, () -> StringHandler.parseUrlMultiParameters(":name", false));
		assertThrows(IllegalArgumentException.class, () -> StringHandler.parseUrlMultiParametersAndKeepOrder("name:up", false));
		assertThrows(IllegalArgumentException.class, () -> StringHandler.parseUrlMultiParametersAndKeepOrder(":name", true));
		// a search needs a value for every criterium
		assertThrows(IllegalArgumentException.class, () -> StringHandler.parseUrlMultiParameters("name", true));
		assertThrows(IllegalArgumentException.class, () -> StringHandler.parseUrlMultiParameters("name:bob|city:", true));
		assertThrows(IllegalArgumentException.class, () -> StringHandler.parseUrlMultiParameters("name:bob|city", true));
		assertThrows(IllegalArgumentException.class, () -> StringHandler.parseUrlMultiParametersAndKeepOrder("name", true));
		assertThrows(IllegalArgumentException.class, () -> StringHandler.parseUrlMultiParametersAndKeepOrder("name:bob|city:", true));
		assertThrows(IllegalArgumentException.class, () -> StringHandler.parseUrlMultiParametersAndKeepOrder("name:bob|city", true));
		// a date without bounds
		assertThrows(IllegalArgumentException.class, () -> StringHandler.parseUrlDateParameter("2020-01-01"));
	}
}
