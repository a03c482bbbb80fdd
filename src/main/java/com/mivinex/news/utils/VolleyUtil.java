/*
 * Fetches weather JSON from a URL with Volley and turns it into lists of WeatherInfo for an
 * OnObtainWeatherLinstener. Each public method hands getJsonObjectByUrl a reader. The listener
 * first gets onObtainWeathering, then either onObtainSuccess with the URL and the list that was
 * read, or onObtainError when the request or its JSON parsing fails. The readers expect a "data"
 * object holding a "yesterday" object and a "forecast" array. Reader failures are caught and
 * logged, so success can still be reported with a short or empty list.
 */
package com.mivinex.news.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.mivinex.news.data.model.WeatherInfo;
import com.mivinex.news.weather.OnObtainWeatherLinstener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyUtil {

    private static final String TAG = "VolleyUtil";

    public static void getToadyWeatherInfo(Context context, final String url, final OnObtainWeatherLinstener linstener) {
        getJsonObjectByUrl(context, url, linstener, new OnJsonObjectLinstener() {

            @Override
            public void onJsonObject(JSONObject jsonObject) {
                List<WeatherInfo> infoList = readToadyJsonWeather(jsonObject);
                // linstener may be null; the request is still made and its result is dropped.
                if (linstener != null) {
                    linstener.onObtainSuccess(url, infoList);
                }
            }

        });
    }

    /**
     * Reads data.yesterday, whose wind fields sit under other keys than those of the forecast
     * entries.
     */
    public static void getYesterdayWeatherInfo(Context context, final String url, final OnObtainWeatherLinstener linstener) {
        getJsonObjectByUrl(context, url, linstener, new OnJsonObjectLinstener() {

            @Override
            public void onJsonObject(JSONObject jsonObject) {
                List<WeatherInfo> infoList = readYesterdayJsonWeather(jsonObject);
                if (linstener != null) {
                    linstener.onObtainSuccess(url, infoList);
                }
            }

        });
    }

    public static void getTomorrowWeatherInfo(Context context, final String url, final OnObtainWeatherLinstener linstener) {
        getJsonObjectByUrl(context, url, linstener, new OnJsonObjectLinstener() {

            @Override
            public void onJsonObject(JSONObject jsonObject) {
                List<WeatherInfo> infoList = readTomorrowJsonWeather(jsonObject);
                if (linstener != null) {
                    linstener.onObtainSuccess(url, infoList);
                }
            }

        });
    }

    /**
     * Reports every forecast entry in array order, without yesterday.
     */
    public static void getFeatureWeatherInfo(Context context, final String url, final OnObtainWeatherLinstener linstener) {
        getJsonObjectByUrl(context, url, linstener, new OnJsonObjectLinstener() {

            @Override
            public void onJsonObject(JSONObject jsonObject) {
                List<WeatherInfo> infoList = readFeatureJsonWeather(jsonObject);
                if (linstener != null) {
                    linstener.onObtainSuccess(url, infoList);
                }
            }

        });
    }

    /**
     * Reports yesterday followed by the forecast, so three forecast entries give four items, with
     * forecast entry 0 at index 1.
     */
    public static void getAlldayWeatherInfo(Context context, final String url, final OnObtainWeatherLinstener linstener) {
        getJsonObjectByUrl(context, url, linstener, new OnJsonObjectLinstener() {

            @Override
            public void onJsonObject(JSONObject jsonObject) {
                List<WeatherInfo> infoList = readAllJsonWeather(jsonObject);
                if (linstener != null) {
                    linstener.onObtainSuccess(url, infoList);
                }
            }
        });
    }

    protected static List<WeatherInfo> readAllJsonWeather(JSONObject jsonObject) {
        List<com.mivinex.news.data.model.WeatherInfo> infoList = new ArrayList<com.mivinex.news.data.model.WeatherInfo>();
        try {
            // Both lookups run before anything is added, so a missing yesterday or forecast leaves
            // the list empty; a failure partway through the loop keeps the items already read.
            JSONObject jsonObjectYesterday = jsonObject.getJSONObject("data").getJSONObject("yesterday");
            JSONArray jsonArray = getJsonArray(jsonObject);
            WeatherInfo weatherInfoYesterday = readJsonYesterdayWeatherInfo(jsonObjectYesterday);
            infoList.add(weatherInfoYesterday);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectFeature = jsonArray.getJSONObject(i);
                // readJsonWeatherInfo returns null when a field read throws, and that null is
                // added to the list as it is.
                WeatherInfo weatherInfo = readJsonWeatherInfo(jsonObjectFeature);
                infoList.add(weatherInfo);
            }
            return infoList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoList;
    }

    /**
     * An empty forecast array gives an empty list, not an error.
     */
    protected static List<WeatherInfo> readFeatureJsonWeather(JSONObject jsonObject) {
        List<com.mivinex.news.data.model.WeatherInfo> infoList = new ArrayList<com.mivinex.news.data.model.WeatherInfo>();
        try {
            JSONArray jsonArray = getJsonArray(jsonObject);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectFeature = jsonArray.getJSONObject(i);
                WeatherInfo weatherInfo = readJsonWeatherInfo(jsonObjectFeature);
                infoList.add(weatherInfo);
            }
            return infoList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoList;
    }

    protected static List<WeatherInfo> readTomorrowJsonWeather(JSONObject jsonObject) {
        List<WeatherInfo> infoList = new ArrayList<com.mivinex.news.data.model.WeatherInfo>();
        try {
            // getJSONObject(1) throws when the forecast has fewer than two entries, and the catch
            // turns that into an empty list.
            JSONObject jsonObjectTomorrow = getJsonArray(jsonObject).getJSONObject(1);
            Log.i(TAG, "===jsonObjectTomorrow===" + jsonObjectTomorrow.toString());
            WeatherInfo weatherInfo = readJsonWeatherInfo(jsonObjectTomorrow);
            infoList.add(weatherInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoList;
    }

    protected static List<WeatherInfo> readYesterdayJsonWeather(JSONObject jsonObject) {
        List<com.mivinex.news.data.model.WeatherInfo> infoList = new ArrayList<com.mivinex.news.data.model.WeatherInfo>();
        try {
            // A missing "yesterday" object throws, which yields an empty list.
            JSONObject jsonObjectYesterday = jsonObject.getJSONObject("data").getJSONObject("yesterday");
            Log.i(TAG, "===jsonObjectYesterday===" + jsonObjectYesterday.toString());
            WeatherInfo weatherInfo = readJsonYesterdayWeatherInfo(jsonObjectYesterday);
            infoList.add(weatherInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoList;
    }

    protected static List<WeatherInfo> readToadyJsonWeather(JSONObject jsonObject) {
        List<com.mivinex.news.data.model.WeatherInfo> infoList = new ArrayList<com.mivinex.news.data.model.WeatherInfo>();
        try {
            // Only forecast entry 0 is reported; an empty forecast yields an empty list, which is
            // still passed to onObtainSuccess.
            JSONObject jsonObjectToady = getJsonArray(jsonObject).getJSONObject(0);
            Log.i(TAG, "===jsonObjectToady===" + jsonObjectToady.toString());
            WeatherInfo weatherInfo = readJsonWeatherInfo(jsonObjectToady);
            infoList.add(weatherInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoList;
    }
    /**
     * Same as readJsonWeatherInfo, except that wind direction and level come from "fx" and "fl".
     */
    private static WeatherInfo readJsonYesterdayWeatherInfo(JSONObject jsonObject) {
        WeatherInfo weatherInfo = null;
        try {
            String temperatureHight = getStringByKey("high", jsonObject);
            String temperatureLow = getStringByKey("low", jsonObject);
            String date = getStringByKey("date", jsonObject);
            String type = getStringByKey("type", jsonObject);
            String windDirect = getStringByKey("fx", jsonObject);
            String windLevel = getStringByKey("fl", jsonObject);
            // The constructor takes wind level before wind direction, the reverse of the order in
            // which they are read.
            weatherInfo = new WeatherInfo(temperatureHight, temperatureLow, windLevel, windDirect, date, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weatherInfo;
    }

    /**
     * Lets each public method plug its reader into getJsonObjectByUrl; it is called only with a
     * parsed response, never on error.
     */
    private interface OnJsonObjectLinstener {
        void onJsonObject(JSONObject jsonObject);
    }

    /**
     * onObtainWeathering runs synchronously before the request is queued; the success or error
     * callback comes later, delivered by Volley on the main thread.
     */
    private static void getJsonObjectByUrl(Context context, final String url, final OnObtainWeatherLinstener linstener, final OnJsonObjectLinstener jsonLinstener) {
        // Each call has its own queue, stopped once its answer or error is delivered.
        final RequestQueue newRequestQueue = Volley.newRequestQueue(context);
        if (linstener != null) {
            linstener.onObtainWeathering(url);
        }
        // With a null request body, Volley sends this as a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "===onResponse===");
                newRequestQueue.stop();
                jsonLinstener.onJsonObject(response);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // onObtainError is reached only when linstener is set, but the queue is stopped
                // either way.
                newRequestQueue.stop();
                if (linstener != null) {
                    linstener.onObtainError(url);
                    Log.i(TAG, "===onErrorResponse===");
                }
            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                Response<JSONObject> parsed;
                try {
                    JSONObject jsonObject = new JSONObject(new String(response.data, "UTF-8"));
                    Log.i(TAG, "===all===" + jsonObject.toString());
                    // parseCacheHeaders lets Volley cache the response according to its HTTP
                    // headers.
                    parsed = Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    parsed = Response.error(new ParseError(e));
                } catch (JSONException je) {
                    parsed = Response.error(new ParseError(je));
                }
                return parsed;
            }
        };
        newRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Throws JSONException when "data" or "forecast" is missing or of another type; every caller
     * catches it.
     */
    private static JSONArray getJsonArray(JSONObject jsonObject) throws JSONException {
        return jsonObject.getJSONObject("data").getJSONArray("forecast");
    }

    /**
     * A JSONException from any lookup makes this return null rather than a partly filled
     * WeatherInfo.
     */
    private static WeatherInfo readJsonWeatherInfo(JSONObject jsonObject) {
        WeatherInfo weatherInfo = null;
        try {
            String temperatureHight = getStringByKey("high", jsonObject);
            String temperatureLow = getStringByKey("low", jsonObject);
            String date = getStringByKey("date", jsonObject);
            String type = getStringByKey("type", jsonObject);
            String windDirect = getStringByKey("fengxiang", jsonObject);
            String windLevel = getStringByKey("fengli", jsonObject);
            weatherInfo = new WeatherInfo(temperatureHight, temperatureLow, windLevel, windDirect, date, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weatherInfo;
    }

    /**
     * Returns null for an absent key instead of throwing, so a WeatherInfo can be built with null
     * fields.
     */
    private static String getStringByKey(String key, JSONObject jsonObject) throws JSONException {
        String result = null;
        if (jsonObject.has(key) && key != null) {
            result = jsonObject.getString(key);
        }
        return result;
    }
}
