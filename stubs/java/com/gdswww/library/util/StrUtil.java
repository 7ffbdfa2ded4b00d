// Stand-in for the gdswww base library's string helper.
package com.gdswww.library.util;

public class StrUtil {

	public static String appendString(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object o : parts) {
			sb.append(o);
		}
		return sb.toString();
	}
}
