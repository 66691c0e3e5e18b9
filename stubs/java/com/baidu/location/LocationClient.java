// Stand-in for com.baidu.location.LocationClient (Baidu location SDK, not served by any registry).
// Reports the last location that Android's LocationManager knows (GPS when the option opens it, then
// network and passive providers), or the SDK's "no fix" answer when there is none or no permission.
// Answers come on the main thread after start() and requestLocation(), and every scan span (when it is
// 1000 ms or more) while started, as the SDK does.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			deliver(currentLocation());
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		if (listener != null && !abstractListeners.contains(listener)) {
			abstractListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option != null ? option : new LocationClientOption();
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(report);
	}

	public void restart() {
		stop();
		start();
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					deliver(currentLocation());
				}
			}
		});
		return 0;
	}

	private void deliver(BDLocation location) {
		for (BDLocationListener l : new ArrayList<>(listeners)) {
			l.onReceiveLocation(location);
		}
		for (BDAbstractLocationListener l : new ArrayList<>(abstractListeners)) {
			l.onReceiveLocation(location);
		}
	}

	private BDLocation currentLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return BDLocation.none();
		}
		List<String> providers = new ArrayList<>();
		if (option.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		providers.add(LocationManager.PASSIVE_PROVIDER);
		Location best = null;
		for (String provider : providers) {
			try {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission for, or no such, provider: try the next one
			}
		}
		if (best == null) {
			return BDLocation.none();
		}
		int type = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation
				: BDLocation.TypeNetWorkLocation;
		return new BDLocation(type, best.getLatitude(), best.getLongitude(), best.getAccuracy(),
				best.hasBearing() ? best.getBearing() : -1f);
	}
}
