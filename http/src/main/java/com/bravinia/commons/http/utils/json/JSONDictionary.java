package com.bravinia.commons.http.utils.json;

import com.bravinia.commons.properties.IEmvProperties;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object from the chosen property keys and renders it as a JavaScript variable
 * inside a script tag.
 */
public class JSONDictionary {
	
	/**
	 * Context attribute of JSON Dictionary.
	 */
	public static final String CONTEXT_JSON_DICTIONARY_ATTRIBUTE = "jsondictionary";
	
	/**
	 * JSON dictionary properties file default name.
	 * */
	private static final String JSON_DICTIONARY_PROPERTIES_DEFAULT_NAME = "info";
	
	/**
	 * JSON dictionary default name.
	 * */
	private static final String JSON_DICTIONARY_DEFAULT_NAME = "user";
	
	/**
	 * The logger.
	 * */
	private static final Logger log = Logger.getLogger(JSONDictionary.class);
	
	/**
	 * JSON dictionary name which contain properties dictionary.
	 * */
	private final String jsonDictionaryName;
	
	/**
	 * JSON dictionary  which contain properties dictionary.
	 * */
	private final JSONObject jsonDictionary;
	
	/**
	 * JSON dictionary.
	 * 
	 * @param properties the properties.
	 * @param jsonDictionaryName the JSON dictionary name.
	 * @param listKey the properties key list.
	 * */
	public JSONDictionary(final IEmvProperties properties, String jsonDictionaryName, List<String> listKey) {
		// A blank name falls back to "info" here, while the static helper falls back to "user".
		this.jsonDictionaryName = StringUtils.isBlank(jsonDictionaryName) ? JSON_DICTIONARY_PROPERTIES_DEFAULT_NAME : jsonDictionaryName;
		if (log.isDebugEnabled()) {
			log.debug("JSON Dictionary name: " + JSON_DICTIONARY_PROPERTIES_DEFAULT_NAME);
		}
		this.jsonDictionary = new JSONObject();
		// With null properties or a null key list the object stays empty and renders as "{}".
		build(properties, listKey, this.jsonDictionary);
	}
	
	/**
	 * Build JSON Dictionary.
	 * 
	 * @param properties the properties.
	 * @param listKey the properties key list.
	 * @param jsonDictionary the JSON dictionary.
	 * */
	private void build(IEmvProperties properties, List<String> listKey, JSONObject jsonDictionary) {
		if (properties == null) {
			log.warn("Properties is null");
		} else {
			if (listKey == null) {
				log.warn("List key is null");
			} else {
				for (String key: listKey) {
					try {
						// Missing keys are stored as "" and values are trimmed; a key listed twice
						// just rewrites the same entry.
						jsonDictionary.put(key, properties.getProperty(key, "").trim());
					} catch (JSONException e) {
						log.warn("Error while build JSON Dictionary for key:" + key + " value:" + properties.getProperty(key, ""), e);
					}
				}
				if (log.isDebugEnabled()) {
					log.debug(jsonDictionary.toString());
				}
			}
		}
	}
	
	/**
	 * Getter of the JSON dictionary which contain properties dictionary.
	 * 
	 * @return the JSON Dictionary.
	 * */
	public JSONObject getJSONDictionary() {
		return this.jsonDictionary;
	}
	
	/**
	 * Getter of the JSON dictionary which contain properties dictionary and 
	 * add <code>script</code> tag.
	 * 
	 * @return the JSON Dictionary.
	 * */
	public String getJSONDictionaryWithScriptTag() {
		return getJSONDictionaryWithScriptTag(false);
	}
	
	/**
	 * Getter of the JSON dictionary which contain properties dictionary and 
	 * add <code>script</code> tag.
	 * 
	 * @param html5 <code>true</code> for html 5.
	 * @return the JSON Dictionary.
	 * */
	public String getJSONDictionaryWithScriptTag(boolean html5) {
		return addScriptTagToJSONDictionary(this.jsonDictionaryName, getJSONDictionary(), html5);
	}
	
	/**
	 * Add <code>script</code> tag to JSON Dictionary.
	 * 
	 * @param jsonDictionaryName JSON dictionary name.
	 * @param jsonObject the JSON dictionary.
	 * @return The JSON Dictionary with script tag.
	 * */
	public static String addScriptTagToJSONDictionary(String jsonDictionaryName, JSONObject jsonObject) {
		return addScriptTagToJSONDictionary(jsonDictionaryName, jsonObject, false);
	}
	
	/**
	 * Add <code>script</code> tag to JSON Dictionary.
	 * 
	 * @param jsonDictionaryName JSON dictionary name.
	 * @param jsonObject the JSON dictionary.
	 * @param html5 true for html5.
	 * @return The JSON Dictionary with script tag.
	 * */
	public static String addScriptTagToJSONDictionary(String jsonDictionaryName, JSONObject jsonObject, boolean html5) {
		// The name is inserted as-is, so it must be a valid JavaScript identifier.
		jsonDictionaryName = StringUtils.isBlank(jsonDictionaryName) ? JSON_DICTIONARY_DEFAULT_NAME : jsonDictionaryName;
		if (log.isDebugEnabled() && StringUtils.isBlank(jsonDictionaryName)) {
			log.debug("JSON Dictionary name: " + JSON_DICTIONARY_DEFAULT_NAME);
		}
		if (jsonObject == null) {
			// A null object renders as "var user={};" when the name is blank.
			jsonObject = new JSONObject();
		}
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<script");
		// HTML5 treats script as JavaScript by default, so the type attribute is only added for
		// older markup.
		if (!html5) {
			stringBuilder.append(" type=\"text/javascript\"");
		}
		// The name "user" with {"a":"b"} gives <script type="text/javascript">var
		// user={"a":"b"};</script>.
		stringBuilder.append('>')
			.append("var ").append(jsonDictionaryName)
			.append('=').append(jsonObject.toString())
			.append(';')
			.append("</script>");
		return stringBuilder.toString();
	}
}
