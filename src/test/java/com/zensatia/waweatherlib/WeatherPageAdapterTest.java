/*
 * Drives a WeatherPageAdapter inside a Robolectric activity against a local weather server and
 * checks what each page shows. The show helper builds the adapter with two callbacks, the second
 * of which stores the map it receives in the loaded field. It then puts the adapter on a
 * ViewPager, hands it the locations and lays the pager out at 480 by 800 so the pages get created.
 * Each test waits on the main looper until loaded fills or a view changes, then reads texts by
 * view id. setUp starts the server and switches the default locale, and tearDown restores the
 * locale and clears the WConfig listener, so each test runs between those two steps.
 */
package com.zensatia.waweatherlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zensatia.quote.LocalHosts;
import com.zensatia.quote.MainLooper;
import com.zensatia.quote.R;
import com.zensatia.waweatherlib.adapter.WeatherPageAdapter;
import com.zensatia.waweatherlib.config.WConfig;
import com.zensatia.waweatherlib.info_service.NewsResultCallback;
import com.zensatia.waweatherlib.model.LocationData;
import com.zensatia.waweatherlib.model.LocationDataArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherPageAdapterTest {
    /**
     * Base address returned by LocalHosts.start; the timeout test puts it back into WConfig after
     * pointing WConfig at another server.
     */
    private String url;
    private Activity activity;
    /**
     * Set by the second callback in show; tests null it before a refresh and wait until it is
     * non-null again, so its change marks a finished fetch.
     */
    private Map<?, ?> loaded;
    /**
     * Counts calls of the listener set in WConfig; the refresh test expects exactly one across the
     * first loads and one pull-to-refresh.
     */
    private int refreshes;
    /**
     * Captured when the test instance is built, before setUp changes the default, so tearDown can
     * restore it.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        url = LocalHosts.start();
        // Celsius: Fahrenheit is for a few countries such as the US.
        Locale.setDefault(Locale.UK);
        // Built after the locale change, so the activity starts under the UK default.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        // Clears the listener so the lambda holding this test instance does not outlive the test.
        WConfig.setOnWeatherListener(null);
    }

    private WeatherPageAdapter show(LocationData... locations) {
        WeatherPageAdapter adapter = new WeatherPageAdapter(activity, activity,
                new NewsResultCallback<Object>() { public void refreshSignal(Object page) { } },
                new NewsResultCallback<Map<?, ?>>() { public void refreshSignal(Map<?, ?> map) { loaded = map; } });
        ViewPager pager = new ViewPager(activity);
        // Keeps pages up to two positions from the current one attached, so both location pages
        // stay available to getPageViewAt.
        pager.setOffscreenPageLimit(2);
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        LocationDataArray data = new LocationDataArray();
        for (LocationData l : locations) data.dataArray.add(l);
        adapter.setData(data);
        // An explicit measure and layout make the ViewPager create its pages; without this no page
        // view would exist for the tests to read.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        return adapter;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Blocks for up to 10000 ms until the condition holds; the label names what is being
        // awaited.
        MainLooper.waitFor("the weather server", 10000, done);
    }

    private static String text(View page, int id) {
        // Throws ClassCastException if the id on that page is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesShowEachLocationsWeatherAndRefresh() throws Exception {
        WConfig.setOnWeatherListener(() -> refreshes++);
        // Two locations: one named with zero coordinates, and one with a null name, coordinates
        // 33.4 and 126.5, and the last flag true.
        final WeatherPageAdapter adapter = show(new LocationData("Seoul", 0, 0, false), new LocationData(null, 33.4, 126.5, true));
        // Two entries in the map mean both fetches have returned.
        waitFor(() -> loaded != null && loaded.size() == 2);

        ViewGroup seoul = adapter.getPageViewAt(0);
        // The main temperature uses the ring-above sign with no unit, while the other temperatures
        // use the degree sign and C, as set by the UK locale.
        assertEquals("21.5\u02da", text(seoul, R.id.temp_main));
        assertEquals("24\u00b0C", text(seoul, R.id.current_tmax));
        assertEquals("17\u00b0C", text(seoul, R.id.current_tmin));
        assertEquals("22\u00b0C", text(seoul, R.id.tv_weather_details_feel_value));
        assertEquals("Rain", text(seoul, R.id.weather_desc));
        assertEquals("3.0 mm", text(seoul, R.id.rain_value));
        assertEquals("SW", text(seoul, R.id.wind_vector));
        assertEquals("2.5\u00b0C", text(seoul, R.id.yesterday_value));
        assertEquals("colder than yesterday", text(seoul, R.id.yesterday_unit));
        assertEquals("Moderate", text(seoul, R.id.weather_details_air_value));
        assertEquals("Rain all day: take an umbrella.", text(seoul, R.id.status_info));
        // For this server response the hourly list holds 4 items and the weekly list holds 7.
        assertEquals(4, ((RecyclerView) seoul.findViewById(R.id.rcv_hourly)).getAdapter().getItemCount());
        assertEquals(7, ((RecyclerView) seoul.findViewById(R.id.rcv_week)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, seoul.findViewById(R.id.scrollview_main).getVisibility());

        // The schedule location is looked up by coordinates: the nearest is Jeju, below zero.
        ViewGroup jeju = adapter.getPageViewAt(1);
        assertEquals("3\u02da", text(jeju, R.id.temp_main));
        assertEquals(View.VISIBLE, jeju.findViewById(R.id.icon_feel_down).getVisibility());
        assertEquals("4.0 cm", text(jeju, R.id.rain_value));
        assertEquals("Very bad", text(jeju, R.id.weather_details_air_value));
        // The stored temperature is -3 while the page text shows 3; the minus sign is carried by
        // the icon_feel_down view checked above.
        assertEquals(-3f, adapter.getCurrentWeatherData(1).temp, 0);

        // Pull to refresh fetches again and tells the host.
        loaded = null;
        // SwipeRefreshLayout keeps its listener in the private mListener field; reading it by
        // reflection lets the test call onRefresh without simulating a swipe.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(seoul.findViewById(R.id.swipeContainer))).onRefresh();
        waitFor(() -> loaded != null);
        assertEquals(1, refreshes);
        assertEquals(View.INVISIBLE, seoul.findViewById(R.id.iv_reload).getVisibility());

        // focusOnCategory scrolls the weekly section to the top.
        adapter.focusOnCategory(seoul, 1);
        // Idling the main looper runs any work queued by focusOnCategory before scrollY is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ScrollView) seoul.findViewById(R.id.scrollview_main)).getScrollY() > 0);
    }

    @Test
    public void failedOrSlowFetchShowsReloadAndRetryLoads() throws Exception {
        // A place name for which the first fetch ends with the reload panel shown.
        LocationData place = new LocationData("Atlantis", 0, 0, false);
        WeatherPageAdapter adapter = show(place);
        ViewGroup page = adapter.getPageViewAt(0);
        View reload = page.findViewById(R.id.ll_reload);
        waitFor(() -> reload.getVisibility() == View.VISIBLE);
        // While the reload panel shows, the small reload icon stays gone.
        assertEquals(View.GONE, page.findViewById(R.id.iv_reload).getVisibility());

        // This is the same LocationData object added to the adapter's data, so the retry fetches
        // for the new name.
        place.name = "Busan";
        page.findViewById(R.id.btn_reload).performClick();
        waitFor(() -> loaded != null);
        assertEquals("25\u02da", text(page, R.id.temp_main));
        assertEquals(View.GONE, reload.getVisibility());
        // No difference from the server and no temperature kept from yesterday: the row hides.
        assertEquals(View.GONE, page.findViewById(R.id.tv_yesterday).getVisibility());

        // A server that never answers: after 10 s the reload view shows.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            WConfig.setServerUrl("http://127.0.0.1:" + silent.getLocalPort());
            page = show(new LocationData("Seoul", 0, 0, false)).getPageViewAt(0);
            // Advances the main looper clock by 9 s and the panel must still be hidden; one more
            // second reaches the 10 s limit and shows it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            assertEquals(View.GONE, page.findViewById(R.id.ll_reload).getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, page.findViewById(R.id.ll_reload).getVisibility());
        } finally {
            // Restores the server address for later tests even if an assertion above fails.
            WConfig.setServerUrl(url);
        }
    }
}
