package com.zalverix.sport.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.ImageTools;
import com.zalverix.sport.android.adapter.ViewPagerAdapter;
import com.zalverix.sport.android.image.HackyViewPager;
import com.easemob.chat.APPContext;
import com.easemob.chat.widget.photoview.PhotoView;
import com.easemob.chat.widget.photoview.PhotoViewAttacher;
import com.gdswww.library.util.StrUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

// ImagePagerActivity，显示大图。
public class ImagePagerActivity extends FragmentActivity {
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	private HackyViewPager mPager;
	private TextView indicator;
	private int currentIndex = 0;
	String[] photoArray = null;
	private AsyncHttpClient mHttpc = new AsyncHttpClient();;
    private ViewPagerAdapter adapter;
	private ArrayList<View> views = new ArrayList<View>();
	private ProgressDialog pd;
	String allowedContentTypes[] = new String[] { "image/png", "image/jpeg" };

	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		if (getIntent().getStringExtra("select")!=null) {
			findViewById(R.id.select).setVisibility(View.VISIBLE);
		}
		
		mPager = (HackyViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		getIntent().getStringExtra("type");
		
		pd = new ProgressDialog(this);
		pd.setMessage("正在保存中……");
		pd.setCancelable(false);
		try {
		photoArray = getIntent().getStringArrayExtra("photo");
			if (photoArray != null && photoArray.length > 0) {
				loadingImages(photoArray, getIntent().getIntExtra("index", 0));
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * 加载图片. 建立PhotoView，并显示在ViewPager中.
	 * 
	 * @param _imageArrays
	 * @throws JSONException
	 */
	@SuppressLint("InflateParams")
	private void loadingImages(String[] _imageArrays, int index)
			throws JSONException {
		for (int i = 0; i < _imageArrays.length; i++) {
			View photoViewLayout = getLayoutInflater().inflate(
					R.layout.item_pager_image, null);
			PhotoView imageView = (PhotoView) photoViewLayout
					.findViewById(R.id.image);
			if (getIntent().getStringExtra("select")!=null) {
				Picasso.with(getApplicationContext()).load(_imageArrays[i]).resize(480,960).centerInside().into(imageView);
			}else{
				ImageTools.loadImage(imageView, _imageArrays[i], 0);
			}
			
			new PhotoViewAttacher(imageView);
			views.add(photoViewLayout);
		}
		if (views.size() > 0) {
			adapter = new ViewPagerAdapter(getApplicationContext(), views);
			mPager.setAdapter(adapter);

			mPager.setCurrentItem(index);

			indicator.setText(StrUtil.appendString((index + 1), "/",
					views.size()));
			mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					currentIndex = position;
					indicator.setText(StrUtil.appendString(position + 1, "/",
							views.size()));
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}

	public void downloadImage(String uri, final String savePath) {
		mHttpc.get(uri, new ImageResponseHandler(savePath));
	}

	public class ImageResponseHandler extends BinaryHttpResponseHandler {
		private String mSavePath;
		public ImageResponseHandler(String savePath) {
			this.mSavePath = savePath;
		}

		@Override
		public void onSuccess(byte[] binaryData) {
			pd.dismiss();
			saveFileByBytes(binaryData, mSavePath);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			pd.dismiss();
			APPContext.showToatWithShort("保存失败，请重试");
		}

		@Override
		public void onStart() {
			super.onStart();
			pd.show();
		}

	}

	public void saveFileByBytes(byte[] bytes, String outputFile) {
		BufferedOutputStream stream = null;
		try {
			File f = new File(APPContext.IMAGES_DIR);
			if (f != null) {
				if (!f.exists()) {
					f.mkdirs();
				}
			}

			File file = new File(outputFile);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(bytes);
			APPContext.showToatWithShort("保存成功");
		} catch (Exception e) {
			e.printStackTrace();
			APPContext.showToatWithShort("保存失败");
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public void select(View v) {
		Intent intent=new Intent();
		intent.putExtra("index", currentIndex);
		setResult(20, intent);
		finish();
	}
}
