// Stand-in for the Baidu location SDK's LocationClient: start() reports the city set by the system
// property or the config.properties value LOCATION_CITY (default 广州) on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	/**
	 * The option is ignored in this stub; Baidu's client applies its locating mode, coordinate
	 * type and address setting.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation(city());
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private String city() {
		String city = System.getProperty("LOCATION_CITY");
		if (city != null) {
			return city;
		}
		Properties config = new Properties();
		try {
			InputStream in = context.getAssets().open("config.properties");
			config.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			// no config file: the default city
		}
		return config.getProperty("LOCATION_CITY", "广州");
	}
}
