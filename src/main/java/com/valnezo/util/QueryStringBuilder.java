/*
 * Accumulates URL-encoded name=value pairs joined by '&' in call order and returns itself for
 * chaining. toString gives the text without a leading '?'. For example, appendParam("a b", "x")
 * followed by appendLong("n", 5) gives "a%20b=x&n=5".
 */
package com.valnezo.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QueryStringBuilder {
	private StringBuilder queryString = new StringBuilder();
	/**
	 * Cleared on the first append, so only later pairs get a '&' separator.
	 */
	private boolean isFirstOfKeyValuePairs = true;

	// Percent-encodes spaces as %20 instead of URLEncoder's '+'.
	private static String urlEncode(String rawString) {
		if (rawString != null) {
			try {
				// A literal '+' in the input is already %2B at this point, so the replace only
				// changes encoded spaces.
				return URLEncoder.encode(rawString, "UTF-8").replace("+", "%20");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public QueryStringBuilder appendLong(String paramName, long paramLongValue) {
		return appendParam(paramName, String.valueOf(paramLongValue));
	}

	public QueryStringBuilder appendParam(String paramName, String paramValue) {
		if (!this.isFirstOfKeyValuePairs) {
			this.queryString.append('&');
		} else {
			this.isFirstOfKeyValuePairs = false;
		}

		String encodedParamName = urlEncode(paramName);
		String encodedParamValue = urlEncode(paramValue);
		this.queryString.append(encodedParamName).append('=').append(encodedParamValue);

		return this;
	}

	@Override
	public String toString() {
		return this.queryString.toString();
	}
}
