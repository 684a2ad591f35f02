package com.bravinia.commons.api.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Cette classe aide au decoupage d'une chaine de caractere
 * 
 * 
 */
public class StringHandler {
	
	
	private static final String SEPARATOR = "|";
	private static final String FIELD_VALUE_REGEX = "(([^:]+)(:)(.+))|(([^:]+)(:))|((:)(.+))";
	private static final String DATE_VALUE_REGEX = "((^<)([^<>]+)(>)([^<>]+$))|((^<)([^<>]+$))|((^>)([^<>]+$))";
	
	
	private static final Logger log = Logger.getLogger(StringHandler.class);


	/**
	 * Parser une chaine de caractere eventuellement multiple avec paires de
	 * <colonne, ordre> ou <colonne, valeur> pour la recherche.
	 * 
	 * @param parameters
	 *            Chaine de la forme colonne:ordre|colonne:ordre|... pour le tri
	 *            ou colonne:valeur|colonne:valeur|colonne:valeur|   pour la recherche
	 *            
	 * @param isSearch
	 * 			boolean indiquant si c'est une recherche ou un tri
	 * 
	 * @return Map contenant les donnees formatees
	 */
	public static Map<String, String> parseUrlMultiParameters(String parameters,
			boolean isSearch) {

		if (log.isDebugEnabled())
			log.debug("method name: parseUrlMultiParameters()");

		Map<String, String> map = new HashMap<String, String>();
		StringTokenizer tokenizer = new StringTokenizer(parameters, SEPARATOR);

		// Verifier si les parametres sont conformes a la regex
		if (Pattern.matches(FIELD_VALUE_REGEX, parameters)) {

			if (log.isDebugEnabled())
				log.debug("Regex rule founded ...");

			Pattern fieldValuePattern = Pattern.compile(FIELD_VALUE_REGEX);

			while (tokenizer.hasMoreTokens()) {

				String token = tokenizer.nextToken().trim(); // 'Id' ou
																// 'Date:ASC|'
																// ou 'idest
																// '

				// Appliquer la regex sur le token
				processMatcher(map, fieldValuePattern, token, isSearch);

			}
				
			// Verifier si les parametres ne sont pas conforme a la regex
		} else {

			if (log.isDebugEnabled())
				log.debug("Regex rule not founded ...");
			
			if (isSearch) {
				log.error("Incorrect search criterias: " + parameters);
				throw new IllegalArgumentException(parameters);
			}

			// ========================= SORT
			// ================================================
			while (tokenizer.hasMoreTokens()) {

				map.put(tokenizer.nextToken().trim(), "false"); // 'Id' ou
																// 'Date|' ou
																// 'idest'

			}
		}

		return map;
	}
	
	
	
	/**
	 * Parser une chaine de caractere eventuellement multiple avec paires de
	 * <colonne, ordre> ou <colonne, valeur> pour la recherche. CETTE METHODE
	 * PRESERVE L'ORDRE SUR LES FIELDS 
	 * 
	 * @param parameters
	 *            Chaine de la forme colonne:ordre|colonne:ordre|... pour le tri
	 *            ou colonne:valeur|colonne:valeur|colonne:valeur|   pour la recherche
	 *            
	 * @param isSearch
	 * 			boolean indiquant si c'est une recherche ou un tri
	 * 
	 * @return Liste ordonnee contenant les donnees formatees
	 */
	public static List<ParameterMapper> parseUrlMultiParametersAndKeepOrder(String parameters,
			boolean isSearch) {

		if (log.isDebugEnabled())
			log.debug("method name: parseUrlMultiParameters()");

		List<ParameterMapper> mappedParameters = new ArrayList<ParameterMapper>();
		//Permet de spliter une chaine de caracteres en fonction de parametres de delimitation
		StringTokenizer tokenizer = new StringTokenizer(parameters, SEPARATOR);

		// Verifier si les parametres sont conformes a la regex
		if (Pattern.matches(FIELD_VALUE_REGEX, parameters)) {

			if (log.isDebugEnabled())
				log.debug("Regex rule founded ...");

			Pattern fieldValuePattern = Pattern.compile(FIELD_VALUE_REGEX);

			while (tokenizer.hasMoreTokens()) {

				String token = tokenizer.nextToken().trim(); // 'Id' ou
																// 'Date:ASC|'
																// ou 'idest
																// '

				// Appliquer la regex sur le token
				processMatcherKeepOrder(mappedParameters, fieldValuePattern, token, isSearch);

			}
				
			// Verifier si les parametres ne sont pas conforme a la regex
		} else {

			if (log.isDebugEnabled())
				log.debug("Regex rule not founded ...");
			
			if (isSearch) {
				log.error("Incorrect search criterias: " + parameters);
				throw new IllegalArgumentException(parameters);
			}

			// ========================= SORT
			// ================================================
			while (tokenizer.hasMoreTokens()) {
				
                ParameterMapper parameterMapper = new ParameterMapper();
                parameterMapper.setColumn(tokenizer.nextToken().trim());
                parameterMapper.setHeader("false");  // 'Id' ou  'Date|' ou  'idest'
				mappedParameters.add(parameterMapper);

			}
		}

		return mappedParameters;
	}
	
	
	
	
	public static Map<Boolean, String> parseUrlDateParameter(String dateCriteria) {

		if (log.isDebugEnabled())
			log.debug("method name: parseUrlDateParameters()");

		// Date format
		Pattern datePattern = Pattern.compile(DATE_VALUE_REGEX);
		Matcher matcherDate = datePattern.matcher(dateCriteria);

		Map<Boolean, String> result = null;

		if (matcherDate.find()) {

			result = new HashMap<Boolean, String>();

			if (matcherDate.group(2) != null && matcherDate.group(3) != null
					&& matcherDate.group(4) != null && matcherDate.group(5) != null) { // intervalleDate

				// Date0
				result.put(new Boolean(true), matcherDate.group(3));

				// Date1
				result.put(new Boolean(false), matcherDate.group(5));

			} else if (matcherDate.group(7) != null && matcherDate.group(8) != null) { // <
																						// [DATE]

				// Date0
				result.put(new Boolean(true), matcherDate.group(8));

			} else if (matcherDate.group(10) != null && matcherDate.group(11) != null) { // >
																							// [DATE]

				// Date1
				result.put(new Boolean(false), matcherDate.group(11));

			} else {
				log.error("Incorrect date search criteria: " + dateCriteria);
				throw new IllegalArgumentException(dateCriteria);
			}

		} else {
			log.error("Incorrect date search criteria: " + dateCriteria);
			throw new IllegalArgumentException(dateCriteria);
		}

		return result;
	}
	
	
	
	private static void processMatcher(Map<String, String> map,
			Pattern fieldValuePattern, String token,
			boolean isSearch) {
		
		if (log.isDebugEnabled())
			log.debug("method name: processMatcher()");
		
		Matcher matcherFieldValue = fieldValuePattern
				.matcher(token);

		if (matcherFieldValue.find()) {

			String value = null;

			if (matcherFieldValue.group(2) != null
					&& matcherFieldValue.group(4) != null) { // [champ]:(ASC|DESC)

				value = matcherFieldValue.group(4);

				// [champ]:(ASC|DESC)
				if (!isSearch) {
					if (!value.equalsIgnoreCase("desc")
							&& !value
									.equalsIgnoreCase("asc")) {
						log.error("Incorrect sort criteria: "
								+ token);
						throw new IllegalArgumentException(
								token);
					}
				}

				map.put(matcherFieldValue.group(2),
						value);

			} else if (matcherFieldValue.group(6) != null) { // [champ]:

				if (isSearch) {
					log.error("Incorrect search criteria: "
							+ token);
					throw new IllegalArgumentException(
							token);
				}

				map.put(matcherFieldValue.group(6),
						"asc");

			} else if (matcherFieldValue.group(10) != null) { // :[champ]

				log.error("Incorrect "
						+ (isSearch ? "search" : "sort")
						+ " criteria: " + token);
				throw new IllegalArgumentException(token);
			}

		} else {

			if (isSearch) {
				log.error("Incorrect search criteria: "
						+ token);
				throw new IllegalArgumentException(token);
			}

			map.put(token, "asc");

		}
		
	}
	
	
	
	private static void processMatcherKeepOrder(List<ParameterMapper> mappedParameters,
			Pattern fieldValuePattern, String token,
			boolean isSearch) {
		
		if (log.isDebugEnabled())
			log.debug("method name: processMatcher()");
		
		Matcher matcherFieldValue = fieldValuePattern
				.matcher(token);

		if (matcherFieldValue.find()) {

			String value = null;

			// [champ]:(ASC|DESC)
			if (matcherFieldValue.group(2) != null
					&& matcherFieldValue.group(4) != null) { 

				value = matcherFieldValue.group(4);

				
				if (!isSearch) {
					if (!value.equalsIgnoreCase("desc")
							&& !value
									.equalsIgnoreCase("asc")) {
						log.error("Incorrect sort criteria: "
								+ token);
						throw new IllegalArgumentException(
								token);
					}
				}
				
				ParameterMapper parameterMapper = new ParameterMapper();
                parameterMapper.setColumn(matcherFieldValue.group(2));
                parameterMapper.setHeader(value);
				mappedParameters.add(parameterMapper);
				
			// [champ]:
			} else if (matcherFieldValue.group(6) != null) { 

				if (isSearch) {
					log.error("Incorrect search criteria: "
							+ token);
					throw new IllegalArgumentException(
							token);
				}
				
				ParameterMapper parameterMapper = new ParameterMapper();
                parameterMapper.setColumn(matcherFieldValue.group(6));
                parameterMapper.setHeader("asc");
				mappedParameters.add(parameterMapper);

			// :[champ]
			} else if (matcherFieldValue.group(10) != null) { 

				log.error("Incorrect "
						+ (isSearch ? "search" : "sort")
						+ " criteria: " + token);
				throw new IllegalArgumentException(token);
			}

		} else {

			if (isSearch) {
				log.error("Incorrect search criteria: "
						+ token);
				throw new IllegalArgumentException(token);
			}
			
			ParameterMapper parameterMapper = new ParameterMapper();
            parameterMapper.setColumn(token);
            parameterMapper.setHeader("asc");
			mappedParameters.add(parameterMapper);

		}
		
	}



}
