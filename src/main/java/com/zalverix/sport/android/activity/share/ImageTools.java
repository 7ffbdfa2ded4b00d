/*
 * Loads images into ImageViews through a local file cache on external storage, and offers helpers
 * to decode, save and size images. loadImage shows the default drawable for an empty name, uses
 * Picasso on a cached file if one exists, and otherwise downloads through AQuery and writes the
 * bitmap into the cache with saveBitmapToFile. getQuality estimates a JPEG quality from a file's
 * size.
 */
package com.zalverix.sport.android.activity.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.chat.APPContext;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools {

	/**
	 * Shared with BaseHttp rather than creating a separate AQuery instance.
	 */
	public static AQuery aq = BaseHttp.aq;
	/**
	 * Cache directory; every cached image is stored directly in it under the last segment of its
	 * name.
	 */
	public static String path = Environment.getExternalStorageDirectory()
			+ "/com.zalverix.sport/image/";

	/**
	 * 图片是否存在
	 */
	public static void imageIsExist() {
	}

	/**
	 * 加载图片，本地有缓存时读取本地文件，否则从网络下载并缓存
	 * 
	 * @param view
	 * @param str
	 *            图片名
	 * @param dafaultImage
	 *            默认图片
	 */
	public static void loadImage(View view, String str, int dafaultImage) {
		// Fallback shown for an empty name, while Picasso loads, and on a Picasso error; a 0
		// argument keeps the app logo.
		int R_drawable_pic = R.drawable.app_logo_blue;
		if (dafaultImage != 0) {
			R_drawable_pic = dafaultImage;
		}
		if (CommonTool.isNull(str)) {
			((ImageView) view).setImageDrawable(APPContext.getInstance()
					.getResources().getDrawable(R_drawable_pic));
		} else {
			// Only the part after the last "/" is kept, e.g. "a/b/c.jpg" becomes "c.jpg", so two
			// names ending in the same segment share one cache file.
			String imageName = str.substring(str.lastIndexOf("/") + 1);
			String imagepath = path + imageName;
			File file = new File(imagepath);
			// A zero-length file is treated as not cached and is downloaded again.
			if (file.exists() && file.isFile() && file.length() > 0) {
				Picasso.with(APPContext.getInstance()).load(file)
						.resize(200, 200).placeholder(R_drawable_pic)
						.centerCrop().error(R_drawable_pic).into((ImageView) view);
			} else {
				// The full name, not just the last segment, is appended to the base image URL.
				String url = BaseHttp.imageUrl + str;
				aq.id(view).image(url, true, true, 0, 0,
						new BitmapAjaxCallback() {
							@Override
							protected void callback(String url, ImageView iv,
													Bitmap bm, AjaxStatus status) {
								super.callback(url, iv, bm, status);
								if (bm != null) {
									try {
										// Writing the downloaded bitmap here means the next call
										// for this name takes the cached-file branch.
										ImageTools.saveBitmapToFile(bm,imagepath);
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						});
			}
		}
	}

	/**
	 * Returns null when the file is missing, cannot be decoded, or decoding runs out of memory;
	 * only the memory case is logged.
	 */
	public static Bitmap getSDBitmap(String path) {
		Bitmap bitMap = null;
		try {
			File file = new File(path);
			if (file.exists()) {
				bitMap = BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			ShareData.showLog("lode image memoryError in imageTolls.getSDBitmap");
		}
		return bitMap;
	}

	/**
	 * Creates missing parent directories, then writes the bitmap as JPEG at quality 100. A failed
	 * compress or an I/O error deletes the partial file and rethrows the IOException.
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String _file) throws IOException {

		BufferedOutputStream os = null;
		try {
			File file = new File(_file);
			int end = _file.lastIndexOf("/");
			String _filePath = _file.substring(0, end);
			File filePath = new File(_filePath);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			file.createNewFile();
			os = new BufferedOutputStream(new FileOutputStream(file));
			boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG,100, os);
			System.out.println(isSuccess);
			os.close();
			if (!isSuccess) {
				throw new IOException("Bitmap compress failed: " + _file);
			}
		} catch (IOException e) {
			new File(_file).delete();
			throw e;
		} catch (Exception e) {
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param file
	 *            按目标大小5k计算压缩质量
	 */
	public static int getQuality(File file) {
		// 目标大小
		long tarlen = 5 * 1024;
		// Stays 0 when the file is missing or not a regular file.
		int quality = 0;
		if (file.exists() && file.isFile()) {
			long filelen = file.length();
			if (filelen <= tarlen)
				quality = 100;
			else {
				// A 20 KiB file gives 100*5120/20480 = 25; any file over 512000 bytes would round
				// to 0 and is raised to 1.
				quality = (int) (100 * tarlen / filelen);
				if (quality < 1) {
					quality = 1;
				}
			}
		}
		return quality;
	}
}
