package com.zalverix.sport.android.activity.timepicker;

import android.content.Context;
import android.widget.TimePicker;

/**
 * The hour and minute picker inside TimePickerDialog.
 */
public class RadialPickerLayout extends TimePicker {

	public RadialPickerLayout(Context context) {
		super(context);
	}
}
