package com.zalverix.sport.android.a;

/**
 * 报名回调里传回的活动应答；只作类型用，没有调用者读取其内容
 */
public class ActivityResponse {
}
