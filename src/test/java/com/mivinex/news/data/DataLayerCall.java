/*
 * Each call object is its own listener. Every callback records its outcome and sets done, and run
 * polls that flag while idling the main looper so that callbacks posted there get delivered. ok,
 * first and maps build on run and narrow it to a successful result; req builds a request from
 * alternating key and value strings.
 */
package com.mivinex.news.data;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Sends one request through ITVRequestManager as a screen does and waits (up to 10 s) for its callback. */
final class DataLayerCall implements RequestManager.RequestListener {
	/**
	 * Non-null only after onRequestFinished.
	 */
	Bundle result;
	/**
	 * 0 unless a connection error arrived; the tests expect -1 with the server down, or the HTTP
	 * status such as 404.
	 */
	int connectionError;
	boolean dataError;
	/**
	 * Set by any of the four callbacks.
	 */
	private boolean done;

	static DataLayerCall run(Request request) throws InterruptedException {
		DataLayerCall call = new DataLayerCall();
		ITVRequestManager.from(RuntimeEnvironment.getApplication()).execute(request, call);
		// 400 rounds of 25 ms give the 10 s limit; on timeout the call returns with every field at
		// its default, which ok reports as not finished.
		for (int i = 0; i < 400 && !call.done; i++) {
			// Runs whatever is queued on the main looper, including the listener callbacks; the
			// sleep gives the worker thread time to progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		return call;
	}

	/** The result of a request that must finish. */
	static Bundle ok(Request request) throws InterruptedException {
		DataLayerCall call = run(request);
		// A custom error also leaves result null and ends up here.
		if (call.result == null) {
			throw new AssertionError("request " + request.getRequestType() + " did not finish: connection error "
					+ call.connectionError + ", data error " + call.dataError);
		}
		return call.result;
	}

	/** What the list screens read: the first element of the list under the request type. */
	@SuppressWarnings("unchecked")
	static <T> T first(Request request) throws InterruptedException {
		// The list is stored under the request type as a string, for example type 19 under "19";
		// an empty list throws.
		return (T) ok(request).getParcelableArrayList(String.valueOf(request.getRequestType())).get(0);
	}

	/** A Thrift list read as the screens do: the maps under the request type. */
	static List<Map<String, String>> maps(Request request) throws InterruptedException {
		// T is inferred as the return type, so the unchecked cast in first does the conversion.
		return first(request);
	}

	static Request req(int type, String... keyValues) {
		Request r = new Request(type);
		// Keys and values alternate, so req(19, "id", "4002") puts id = 4002; an odd count throws
		// on the last key.
		for (int i = 0; i < keyValues.length; i += 2) {
			r.put(keyValues[i], keyValues[i + 1]);
		}
		return r;
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		result = resultData;
		done = true;
	}

	@Override
	public void onRequestConnectionError(Request request, int statusCode) {
		connectionError = statusCode;
		done = true;
	}

	@Override
	public void onRequestDataError(Request request) {
		dataError = true;
		done = true;
	}

	@Override
	public void onRequestCustomError(Request request, Bundle resultData) {
		// Only ends the wait; result stays null.
		done = true;
	}
}
