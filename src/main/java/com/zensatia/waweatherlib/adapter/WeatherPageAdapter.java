/*
 * Builds one pager page per saved location, each showing the weather for that location.
 * instantiateItem inflates a page, starts a loading animation and a 10-second timeout, and asks
 * WeatherCollector for the weather. A callback then fills the page: applyResponseData sets the
 * current-conditions views, and the add*RecyclerView methods attach the hourly, daily, air and
 * weekly lists. Pages and their forecasts are stored by position in two weak maps, which
 * allScrollToTop, getPageViewAt, getCurrentWeatherData and onLoadCompleted read. Scroll events go
 * to m_onScrollCallback unless focusOnCategory has just set m_scrollIgnoreFlag to swallow the one
 * it causes.
 */
package com.zensatia.waweatherlib.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.zensatia.waweatherlib.R;
import com.zensatia.waweatherlib.config.WSettingManager;
import com.zensatia.waweatherlib.info_service.GpsManager;
import com.zensatia.waweatherlib.info_service.NewsResultCallback;
import com.zensatia.waweatherlib.info_service.WeatherCollector;
import com.zensatia.waweatherlib.model.LocationData;
import com.zensatia.waweatherlib.model.LocationDataArray;
import com.zensatia.waweatherlib.model.WeatherCallback;
import com.zensatia.waweatherlib.model.WeatherModel;
import com.zensatia.waweatherlib.model.WeatherResponse;
import com.zensatia.waweatherlib.utils.WInfoUtils;

import java.util.Locale;
import java.util.WeakHashMap;

import analytics.EventLogger;
import util.DisplayUtil;

public class WeatherPageAdapter extends PagerAdapter {
    private static final String TAG = "WWL/" + WeatherPageAdapter.class.getSimpleName();
    /**
     * Dust-type selectors handed to the WInfoUtils air-status helpers; this class only passes
     * TYPE_DUST_BOTH.
     */
    public static final int TYPE_DUST_BOTH = 0;
    public static final int TYPE_FINE_DUST = 1;
    public static final int TYPE_ULTRA_FINE_DUST = 2;
    private final Context m_context;
    private final GpsManager m_gpsMgr;
    private final WeatherCollector m_weatherMgr;
    /**
     * Both handlers bind to the looper of the thread that builds the adapter; m_handler runs the
     * reload-view timeout and scheduleWeatherHandler applies fetched data to the views.
     */
    private Handler m_handler = new Handler();
    private Handler scheduleWeatherHandler = new Handler();
    private LocationDataArray m_dataList = new LocationDataArray();
    /**
     * Page views keyed by pager position, written in instantiateItem and read by allScrollToTop
     * and getPageViewAt.
     */
    private WeakHashMap<Integer, ViewGroup> m_pageViews;
    /**
     * Last forecast applied to each position, written at the end of applyResponseData and passed
     * whole to m_onLoadCompletedCallback.
     */
    private WeakHashMap<Integer, WeatherModel> m_currentFcst;
    private Activity m_activity;
    private final NewsResultCallback m_onScrollCallback;
    private final NewsResultCallback m_onLoadCompletedCallback;
    /**
     * Set by focusOnCategory so that the scroll listener skips m_onScrollCallback once, for the
     * scroll it triggers itself, and then clears it.
     */
    private boolean m_scrollIgnoreFlag = false;

    public WeatherPageAdapter(Context context, Activity activity, NewsResultCallback onScrollCallback, NewsResultCallback onLoadCompletedCallback) {
        // Views are inflated and resources read through the application context, not through the
        // passed activity.
        this.m_context = context.getApplicationContext();
        m_gpsMgr = GpsManager.getInstance(context);
        m_weatherMgr = WeatherCollector.getInstance(context);
        m_currentFcst = new WeakHashMap<>();
        m_pageViews = new WeakHashMap<>();
        m_activity = activity;
        m_onScrollCallback = onScrollCallback;
        m_onLoadCompletedCallback = onLoadCompletedCallback;
    }

    @SuppressLint("SetTextI18n")
    private void applyResponseData(ViewGroup pageView, WeatherResponse result, int position, LocationData locationData) {
        // A successful response hides the loading and reload views and reveals the scroll view,
        // which instantiateItem hides until data arrives.
        ScrollView scrView = pageView.findViewById(R.id.scrollview_main);
        ImageView iv_reload = pageView.findViewById(R.id.iv_reload);
        LinearLayout ll_reload = pageView.findViewById(R.id.ll_reload);
        iv_reload.setVisibility(View.GONE);
        ll_reload.setVisibility(View.GONE);
        scrView.setVisibility(View.VISIBLE);
        View icon_feel_down = pageView.findViewById(R.id.icon_feel_down);

        // -9999 counts as missing here as well as null; in either case the difference from
        // yesterday is computed by WSettingManager.calcSubYesterday from the response and location
        // instead.
        Float subYesterday = result.data.weather.current_fcst.sub_yesterday;
        if (subYesterday != null && subYesterday != -9999f) {
            applyYesterdayData(pageView, result.data.weather.current_fcst.sub_yesterday);
        } else {
            applyYesterdayData(pageView, WSettingManager.calcSubYesterday(m_context, result, locationData));
        }

        TextView tv_current = pageView.findViewById(R.id.temp_main); //기온
        // Tests the raw temperature for a zero tenths digit: 21.0 gives 210 % 10 == 0, so the text
        // goes through removeFixed; 21.5 gives 215 % 10 == 5 and is shown unchanged. The degree
        // sign is appended in both cases.
        if (result.data.weather.current_fcst.temp * 10 % 10 == 0) {
            tv_current.setText(WInfoUtils.removeFixed("" + result.data.weather.current_fcst.getTempFloatAbs(m_context)) + "\u02da");
        } else {
            tv_current.setText(result.data.weather.current_fcst.getTempFloatAbs(m_context) + "\u02da");
        }

        // The sign comes from getTempFloat while the number shown above is the absolute value, so
        // this icon is what marks a below-zero reading.
        if (result.data.weather.current_fcst.getTempFloat(m_context) < 0) {
            icon_feel_down.setVisibility(View.VISIBLE);
        } else {
            icon_feel_down.setVisibility(View.INVISIBLE);
        }

        TextView tv_current_tmax = pageView.findViewById(R.id.current_tmax); //최고 기온
        tv_current_tmax.setText(result.data.weather.current_fcst.getMaxTemp(m_context) + WInfoUtils.getTempUnit(m_context));

        TextView tv_current_tmin = pageView.findViewById(R.id.current_tmin); //최저 기온
        tv_current_tmin.setText(result.data.weather.current_fcst.getMinTemp(m_context) + WInfoUtils.getTempUnit(m_context));

        ImageView iv_current_status = pageView.findViewById(R.id.status_icon); //날씨상태
        WInfoUtils.setStatusIcon(iv_current_status, result.data.weather.current_fcst.status);

        TextView tv_current_rainsnow = pageView.findViewById(R.id.rain_value); //강수, 강설량
        LinearLayout ll_rainsnow = pageView.findViewById(R.id.ll_weather_prec);
        ImageView iv_rainsnow = pageView.findViewById(R.id.wea_icon_prec);

        // 특정 상태에서만 강수, 강설 일 때만 보이게 된다.
        if (result.data.weather.current_fcst.status.contains("rain")) { //비
            // A status containing both "rain" and "snow" takes this branch because rain is tested
            // first; the amount is labelled mm for rain and cm for snow.
            ll_rainsnow.setVisibility(View.VISIBLE);
            tv_current_rainsnow.setText(result.data.weather.current_fcst.rain_value + " mm");
            iv_rainsnow.setImageResource(R.drawable.rain);
        } else if (result.data.weather.current_fcst.status.contains("snow")) { //눈
            ll_rainsnow.setVisibility(View.VISIBLE);
            iv_rainsnow.setImageResource(R.drawable.snow);
            tv_current_rainsnow.setText(result.data.weather.current_fcst.rain_value + " cm");
        } else {
            ll_rainsnow.setVisibility(View.GONE);
        }
        ((TextView) pageView.findViewById(R.id.tv_weather_details_feel_value)).setText(WInfoUtils.removeFixed(result.data.weather.current_fcst.getFeelTemp(m_context)) + WInfoUtils.getTempUnit(m_context)); //체감온도

        TextView weather_desc = pageView.findViewById(R.id.weather_desc);
        WInfoUtils.setStatusText(m_context, weather_desc, result.data.weather.current_fcst.status);


        LinearLayout ll_weather_wind = pageView.findViewById(R.id.ll_weather_wind);
        TextView wind_value = pageView.findViewById(R.id.wind_value);
        TextView wind_vector = pageView.findViewById(R.id.wind_vector);
        ImageView windArrow = pageView.findViewById(R.id.wind_vec);

        // The wind row is made visible first because a refresh reuses the same page view; a null
        // wind_value or a null wind_vec then hides it again.
        ll_weather_wind.setVisibility(View.VISIBLE);

        if (result.data.weather.current_fcst.wind_value != null) {
            wind_value.setText(result.data.weather.current_fcst.wind_value + "");
        } else {
            ll_weather_wind.setVisibility(View.GONE);
        }

        if (result.data.weather.current_fcst.wind_vec != null) {
            WInfoUtils.setWindVector(m_context, result.data.weather.current_fcst.wind_vec, wind_vector, windArrow);
        } else {
            ll_weather_wind.setVisibility(View.GONE);
        }

        // The air block and its info frame are both shown or both hidden, depending on whether
        // WInfoUtils.hasAirForecast accepts the current forecast.
        LinearLayout ll_air_info = pageView.findViewById(R.id.ll_air_info);

        LinearLayout ll_air_status_info_frame = pageView.findViewById(R.id.air_status_info_frame);
        TextView air_status = pageView.findViewById(R.id.weather_details_air_value);
        ImageView status_icon = pageView.findViewById(R.id.weather_details_air_icon);
        ImageView status_icon_1 = pageView.findViewById(R.id.status_icon_1);
        TextView status_info = pageView.findViewById(R.id.air_status_info);
        TextView status = pageView.findViewById(R.id.status);

        //대기질 정보
        if (!WInfoUtils.hasAirForecast(result.data.weather.current_fcst)) {
            ll_air_info.setVisibility(View.GONE); //대기질 정보차단
            ll_air_status_info_frame.setVisibility(View.GONE);
        } else {
            ll_air_info.setVisibility(View.VISIBLE);
            ll_air_status_info_frame.setVisibility(View.VISIBLE);
            WInfoUtils.setAirStatusText(m_context, TYPE_DUST_BOTH, air_status, result.data.weather.current_fcst);
            WInfoUtils.setAirStatusColor(m_context, TYPE_DUST_BOTH, air_status, result.data.weather.current_fcst);
            WInfoUtils.setAirStatusIcon(TYPE_DUST_BOTH, status_icon_1, result.data.weather.current_fcst);
            WInfoUtils.setAirStatusColor(m_context, TYPE_DUST_BOTH, status, result.data.weather.current_fcst);

            // With air_desc present, one entry is picked at random and its ko or en text is chosen
            // by the default locale language, so a reload may show a different sentence.
            if (result.data.weather.current_fcst.air_desc == null) {
                WInfoUtils.setAirStatusInfoText(m_context, TYPE_DUST_BOTH, status_info, result.data.weather.current_fcst);
            } else {
                if (Locale.getDefault().getLanguage().equals("ko")) {
                    // Index example: Math.random() of 0.437 gives 43.7, and 43.7 % 5 is 3.7,
                    // floored to index 3; the modulo keeps the index below size(). An empty list
                    // makes the modulo NaN, which casts to 0, so get(0) throws and the caller's
                    // catch shows the reload view.
                    status_info.setText(result.data.weather.current_fcst.air_desc.get((int) Math.floor(Math.random() * 100 % result.data.weather.current_fcst.air_desc.size())).ko);
                } else {
                    status_info.setText(result.data.weather.current_fcst.air_desc.get((int) Math.floor(Math.random() * 100 % result.data.weather.current_fcst.air_desc.size())).en);
                }
            }
            WInfoUtils.setAirStatusText(m_context, TYPE_DUST_BOTH, status, result.data.weather.current_fcst);
            WInfoUtils.setAirStatusIcon(TYPE_DUST_BOTH, status_icon, result.data.weather.current_fcst);
        }

        TextView weather_desc_info = pageView.findViewById(R.id.status_info);
        // 1. 영어와 한국어데이터 구별해서 표시하기
        // 2. 키가 없는 경우 예외처리로 기존 코드를 사용한다.
        if (result.data.weather.current_fcst.weather_desc == null) {
            WInfoUtils.setStatusInfoText(m_context, weather_desc_info, result.data.weather.current_fcst.status);
        } else {
            if(Locale.getDefault().getLanguage().equals("ko")){
                // Same random pick as for air_desc, drawn separately, so the weather text and the
                // air text are chosen on their own.
                weather_desc_info.setText(result.data.weather.current_fcst.weather_desc.get((int) Math.floor(Math.random() * 100 % result.data.weather.current_fcst.weather_desc.size())).ko);
            } else {
                weather_desc_info.setText(result.data.weather.current_fcst.weather_desc.get((int) Math.floor(Math.random() * 100 % result.data.weather.current_fcst.weather_desc.size())).en);
            }
        }

        // Stored only after every view is set; an exception earlier in this method leaves the
        // previous forecast for this position in place.
        m_currentFcst.put(position, result.data.weather.current_fcst);
    }

    /**
     * Shows the change from yesterday in degrees Celsius: a positive value reads as warmer, a
     * negative one as colder, zero as no change, and -9999 hides the row.
     */
    private void applyYesterdayData(ViewGroup pageView, float value) {
        TextView desc = pageView.findViewById(R.id.yesterday_desc);
        TextView temp = pageView.findViewById(R.id.yesterday_value);
        TextView unit_info = pageView.findViewById(R.id.yesterday_unit);
        LinearLayout ll_yesterday = pageView.findViewById(R.id.tv_yesterday);

        // Reset to visible first, because the same page is filled again on each refresh and an
        // earlier -9999 may have hidden it.
        ll_yesterday.setVisibility(View.VISIBLE);

        if (value == -9999f) {
            ll_yesterday.setVisibility(View.GONE);
        } else if (value > 0) {
            temp.setVisibility(View.VISIBLE);
            unit_info.setVisibility(View.VISIBLE);
            // For example, 2.5 or -2.5 both display as 2.5, converted to Fahrenheit when the
            // locale uses it; only the label tells warmer from colder.
            float diffTemp = Math.abs(value);
            if (WInfoUtils.isFahrenheitUsingLocale(m_context)) {
                diffTemp = WInfoUtils.celsiusToFahrenheit(diffTemp, true);
            }
            temp.setText(diffTemp + WInfoUtils.getTempUnit(m_context));
            unit_info.setText(m_context.getResources().getText(R.string.warmer));
        } else if (value < 0) {
            temp.setVisibility(View.VISIBLE);
            unit_info.setVisibility(View.VISIBLE);
            float diffTemp = Math.abs(value);
            if (WInfoUtils.isFahrenheitUsingLocale(m_context)) {
                diffTemp = WInfoUtils.celsiusToFahrenheit(diffTemp, true);
            }
            temp.setText(diffTemp + WInfoUtils.getTempUnit(m_context));
            unit_info.setText(m_context.getResources().getText(R.string.colder));
        } else {
            // For exactly zero the number and unit are hidden, and desc carries the no-change
            // text.
            temp.setVisibility(View.GONE);
            unit_info.setVisibility(View.GONE);
            desc.setText(m_context.getResources().getText(R.string.yesterday_no_change));
        }
    }

    public void addHourlyRecyclerView(ViewGroup pageView, WeatherResponse result) {
        HourlyForecastAdapter adapter = new HourlyForecastAdapter(m_context, result);

        RecyclerView rcv_hourly = pageView.findViewById(R.id.rcv_hourly);
        rcv_hourly.setAdapter(adapter);
        // The decoration is added once; repeated loads of the same page keep the one it has.
        if (rcv_hourly.getItemDecorationCount() == 0) rcv_hourly.addItemDecoration(new SpacingItemDecoration(1));
    }

    public void addDailyRecyclerView(ViewGroup pageView, WeatherResponse result) {
        DailyForecastAdapter adapter = new DailyForecastAdapter(m_context, result);

        RecyclerView rcv_daily = pageView.findViewById(R.id.rcv_daily);
        rcv_daily.setAdapter(adapter);
        if (rcv_daily.getItemDecorationCount() == 0) rcv_daily.addItemDecoration(new SpacingItemDecoration(1));
    }

    /**
     * Unlike the hourly and daily lists, the air and weekly lists get no spacing decoration.
     */
    public void addAirRecyclerView(ViewGroup pageView, WeatherResponse result) {
        AirInfoAdapter adapter = new AirInfoAdapter(m_context, result);

        RecyclerView rcv_air = pageView.findViewById(R.id.rcv_air);
        rcv_air.setAdapter(adapter);
    }

    public void addWeekRecyclerView(ViewGroup pageView, WeatherResponse result) {
        WeekForecastAdapter adapter = new WeekForecastAdapter(m_context, result);

        RecyclerView rcv_week = pageView.findViewById(R.id.rcv_week);
        rcv_week.setAdapter(adapter);
    }

    /**
     * Walks positions 0 to size()-1 of the weak map; a position with no live page is skipped.
     */
    public void allScrollToTop() {
        View pageView;
        for (int i = 0; i < m_pageViews.size(); i++) {
            pageView = m_pageViews.get(i);
            if (pageView != null) {
                ScrollView svScrollView = pageView.findViewById(R.id.scrollview_main);
                svScrollView.setScrollY(0);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // 선택한 항목이 화면 위쪽에 오도록 스크롤한다.
    public final void focusOnCategory(final View pageView, final int category) {
        final ScrollView svScrollView = pageView.findViewById(R.id.scrollview_main);
        // Posted so that the target's getTop() is read after the page has been laid out.
        svScrollView.post(new Runnable() {
            @Override
            public void run() {
                View layout = null;
                // Category 0 targets the hourly block, 1 the weekly block, 3 the media-time block,
                // and any other value, 2 included, the air-status frame.
                switch (category) {
                    case 0:
                        layout = pageView.findViewById(R.id.ll_hourly_forecast_layout);
                        break;
                    case 1:
                        layout = pageView.findViewById(R.id.ll_weekly_forecast_layout);
                        break;
                    case 3:
                        layout = pageView.findViewById(R.id.ll_media_time_layout);
                        break;
                    default:
                        layout = pageView.findViewById(R.id.air_status_info_frame);
                        break;
                }

                m_scrollIgnoreFlag = true;
                // Scrolls the block to 20 dp below the top of the scroll view.
                svScrollView.scrollTo(0, layout.getTop() - DisplayUtil.dpToPx(m_context, 20));
            }
        });
    }

    @Override
    public int getCount() {
        // One page per entry in m_dataList; setData replaces the entries.
        return m_dataList.dataArray.size();
    }

    public LocationDataArray getCurrentData() {
        return m_dataList;
    }

    /**
     * This returns null when no forecast is stored for the requested position.
     */
    public WeatherModel getCurrentWeatherData(int position) {
        if (m_currentFcst.containsKey(position))
            return m_currentFcst.get(position);

        return null;
    }

    LocationDataArray getData() {
        // Recreates an empty list if the field is null, so callers always get a non-null list.
        if (m_dataList == null) {
            m_dataList = new LocationDataArray();
        }
        return m_dataList;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, and each
        // rebuild fetches the weather again.
        return POSITION_NONE;
    }

    public ViewGroup getPageViewAt(int position) {
        // Returns null for any position with no live page, including one the weak map has dropped.
        try {
            return m_pageViews.get(position);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Throws if position is outside m_dataList, so the pager's count and the data list must
        // stay in step.
        final LocationData locationData = m_dataList.dataArray.get(position);
        final ViewGroup pageView = (ViewGroup) LayoutInflater.from(m_context).inflate(R.layout.card_weather_pager_item_layout, container, false);

        final SwipeRefreshLayout pullToRefresh = pageView.findViewById(R.id.swipeContainer);
        final ImageView loadingView_p = (ImageView) pageView.findViewById(R.id.iv_reload);
        final LinearLayout errorView_p = (LinearLayout) pageView.findViewById(R.id.ll_reload);
        final ScrollView scrollView_p = pageView.findViewById(R.id.scrollview_main);

        // Registered before the fetch starts, so getPageViewAt returns this page while it is still
        // loading.
        m_pageViews.put(position, pageView);

        // A one-element array lets the anonymous scroll listener set the flag, so the air-info
        // event is logged at most once per page instance.
        final boolean[] arrivedFlag = {false};
        loadingView_p.setVisibility(View.VISIBLE);
        errorView_p.setVisibility(View.GONE);
        final AnimationDrawable loadingAnim = (AnimationDrawable) loadingView_p.getBackground();
        loadingAnim.start();
        // This runs as a 10-second timeout that swaps the loading animation for the reload view.
        // Every weather callback cancels it; a null response (a failed fetch) runs it at once.
        final Runnable showReloadView = new Runnable() {
            @Override
            public void run() {
                try {
                    loadingAnim.stop();
                    loadingView_p.setVisibility(View.GONE);
                    errorView_p.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        };
        m_handler.postDelayed(showReloadView, 1000 * 10);


        scrollView_p.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires once the scroll position comes within 20 dp of the air-status frame's top,
                // the same offset focusOnCategory scrolls to.
                if (scrollY >= pageView.findViewById(R.id.air_status_info_frame).getTop() - DisplayUtil.dpToPx(m_context, 20) && !arrivedFlag[0]) {
                    EventLogger.logEvent(m_context, "WaWeather_Arrive_at_air_info", "Scrolled", null);
                    arrivedFlag[0] = true;
                }

                // The first scroll event after focusOnCategory only clears the flag; every other
                // event reports the page to m_onScrollCallback.
                if (!m_scrollIgnoreFlag) {
                    m_onScrollCallback.onResult(pageView);
                } else {
                    m_scrollIgnoreFlag = false;
                }

                // Pull-to-refresh is enabled only at the very top, and any scroll away from the
                // top also cancels an active refresh spinner.
                if (scrollY == 0) {
                    pullToRefresh.setEnabled(true);
                } else {
                    pullToRefresh.setRefreshing(false);
                    pullToRefresh.setEnabled(false);
                }
            }
        });

        scrollView_p.setVerticalScrollBarEnabled(false);
        scrollView_p.setHorizontalScrollBarEnabled(false);
        loadingView_p.setVisibility(View.VISIBLE);
        // The content stays hidden until data is applied; applyResponseData makes it visible
        // again.
        scrollView_p.setVisibility(View.GONE);

        final WeatherCallback weatherCallback = new WeatherCallback() {
            @Override
            public void callback(final WeatherResponse response) {
                // Every response, null or not, stops the spinner and cancels the pending timeout
                // before deciding what to show.
                pullToRefresh.setRefreshing(false);
                m_handler.removeCallbacks(showReloadView);
                if (response == null) {
                    m_handler.post(showReloadView);
                    return;
                }

                // Posted rather than run inline, so view changes run on the handler's thread even
                // if the collector calls back on another thread.
                scheduleWeatherHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception while filling the page skips the remaining recycler setup
                        // and posts the timeout, which shows the reload view. onLoadCompleted()
                        // still fires afterwards.
                        try {
                            applyResponseData(pageView, response, position, locationData);

                            addHourlyRecyclerView(pageView, response);
                            addDailyRecyclerView(pageView, response);
                            addAirRecyclerView(pageView, response);
                            addWeekRecyclerView(pageView, response);
                        } catch (Exception e) {
                            m_handler.post(showReloadView);
                        }

                        // These run even after a caught exception; the showReloadView posted in
                        // the catch runs after this runnable ends, so its visible error view
                        // replaces the GONE set here.
                        loadingAnim.stop();
                        loadingView_p.setVisibility(View.INVISIBLE);
                        errorView_p.setVisibility(View.GONE);

                        onLoadCompleted();
                    }
                });
            }
        };

        errorView_p.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingAnim.start();
                loadingView_p.setVisibility(View.VISIBLE);
                errorView_p.setVisibility(View.GONE);

                // The reload button repeats the initial request; pull-to-refresh below uses
                // getLocationWeatherData instead.
                if (locationData.isScheduleWeather) {
                    m_weatherMgr.getWeather(weatherCallback, locationData.lat, locationData.lng, 5);
                } else {
                    m_weatherMgr.getWeather(weatherCallback, locationData, true, 5);
                }
            }
        });

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingAnim.start();
                loadingView_p.setVisibility(View.VISIBLE);
                errorView_p.setVisibility(View.GONE);
                m_weatherMgr.getLocationWeatherData(weatherCallback, locationData, true);
            }
        });

        // Schedule entries are fetched by their coordinates; other locations are fetched by
        // passing the whole LocationData.
        if (locationData.isScheduleWeather) {
            m_weatherMgr.getWeather(weatherCallback, locationData.lat, locationData.lng, 5);
        } else {
            m_weatherMgr.getWeather(weatherCallback, locationData, true, 5);
        }

        // The page is added after the fetch starts; the callback touches the views only through a
        // posted runnable.
        container.addView(pageView);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    public void onLoadCompleted() {
        // Hands over the whole position-to-forecast map, not just the page that finished.
        m_onLoadCompletedCallback.onResult(m_currentFcst);
    }

    public void setData(LocationDataArray dataList) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list don't change the pages; a null or empty argument leaves zero pages.
        m_dataList.dataArray.clear();

        if (dataList != null) {
            if (!dataList.dataArray.isEmpty()) {
                m_dataList.dataArray.addAll(dataList.dataArray);
            }
        }

        notifyDataSetChanged();
    }
}
