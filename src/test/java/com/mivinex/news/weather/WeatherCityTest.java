/*
 * Tests the weather city picker under Robolectric with StandInServer running. pickCity opens
 * ChoseCityActivity from the main page's start-for-result intent, filters its list to one city,
 * picks it and feeds the result back. One test then waits for the picked city's name and
 * temperature. The other stops the server first and waits for the failure tip.
 */
package com.mivinex.news.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.activity.HomeScreens;
import com.mivinex.news.ui.activity.MainPageActivity;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WeatherCityTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** Taps the weather, filters the picker down to one city, locates, picks it and hands the result back. */
	private static void pickCity(MainPageActivity main, String filter) throws Exception {
		main.findViewById(R.id.layout_weather).performClick();
		// The click must have started an activity for result; its intent both builds the picker
		// and routes the result back.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		final ChoseCityActivity picker = Robolectric.buildActivity(ChoseCityActivity.class, request).setup().get();
		// Runs tasks posted to the main looper, such as the location answer, before the current
		// city label is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("广州", ((TextView) picker.findViewById(R.id.tv_weather_city_current_red)).getText().toString());
		((EditText) picker.findViewById(R.id.ed_input_search_query)).setText(filter);
		final ListView list = (ListView) picker.findViewById(R.id.listview_city);
		// Filtering can finish after setText returns, so the test polls until exactly one row is
		// left before clicking row 0.
		assertTrue(HomeScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		}));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowActivity shadow = shadowOf(picker);
		assertTrue(picker.isFinishing());
		// Hands the picker's result code and intent to the main page, as if it had come back
		// through onActivityResult.
		shadowOf(main).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
	}

	@Test
	public void pickingACityByFilterShowsItsWeather() throws Exception {
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		pickCity(main, "pu");
		final TextView city = (TextView) main.findViewById(R.id.tv_weather_city_name);
		final TextView temperature = (TextView) main.findViewById(R.id.tv_weather_temperture);
		assertTrue(HomeScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "普洱".equals(city.getText().toString());
			}
		}));
		assertEquals(View.VISIBLE, main.findViewById(R.id.relative_layout_weather).getVisibility());
		// The pattern allows spaces before each number, so both "19/28℃" and " 19/ 28℃" pass; the
		// text itself is the failure message.
		assertTrue(temperature.getText().toString(), temperature.getText().toString().matches("\\s*19/\\s*28℃"));
	}

	@Test
	public void weatherServerDownShowsTheTip() throws Exception {
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		// The server stops after the main page is built but before picking. pickCity still expects
		// one match for the filter, so the city list must load without it.
		StandInServer.stop();
		pickCity(main, "kun");
		final TextView tip = (TextView) main.findViewById(R.id.tv_weather_tip);
		final String failed = main.getString(com.baidu.navisdk.R.id.bnav_rg_scale_indicator);
		assertTrue(HomeScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return failed.equals(tip.getText().toString());
			}
		}));
		assertEquals(View.GONE, main.findViewById(R.id.relative_layout_weather).getVisibility());
	}
}
