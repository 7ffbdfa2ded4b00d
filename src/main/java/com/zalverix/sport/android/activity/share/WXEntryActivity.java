/*
 * Empty subclass; all WeChat callback handling comes from WXCallbackActivity.
 */
package com.zalverix.sport.android.activity.share;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
