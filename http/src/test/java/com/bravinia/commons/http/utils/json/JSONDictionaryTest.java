/*
 * Checks that JSONDictionary copies only the listed keys of an EmvProperties into a JSONObject,
 * trims their values and puts "" for absent ones. It then wraps the object in a script tag that
 * declares it as a JavaScript variable, with defaults for a blank name or null inputs.
 */
package com.bravinia.commons.http.utils.json;

import static org.junit.Assert.assertEquals;

import com.bravinia.commons.properties.EmvProperties;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class JSONDictionaryTest {

	@Test
	public void theChosenKeysBecomeAScriptVariable() {
		EmvProperties properties = new EmvProperties();
		properties.setProperty("platform.url", " https://platform.example.test/ ");
		// This key is not in the list given below, so it stays out and the object holds two
		// entries.
		properties.setProperty("secret", "hidden");

		JSONDictionary dictionary = new JSONDictionary(properties, "settings", Arrays.asList("platform.url", "missing"));

		assertEquals("https://platform.example.test/", dictionary.getJSONDictionary().getString("platform.url"));
		// A listed key with no property still gets an entry, holding the empty string.
		assertEquals("", dictionary.getJSONDictionary().getString("missing"));
		assertEquals(2, dictionary.getJSONDictionary().length());
		// With true the tag has no type attribute. The no-argument form, in the next test, writes
		// type="text/javascript".
		assertEquals("<script>var settings=" + dictionary.getJSONDictionary() + ";</script>", dictionary.getJSONDictionaryWithScriptTag(true));
	}

	@Test
	public void blankNamesAndNullValuesHaveDefaults() {
		// Null properties give an empty object, and a blank variable name falls back to "info".
		assertEquals("<script type=\"text/javascript\">var info={};</script>",
				new JSONDictionary(null, " ", Arrays.asList("a")).getJSONDictionaryWithScriptTag());
		// Here a null or empty name falls back to "user" instead, and a null object is written as
		// {}.
		assertEquals("<script type=\"text/javascript\">var user={};</script>", JSONDictionary.addScriptTagToJSONDictionary(null, null));
		assertEquals("<script type=\"text/javascript\">var user={\"a\":\"b\"};</script>",
				JSONDictionary.addScriptTagToJSONDictionary("", new JSONObject().put("a", "b")));
	}
}
