/*
 * Loads the bundled properties file once, when the object is built; every instance reads it again.
 */
package com.mivinex.news.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the settings that ship with the app in assets/config.properties.
 */
public class ConfigUtil {

	private static final String CONFIG_FILE = "config.properties";

	private Properties properties = new Properties();

	public ConfigUtil(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open(CONFIG_FILE);
			properties.load(in);
		} catch (IOException e) {
			// A missing or unreadable file leaves properties empty, so getValue then returns null
			// for every key.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** The value under key, or null when the file has none. */
	public String getValue(String key) {
		return properties.getProperty(key);
	}
}
