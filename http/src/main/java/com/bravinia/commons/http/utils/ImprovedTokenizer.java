/*
 * Splits a string on a delimiter into a field list, built in full in the constructor with each
 * empty field stored as null, then hands the fields out in order through an iterator whose next()
 * throws NoSuchElementException once exhausted.
 */
package com.bravinia.commons.http.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Tokenizer that keeps empty fields: an empty field between two delimiters,
 * or after a trailing delimiter, is returned as null.
 */
public class ImprovedTokenizer {

	String source;
	String delimiter;
	String previous;
	String current;
	ArrayList<String> fields;
	Iterator<String> iterator;

	public ImprovedTokenizer(String source, String delimiter) {
		this.source = source;
		this.delimiter = delimiter;
		// Starting as if a delimiter had just been seen makes a leading delimiter yield a null:
		// ",a" gives [null, a].
		this.previous = this.delimiter;

		StringTokenizer st = new StringTokenizer(this.source, this.delimiter,
				true);
		this.fields = new ArrayList<String>();

		while (st.hasMoreTokens()) {
			this.current = st.nextToken();

			// Two delimiter tokens in a row mean an empty field: "a,,b" gives [a, null, b].
			if (this.previous.equals(this.current)) {
				this.fields.add(null);
			} else if (this.current.equals(this.delimiter)) {
				this.previous = this.current;
				continue;
			} else {
				this.fields.add(this.current);
			}
			this.previous = this.current;
		}
		// A trailing delimiter or an empty source adds a final null: "a," gives [a, null], ""
		// gives [null].
		if (this.previous.equals(this.delimiter)) {
			this.fields.add(null);
		}
		this.iterator = this.fields.iterator();
	}

	public String nextToken() {
		return this.iterator.next();
	}

	public String nextTokenNoNull() {
		String result = this.iterator.next();
		if (result == null) {
			result = "";
		}
		return result;
	}

	public Object nextElement() {
		return this.iterator.next();
	}

	public boolean hasMoreElements() {
		return this.iterator.hasNext();
	}
}
