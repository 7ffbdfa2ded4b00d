package com.zalverix.sport.android.activity.wo;

/**
 * 相册，与发现页用的同一个
 */
public class ActivitySelectPhoto extends com.zalverix.sport.android.activity.faxian.ActivitySelectPhoto {
}
