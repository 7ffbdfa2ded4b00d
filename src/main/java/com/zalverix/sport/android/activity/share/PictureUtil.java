package com.zalverix.sport.android.activity.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片
 */
public class PictureUtil {

	private static final int MAX_SIDE = 1280;

	/**
	 * 按比例缩小到最长边不超过 1280，以 quality 存为 JPEG 到 targetDir，返回新文件路径
	 */
	public static String compressImage(Context context, File src, String targetDir,
			int quality, boolean deleteSrc) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src.getPath(), options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
		if (bitmap == null) {
			throw new IOException("not an image: " + src);
		}
		new File(targetDir).mkdirs();
		File out = new File(targetDir, src.getName());
		FileOutputStream fos = new FileOutputStream(out);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
				throw new IOException("Bitmap compress failed: " + out);
			}
		} finally {
			fos.close();
		}
		bitmap.recycle();
		if (deleteSrc) {
			src.delete();
		}
		return out.getPath();
	}
}
