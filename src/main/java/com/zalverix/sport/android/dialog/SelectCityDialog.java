package com.zalverix.sport.android.dialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.widget.wheel.OnWheelChangedListener;
import com.zalverix.sport.android.widget.wheel.WheelView;
import com.zalverix.sport.android.widget.wheel.adapters.ArrayWheelAdapter;

/**
 * A bottom dialog with three wheels: province, its cities, the city's areas (res/raw/citys,
 * one city a line: province city area...). OK reports the three; a city without areas gives "".
 */
public class SelectCityDialog extends Dialog implements OnWheelChangedListener {
	private final Map<String, Map<String, String[]>> data = new LinkedHashMap<String, Map<String, String[]>>();
	private final WheelView wProvince, wCity, wArea;
	private String[] provinces, cities, areas;

	public interface OnChangedCallback {
		public void onValueChane(String pro, String city, String area);
	}

	public SelectCityDialog(Activity context, final OnChangedCallback callback) {
		super(context, R.style.my_dialog_style);
		setContentView(R.layout.citys);
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getResources()
					.openRawResource(R.raw.citys), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.trim().split("\\s+");
				if (f.length < 2) {
					continue;
				}
				if (!data.containsKey(f[0])) {
					data.put(f[0], new LinkedHashMap<String, String[]>());
				}
				String[] a = new String[Math.max(1, f.length - 2)];
				a[0] = "";
				System.arraycopy(f, 2, a, 0, f.length - 2);
				data.get(f[0]).put(f[1], a);
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		wProvince = (WheelView) findViewById(R.id.id_province);
		wCity = (WheelView) findViewById(R.id.id_city);
		wArea = (WheelView) findViewById(R.id.id_area);
		provinces = data.keySet().toArray(new String[0]);
		wProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, provinces));
		wProvince.addChangingListener(this);
		wCity.addChangingListener(this);
		onChanged(wProvince, 0, 0);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onValueChane(provinces[wProvince.getCurrentItem()],
						cities[wCity.getCurrentItem()], areas[wArea.getCurrentItem()]);
				dismiss();
			}
		});
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		Map<String, String[]> c = data.get(provinces[wProvince.getCurrentItem()]);
		if (wheel == wProvince) {
			cities = c.keySet().toArray(new String[0]);
			wCity.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), cities));
		}
		areas = c.get(cities[wCity.getCurrentItem()]);
		wArea.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), areas));
	}
}
