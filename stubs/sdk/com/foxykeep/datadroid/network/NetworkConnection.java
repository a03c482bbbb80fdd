// Stands in for DataDroid's NetworkConnection: an HTTP GET of a URL with URL-encoded parameters.
package com.foxykeep.datadroid.network;

import android.content.Context;

import com.foxykeep.datadroid.exception.ConnectionException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NetworkConnection {

	private static final int TIMEOUT = 15 * 1000;

	private final String mUrl;
	private HashMap<String, String> mParameters;

	public NetworkConnection(Context context, String url) {
		mUrl = url;
	}

	public NetworkConnection setParameters(HashMap<String, String> parameters) {
		mParameters = parameters;
		return this;
	}

	/**
	 * Always a plain GET in this stub; DataDroid's class can also send POST, PUT or DELETE when
	 * setMethod picks one.
	 */
	public ConnectionResult execute() throws ConnectionException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(buildUrl()).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new ConnectionException("HTTP " + status + " for " + mUrl, status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return new ConnectionResult(connection.getHeaderFields(), out.toString("UTF-8"));
		} catch (IOException e) {
			throw new ConnectionException(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private String buildUrl() throws UnsupportedEncodingException {
		if (mParameters == null || mParameters.isEmpty()) {
			return mUrl;
		}
		StringBuilder sb = new StringBuilder(mUrl);
		char sep = mUrl.indexOf('?') < 0 ? '?' : '&';
		for (Map.Entry<String, String> e : mParameters.entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			sep = '&';
		}
		return sb.toString();
	}

	public static final class ConnectionResult {

		public final Map<String, List<String>> headerMap;

		public final String body;

		public ConnectionResult(Map<String, List<String>> headerMap, String body) {
			this.headerMap = headerMap;
			this.body = body;
		}
	}
}
