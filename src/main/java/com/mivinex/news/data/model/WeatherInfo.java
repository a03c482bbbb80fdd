/*
 * An immutable holder for one day's weather strings, set only through the constructor and read
 * through getters.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;

public class WeatherInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String temperatureHight;
	private String temperatureLow;
	private String windLevel;
	private String windDirect;
	private String date;
	private String type;

	/**
	 * Arguments are all Strings in a fixed order (high, low, wind level, wind direction, date,
	 * type), so swapping two compiles without error.
	 */
	public WeatherInfo(String temperatureHight, String temperatureLow, String windLevel, String windDirect,
			String date, String type) {
		this.temperatureHight = temperatureHight;
		this.temperatureLow = temperatureLow;
		this.windLevel = windLevel;
		this.windDirect = windDirect;
		this.date = date;
		this.type = type;
	}

	public String getTemperatureHight() {
		return temperatureHight;
	}

	public String getTemperatureLow() {
		return temperatureLow;
	}

	public String getWindLevel() {
		return windLevel;
	}

	public String getWindDirect() {
		return windDirect;
	}

	public String getDate() {
		return date;
	}

	public String getType() {
		return type;
	}
}
