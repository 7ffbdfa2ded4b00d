/*
 * Builds share content for a Umeng social service and opens its share panel, and also runs
 * platform login through the same service. The map-taking constructors set the title and text.
 * When no bitmap is passed, an image URL from the map is fetched on a background thread by
 * returnBitmap. Either way a message to myHandler then runs configPlatforms and btnShare on the
 * handler's thread, so the panel opens only after the image is settled. The login path configures
 * platforms once, guarded by isconfigPlatforms, and passes results to loginInfo.
 */
package com.zalverix.sport.android.activity.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class CustomShareBoard extends BaseActivityWithBack{

	/**
	 * Context for every SSO handler, UMImage, toast and the share panel.
	 */
	private Activity mActivity;

	private UMSocialService mController;

	/**
	 * Defaults that are kept when the LoginInfo constructor is used. The map constructors
	 * overwrite title and contentString, and a missing key leaves them null.
	 */
	private String title = "动恰分享";
	private String contentString = "我发现了一个好用的运动场所查找软件，快来下载吧！";
	private String url = "http://eqxiu.com/s/exMQlDOU";
	private Bitmap imageBitmap=null;
	private String img_url;
	private LoginInfo loginInfo;
	/**
	 * Set to "0" only by the bitmap constructor, so SetshareInfo can tell a supplied bitmap from
	 * one still to be fetched.
	 */
	private String Type ="1";
	/**
	 * Stays true until platforms have been configured once, either by the handler or by login, so
	 * login does not register them again.
	 */
	private boolean isconfigPlatforms = true;

	public CustomShareBoard(Activity activity, UMSocialService mController,
			LoginInfo loginInfo) {
		this.mActivity = activity;
		this.mController = mController;
		// loginInfo is assigned only here, and login and getUserInfo report results through it.
		this.loginInfo = loginInfo;
	}

	public CustomShareBoard(Activity activity, UMSocialService mController, HashMap<String,String > map) {
		this.mActivity = activity;
		this.mController = mController;
		imageBitmap=null;
		SetshareInfo(map);
	}
	
	@SuppressLint("NewApi") public CustomShareBoard(Activity activity, UMSocialService mController, HashMap<String,String > map,Bitmap bitmap) {
		this.mActivity = activity;
		this.mController = mController;
		imageBitmap=bitmap;
		// setHasAlpha needs a newer API level, which is why the constructor carries the NewApi
		// suppression.
		imageBitmap.setHasAlpha(false);
		Type ="0";
		imageBitmap.prepareToDraw();
		// imageBitmap is already non-null here, so SetshareInfo takes its second branch: it copies
		// title and content but sends no handler message.
		SetshareInfo(map);
	}
	
	private void SetshareInfo(HashMap<String,String > map){
		// A null map does nothing, and in that case no handler message is sent and the panel does
		// not open.
		if (map!=null &&imageBitmap==null) {
			title = map.get("title");
			contentString = map.get("content");
			if (map.get("img")!=null&&!map.get("img").equals("")) {
				img_url = map.get("img");
				// The download runs off the calling thread. The message is sent only after
				// imageBitmap is assigned, so the handler sees the result, which may be null if
				// the fetch failed.
				new Thread(){
					@Override
					public void run() {
						imageBitmap = CustomShareBoard.returnBitmap(img_url);
						myHandler.sendEmptyMessage(0);
					}
				}.start();
			}else{
				// With no "img" value or an empty one, nothing is fetched and the message goes out
				// at once, so the bundled logos are used.
				imageBitmap=null;
				myHandler.sendEmptyMessage(0);
			}
		}else if (map!=null &&Type.equals("0")) {
			title = map.get("title");
			contentString = map.get("content");
		}
	}
	
	/**
	 * Field initializers run before the constructor bodies, so this handler exists when
	 * SetshareInfo sends to it. It is bound to the constructing thread's Looper.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Cleared before configuring so a later login call does not register the platforms a
			// second time.
			isconfigPlatforms = false;
			configPlatforms();
			btnShare();
			super.handleMessage(msg);
		}
	};
	
	public void btnShare() {
		// Sets which platforms the share panel lists and their order. The content objects
		// registered by configPlatforms supply what each of them shares.
		mController
				.getConfig()
				.setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
						SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.RENREN);

		/** 弹出分享列表 */
		mController.openShare(mActivity, false);
	}

	/**
	 * 配置QQ、QQ空间、微信和微信朋友圈平台
	 */
	private void configPlatforms() {
		// 添加QQ、QQ空间和微信支持
		addQQQZonePlatform();
		addWXPlatform();
	}

	/**
	 * 集成QQ和QQ空间
	 */
	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, appId,
				appKey);
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(contentString);
		qqShareContent.setTitle(title);
		// A fetched or supplied bitmap wins. Otherwise QQ falls back to app_logo, while QZone and
		// both WeChat variants use app_logo_blue.
		if (imageBitmap!=null) {
			qqShareContent.setShareImage(new UMImage(mActivity, imageBitmap));
		}else{
			qqShareContent.setShareImage(new UMImage(mActivity, R.drawable.app_logo));
		}
		qqShareContent.setTargetUrl(url);
		// Each platform-specific content object is registered on the shared controller before its
		// SSO handler is added.
		mController.setShareMedia(qqShareContent);
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity, appId,
				appKey);
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent("我发现了一个好用的运动场所查找软件，快来下载吧！");
		qzone.setTargetUrl(url);
		qzone.setTitle(title);
		qzone.setShareContent(contentString);
		if (imageBitmap!=null) {
			qzone.setShareImage(new UMImage(mActivity, imageBitmap));
		}else{
			qzone.setShareImage(new UMImage(mActivity, R.drawable.app_logo_blue));
		}
		mController.setShareMedia(qzone);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 集成微信和微信朋友圈
	 */
	private void addWXPlatform() {
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mActivity, appId, appSecret);
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(contentString);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(url);
		if (imageBitmap!=null) {
			weixinContent.setShareImage(new UMImage(mActivity, imageBitmap));
		}else{
			weixinContent.setShareImage(new UMImage(mActivity, R.drawable.app_logo_blue));
		}
		mController.setShareMedia(weixinContent);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, appId, appSecret);
		// The second handler is marked for the circle target, so the same app credentials serve
		// both WEIXIN and WEIXIN_CIRCLE.
		wxCircleHandler.setToCircle(true);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(contentString);
		circleMedia.setTitle(title);
		if (imageBitmap!=null) {
			circleMedia.setShareImage(new UMImage(mActivity, imageBitmap));
		}else{
			circleMedia.setShareImage(new UMImage(mActivity, R.drawable.app_logo_blue));
		}
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);
		wxCircleHandler.addToSocialSDK();
	}
	
	/**
	 * Returns null for a malformed URL, for any IOException during connect or read, or when
	 * BitmapFactory cannot decode the stream. It does network I/O on the calling thread, so
	 * SetshareInfo calls it from its own thread.
	 */
	public static Bitmap returnBitmap(String url) {  
        URL fileUrl = null;  
        Bitmap bitmap = null;  
  
        try {  
            fileUrl = new URL(url);  
        } catch (MalformedURLException e) {  
            e.printStackTrace();  
        }  
        if (fileUrl == null) {
            return bitmap;
        }
        try {  
            HttpURLConnection conn = (HttpURLConnection) fileUrl  
                    .openConnection();  
            conn.setDoInput(true);  
            conn.connect();  
            InputStream is = conn.getInputStream();  
            bitmap = BitmapFactory.decodeStream(is);  
            is.close();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
  
        return bitmap;  
    }
	
	public void login(final SHARE_MEDIA platform) {
		if (isconfigPlatforms) {
			configPlatforms();
			isconfigPlatforms = false;
		}
		// A status of 200 means the platform already returned user info. Any other status starts
		// OAuth, and a successful OAuth fetches the info again through getUserInfo.
		mController.getPlatformInfo(mActivity, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status,
							Map<String, Object> info) {
						if (status == 200) {
							loginInfo.getLoginInfo(info, platform);
						} else {
							mController.doOauthVerify(mActivity, platform,
									new SocializeListeners.UMAuthListener() {
										@Override
										public void onStart(SHARE_MEDIA platform) {
										}

										@Override
										public void onError(SocializeException e,
												SHARE_MEDIA platform) {
											Toast.makeText(
													mActivity,
													"授权失败"
															+ e.getErrorCode(),
													Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onComplete(Bundle value,
												SHARE_MEDIA platform) {
											String uid = value.getString("uid");
											// Authorization counts as successful only when the
											// result bundle carries a non-empty uid.
											if (!TextUtils.isEmpty(uid)) {
												getUserInfo(platform);
											} else {
												Toast.makeText(mActivity, "授权失败...",
														Toast.LENGTH_LONG).show();
											}
										}

										@Override
										public void onCancel(SHARE_MEDIA platform) {
											Toast.makeText(mActivity, "授权取消",
													Toast.LENGTH_SHORT).show();
										}
									});
						}
					}
				});
	}
	
	/**
	 * 获取用户的信息
	 * 
	 * @param platform
	 */
	private void getUserInfo(final SHARE_MEDIA platform) {
		mController.getPlatformInfo(mActivity, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status,
							Map<String, Object> info) {
						// Both checks run: info is forwarded on 200, and the failure toast shows
						// only when info is null.
						if (status == 200) {
							loginInfo.getLoginInfo(info, platform);
						}
						if (info == null) {
							String showText = "获取用户信息失败";
							Toast.makeText(mActivity, showText,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	/**
	 * 取消该平台的授权
	 */
	public void logout(SHARE_MEDIA platform) {
		// Removes the stored authorization for the platform. The listener ignores the outcome, so
		// callers are told nothing either way.
		mController.deleteOauth(mActivity, platform,
				new SocializeListeners.SocializeClientListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
					}
				});
	}

	@Override
	public void initUI() {
		
	}

	@Override
	public void regUIEvent() {
		
	}

	@Override
	public void undateUI(Message msg) {
		
	}
	
	class myThread implements Runnable 
	{
		@Override
		public void run() {
			// Each pass shows the progress dialog and queues this runnable on myHandler again one
			// second later. The loop continues until the running thread is interrupted.
			while (! Thread.currentThread().isInterrupted()) {
				showProgressDialog("分享图片处理中", true);
				myHandler.postDelayed(this, 1000);
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

}
