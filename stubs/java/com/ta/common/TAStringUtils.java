// Small working replacement of ThinkAndroid (not served by any reachable registry): string helpers; getFileNameFromUrl gives the last path segment of a URL without its
// query or fragment.
package com.ta.common;

public class TAStringUtils {
	public static String getFileNameFromUrl(String url) {
		String path = url;
		int end = path.indexOf('?');
		if (end >= 0) {
			path = path.substring(0, end);
		}
		end = path.indexOf('#');
		if (end >= 0) {
			path = path.substring(0, end);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
