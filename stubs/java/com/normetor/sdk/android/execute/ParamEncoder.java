// Stand-in for the data SDK's parameter encoder: key=value pairs joined by &, values URL-encoded when asked.
package com.normetor.sdk.android.execute;

import com.normetor.sdk.android.Parameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

class ParamEncoder {

	static String encode(Parameters params, boolean urlEncode) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.getParams().entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String v = e.getValue() == null ? "" : e.getValue();
			try {
				sb.append(e.getKey()).append('=').append(urlEncode ? URLEncoder.encode(v, "UTF-8") : v);
			} catch (UnsupportedEncodingException ex) {
				throw new IllegalStateException(ex);
			}
		}
		return sb.toString();
	}
}
