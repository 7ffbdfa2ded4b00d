package com.zalverix.sport.android.waterfall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zalverix.sport.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 瀑布流样例的图片加载：后台下载，在主线程交给监听者；下载失败给占位图，每次 display 都回调一次
 */
public class FinalBitmap {

	public interface ImageLoadCompleteListener {
		void onLoadComplete(Bitmap bitmap, DuitangInfo info);
	}

	private static final ExecutorService SHARED_POOL = Executors.newFixedThreadPool(3);

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService pool;
	private ImageLoadCompleteListener listener;

	public FinalBitmap(Context context) {
		this.context = context;
	}

	public FinalBitmap init() {
		pool = SHARED_POOL;
		return this;
	}

	public void setCompleteListener(ImageLoadCompleteListener listener) {
		this.listener = listener;
	}

	public void display(final DuitangInfo info) {
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(info.getPicimage());
				handler.post(new Runnable() {
					public void run() {
						listener.onLoadComplete(bitmap, info);
					}
				});
			}
		});
	}

	public void reload(final String url, final FlowView view) {
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url);
				handler.post(new Runnable() {
					public void run() {
						view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap != null) {
				return bitmap;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_img);
	}
}
