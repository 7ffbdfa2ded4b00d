/*
 * A clickable text span that draws its text in the color passed to the constructor and turns the
 * underline off. It reports span type id 100 through both getSpanTypeId and its internal variant.
 */
package com.zalverix.sport.android.adapter;

import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class IntentSpan extends ClickableSpan implements ParcelableSpan {
	private int textColor;
	
	public IntentSpan(int textColor) {
		super();
		this.textColor = textColor;
	}

	@Override
	public void onClick(View widget) {
	}

	@Override
	public int getSpanTypeId() {
		return 100;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	// ParcelableSpan gained these two (hidden) methods after the app was written.
	public int getSpanTypeIdInternal() {
		// Delegates, so both id methods report the same value.
		return getSpanTypeId();
	}

	public void writeToParcelInternal(Parcel dest, int flags) {
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(textColor);
		ds.setUnderlineText(false); // 去掉下划线 
	}
}
