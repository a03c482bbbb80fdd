/*
 * Lets the user pick a city from a list and returns it to the caller. onCreate wires the views and
 * loads the full city list. It then fills the current-city label from the "city" intent extra or,
 * when that is empty, from a location lookup. Each edit of the search field starts a background
 * filter. Its result, applied on the main thread, swaps the list adapter and sets isSearchMode,
 * which decides whether a tapped position indexes the search results or the full list. The tapped
 * item goes back as a Parcelable "city" extra with RESULT_OK before the activity finishes, and the
 * weather helpers only log what they fetch.
 */
package com.mivinex.news.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.navisdk.R;
import com.mivinex.news.data.model.WeatherInfo;
import com.mivinex.news.ui.listener.OnSearchCityLinstener;
import com.mivinex.news.utils.Utility;
import com.mivinex.news.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoseCityActivity extends Activity {

    private Context context;
    protected static final String TAG = "ChoseCityActivity";
    private ContactListViewImpl mListView_city;
    private TextView mText_current_city;
    private LinearLayout mLinear_location;
    private EditText mEditText_serarch;
    /**
     * Full list from CityData. The list view shows it outside search mode, and every search
     * filters it.
     */
    private List<ContactItemInterface> allCityDataList;
    /**
     * Holds the last non-null search result, and clicks read it only while isSearchMode is true.
     */
    private List<ContactItemInterface> searchCityDataList;
    /**
     * Most recent search; startSearch cancels it if it is still running before starting a new one.
     */
    private SearchCityTask searchCityTask;
    /**
     * Set only in onPostExecute, so it always matches the adapter last installed and the list that
     * click positions refer to.
     */
    private boolean isSearchMode;
    private String cityName;
    /**
     * Lock for the adapter swap in onPostExecute, created in initViews before any search can
     * start.
     */
    private Object objLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nsdk_layout_common_progress_dialog_animation);
        this.context = ChoseCityActivity.this;
        // initViews must run first because initCurrentCity and the location callbacks write to
        // mText_current_city, which initViews looks up.
        initViews();
        initCurrentCity();
    }

    private void initCurrentCity() {
        Intent intent = getIntent();
        if (intent != null) {
            cityName = intent.getStringExtra("city");
            // A non-empty extra is shown as given, while null or "" starts a location lookup
            // instead.
            if (cityName != null
                    && !"".equals(cityName)) {
                mText_current_city.setText(cityName);
            } else {
                startLocation();
            }
        }
    }

    private void initViews() {
        objLock = new Object();
        TextView tv_title = (TextView) findViewById(com.mivinex.news.gudao.R.id.global_title_bar_name);
        tv_title.setText(context.getResources().getString(
                R.id.bnav_rg_location_layout));

        searchCityDataList = new ArrayList<ContactItemInterface>();
        allCityDataList = CityData
                .getSampleContactList(context);
        mText_current_city = (TextView) findViewById(com.mivinex.news.gudao.R.id.tv_weather_city_current_red);
        mLinear_location = (LinearLayout) findViewById(com.mivinex.news.gudao.R.id.linear_layout_city_current_red);
        mEditText_serarch = (EditText) findViewById(com.mivinex.news.gudao.R.id.ed_input_search_query);
        mListView_city = (ContactListViewImpl) findViewById(com.mivinex.news.gudao.R.id.listview_city);
        CityAdapter cityAdapter = new CityAdapter(ChoseCityActivity.this,
                com.mivinex.news.gudao.R.layout.city_item, allCityDataList);
        mListView_city.setFastScrollEnabled(true);
        mListView_city.setAdapter(cityAdapter);

        mListView_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                getCityInfo(position);
                // Reads the same list as the visible adapter, because isSearchMode and the adapter
                // are always changed together.
                ContactItemInterface item = getCityInfoItem(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller reads the chosen item back under the "city" key.
                bundle.putParcelable("city", item);
                intent.putExtras(bundle);
                ChoseCityActivity.this.setResult(RESULT_OK, intent);
                ChoseCityActivity.this.finish();
            }
        });

        mEditText_serarch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs on every edit, including clearing the field, which restores the full list.
                String city_name = s.toString();
                startSearch(city_name);
            }
        });
        mLinear_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current-city row repeats the location lookup.
                startLocation();
            }
        });
    }

    private void startLocation() {
        Utility.startLocation(ChoseCityActivity.this, new OnSearchCityLinstener() {
            // Client handed over per lookup in onReceiveLocating, kept so the lookup can be
            // stopped once a city arrives.
            LocationClient locationC;
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A fix without a city is handled like a failure and shows the error text.
                if (location.getCity() != null) {

                    mText_current_city.setText(WeatherHelper.getLocation(location.getCity()));
                    if (locationC != null) {
                        locationC.stop();
                    }
                } else {
                    onReceiveLocationError();
                }
            }

            @Override
            public void onReceiveLocationError() {
                mText_current_city.setText(context.getResources().getString(R.id.bnav_rg_scale_indicator));
            }

            @Override
            public void onReceiveLocating(LocationClient location) {
                locationC=location;
                mText_current_city.setText(context.getResources().getString(R.id.bnav_rg_scale_title));
            }
        });
    }

    /**
     * Fetches weather for the given name, but the result is only logged, not shown.
     */
    protected void getWeatherByName(String cityName) {
        String url = WeatherHelper.getWeatherUrlByName(cityName);
        loadWeather(url, cityName);
    }

    /**
     * 加载气候数据
     */
    private void loadWeather(String url, final String cityName) {
        VolleyUtil.getToadyWeatherInfo(context, url, new OnObtainWeatherLinstener() {

            @Override
            public void onObtainWeathering(String url) {
                Log.i(TAG, "=====onObtainWeathering======" + url);
            }

            @Override
            public void onObtainSuccess(String url, List<WeatherInfo> infoList) {
                Log.i(TAG, "=====onObtainSuccess======" + url);
                // Only the first entry is used, and a null or empty list logs nothing.
                if (infoList != null && !infoList.isEmpty()) {
                    WeatherInfo weatherInfo = infoList.get(0);
                    Log.i(TAG, "=====weatherInfo.toString======" + weatherInfo.toString());
                }
            }

            @Override
            public void onObtainError(String url) {
                Log.i(TAG, "=====onObtainError======" + url);
            }
        });

    }

    protected String getCityInfo(int position) {
        ContactItemInterface singleCity;
        if (isSearchMode) {
            singleCity = searchCityDataList.get(position);
        } else {
            singleCity = allCityDataList.get(position);
        }
        String cityInfo = singleCity.getDisplayInfo();
        // Entries whose display text contains a comma return their id instead: display "X,Y" with
        // id "101" yields "101".
        if (cityInfo.contains(",")) {
            cityInfo = singleCity.getId();
        }
        return cityInfo;
    }

    protected ContactItemInterface getCityInfoItem(int position) {
        ContactItemInterface singleCity = null;
        if (isSearchMode) {
            singleCity = searchCityDataList.get(position);
        } else {
            singleCity = allCityDataList.get(position);
        }
        return singleCity;
    }

    private void startSearch(String city_name) {
        // A running or pending task is cancelled so an older, slower search cannot overwrite newer
        // results. AsyncTask skips onPostExecute for cancelled tasks.
        if (searchCityTask != null
                && searchCityTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                searchCityTask.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        searchCityTask = new SearchCityTask();
        searchCityTask.execute(city_name);
    }

    private class SearchCityTask extends AsyncTask<String, Void, List<ContactItemInterface>> {

        @Override
        protected List<ContactItemInterface> doInBackground(String... params) {
            String key = params[0];
            // The matches go into a new list, which onPostExecute hands to the list view on the
            // main thread. An empty key returns null, so onPostExecute turns search mode off and
            // shows the full list.
            List<ContactItemInterface> searchCityDataList = new ArrayList<ContactItemInterface>();
            if (key.length() > 0) {
                for (ContactItemInterface itemInterface : allCityDataList) {
                    // Every entry in the full list must be a CityItem, or this cast throws
                    // ClassCastException.
                    CityItem citiesItem = (CityItem) itemInterface;
                    // The full-name match ignores case, while the nickname match is
                    // case-sensitive: key "bei" matches full name "Beijing" but not nickname
                    // "Bei".
                    boolean fullNameMatches = citiesItem.getFullName().toUpperCase().indexOf(key.toUpperCase()) > -1;
                    boolean nickNameMatches = citiesItem.getNickName().indexOf(key) > -1;
                    if (fullNameMatches || nickNameMatches) {
                        searchCityDataList.add(itemInterface);
                    }
                }
            }

            return key.length() > 0 ? searchCityDataList : null;
        }

        @Override
        protected void onPostExecute(List<ContactItemInterface> result) {
            super.onPostExecute(result);
            // A null result turns search mode off but leaves searchCityDataList holding the
            // previous results, which the log line below still counts.
            isSearchMode = result != null;
            if (isSearchMode) {
                searchCityDataList = result;
            }
            Log.d("wangdx", "=======onPostExecute=======" + searchCityDataList.size());
            synchronized (objLock) {
                // A new adapter is installed each time, and the list view gets the same mode flag
                // as the adapter.
                if (isSearchMode) {
                    CityAdapter cityAdapter = new CityAdapter(context, com.mivinex.news.gudao.R.layout.city_item, searchCityDataList);
                    cityAdapter.setInSearchMode(true);
                    mListView_city.setInSearchMode(true);
                    mListView_city.setAdapter(cityAdapter);
                } else {
                    CityAdapter cityAdapter = new CityAdapter(context, com.mivinex.news.gudao.R.layout.city_item, allCityDataList);
                    cityAdapter.setInSearchMode(false);
                    mListView_city.setInSearchMode(false);
                    mListView_city.setAdapter(cityAdapter);
                }
            }
        }
    }

}
