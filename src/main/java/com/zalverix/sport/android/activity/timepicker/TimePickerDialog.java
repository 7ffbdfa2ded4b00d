package com.zalverix.sport.android.activity.timepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A time dialog shown through a FragmentManager; OK hands the picked hour and minute to the
 * listener. Each showing starts from the time given to newInstance.
 */
public class TimePickerDialog extends DialogFragment {

	public interface OnTimeSetListener {
		void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
	}

	private OnTimeSetListener callback;
	private int hour, minute;
	private boolean is24Hour;

	public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute,
			boolean is24HourMode) {
		TimePickerDialog dialog = new TimePickerDialog();
		dialog.callback = callback;
		dialog.hour = hourOfDay;
		dialog.minute = minute;
		dialog.is24Hour = is24HourMode;
		Bundle args = new Bundle();
		args.putInt("hour", hourOfDay);
		args.putInt("minute", minute);
		args.putBoolean("is24Hour", is24HourMode);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			hour = args.getInt("hour");
			minute = args.getInt("minute");
			is24Hour = args.getBoolean("is24Hour");
		}
		final RadialPickerLayout picker = new RadialPickerLayout(getActivity());
		picker.setIs24HourView(is24Hour);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		return new AlertDialog.Builder(getActivity()).setView(picker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) {
							callback.onTimeSet(picker, picker.getCurrentHour(), picker.getCurrentMinute());
						}
					}
				}).setNegativeButton("取消", null).create();
	}
}
