/*
 * Shows the key passed in the intent, then asks Utility.startLocation for the user's city and
 * reports progress in mLocationText. The listener hears onReceiveLocating first, which hands over
 * the LocationClient and shows a locating message. Later it hears onReceiveLocation, which shows
 * the city, or onReceiveLocationError, which shows the failure text. The back button only finishes
 * the screen.
 */
package com.mivinex.news.baidumap.poi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.listener.OnSearchCityLinstener;
import com.mivinex.news.utils.Utility;

/**
 * Searches around the user for the "key" extra: shows the key and locates the user's city for it.
 */
public class LocationAndPoi extends Activity {

	private TextView mLocationText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_and_poi);
		((TextView) findViewById(R.id.poi_key_text)).setText(getIntent().getStringExtra("key"));
		mLocationText = (TextView) findViewById(R.id.poi_location_text);
		findViewById(R.id.poi_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Utility.startLocation(this, new OnSearchCityLinstener() {
			// Set by onReceiveLocating so that the client can be stopped once a city has been
			// shown. It stays null if no such call arrives, and then nothing is stopped.
			LocationClient locationC;

			@Override
			public void onReceiveLocation(BDLocation location) {
				// A fix with no city name is treated like a failed location: the failure text is
				// shown and the client is left running.
				if (location.getCity() == null) {
					onReceiveLocationError();
					return;
				}
				mLocationText.setText("当前位置：" + location.getCity());
				if (locationC != null) {
					locationC.stop();
				}
			}

			@Override
			public void onReceiveLocationError() {
				mLocationText.setText("定位失败");
			}

			@Override
			public void onReceiveLocating(LocationClient location) {
				locationC = location;
				mLocationText.setText("正在定位…");
			}
		});
	}
}
