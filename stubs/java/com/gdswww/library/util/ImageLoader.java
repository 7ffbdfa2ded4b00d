// Stand-in for the gdswww base library's image loader: the app only obtains the shared instance.
package com.gdswww.library.util;

import android.content.Context;

public class ImageLoader {

	private static ImageLoader instance;

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}
}
