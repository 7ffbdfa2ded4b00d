// Stand-in for the data SDK's request parameters, kept in the order added.
package com.normetor.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class Parameters {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		params.put(key, value);
	}

	public void add(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	public void add(String key, double value) {
		params.put(key, String.valueOf(value));
	}

	public Map<String, String> getParams() {
		return params;
	}
}
