// Stand-in for the Baidu location SDK: hands on to Android's LocationManager (last known location,
// else one update from the network or GPS provider) and names the city with Android's Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String[] PROVIDERS = { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };
	private final Context context;
	private final LocationManager lm;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationListener pending;

	public LocationClient(Context context) {
		this.context = context;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		for (String p : PROVIDERS) {
			try {
				Location last = lm.getLastKnownLocation(p);
				if (last != null) {
					report(last);
					return;
				}
			} catch (RuntimeException e) {
			}
		}
		for (String p : PROVIDERS) {
			try {
				if (lm.isProviderEnabled(p)) {
					pending = l -> {
						pending = null;
						report(l);
					};
					lm.requestSingleUpdate(p, pending, Looper.getMainLooper());
					return;
				}
			} catch (RuntimeException e) {
				pending = null;
			}
		}
		report(null);
	}

	public void stop() {
		if (pending != null) {
			lm.removeUpdates(pending);
			pending = null;
		}
	}

	private void report(Location loc) {
		final BDLocation result = loc == null ? null
				: new BDLocation(loc.getLatitude(), loc.getLongitude(), city(loc));
		new Handler(Looper.getMainLooper()).post(() -> {
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(result);
			}
		});
	}

	private String city(Location loc) {
		try {
			if (Geocoder.isPresent()) {
				List<Address> found = new Geocoder(context).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
				if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) {
					return found.get(0).getLocality();
				}
			}
		} catch (Exception e) {
		}
		return "";
	}
}
