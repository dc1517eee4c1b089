/*
 * Checks the ad request builder. For a dev slot, its query is encrypted and carries the slot, app,
 * video size and location fields, and its init URL starts with the local dev host. For the ad_plus
 * server type, the query is plain and the details move into a JSON body. The location is static,
 * so it is set in slot() and reset after each test.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;

import app.util.Crypto;
import com.mmc.man.data.AdData;
import com.zensatia.quote.LocalHosts;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdRequestBuilderTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static AdData slot() {
        AdData d = new AdData();
        d.publisher = "100";
        d.media = "200";
        d.section = "300";
        d.appName = "My App";
        d.adAreaWidth = 720;
        d.adAreaHeight = 1280;
        d.apiMode = "2";
        d.location = "1";
        d.keyword = "news";
        d.userAgeLevel = 2;
        d.requestmode = "dev";
        d.requestId = "r1";
        // A negative, fractional latitude checks that the sign and decimals survive into the query
        // and body.
        GeoLocation.latitude = -33.5;
        GeoLocation.longitude = 151.25;
        return d;
    }

    @After
    public void clearGeo() {
        GeoLocation.latitude = 0;
        GeoLocation.longitude = 0;
    }

    @Test
    public void encodedQueryAndInitUrlOnDevHost() throws Exception {
        // Starts the local hosts and returns the base that the init URL must begin with.
        String host = LocalHosts.start();
        AdRequestBuilder b = new AdRequestBuilder(ctx, slot());

        // The encrypted query is decrypted before it is checked; the space in the app name becomes
        // a plus.
        String query = Crypto.decrypt(b.buildRequest("ad1", "s1", "p1", false, "banner"), true);
        assertTrue(query, query.startsWith("a_publisher=100&a_media=200&a_section=300&d_adid=ad1&d_sdid=s1"
                + "&d_app_name=My+App&d_app_id=com.zensatia.quote&"));
        // The video width is 1024 although the slot's width is 720, while the height 1280 is kept.
        assertTrue(query, query.contains("&i_video_w=1024&i_video_h=1280&"));
        assertTrue(query, query.contains("&d_geo_lat=-33.5&d_geo_lon=151.25&"));
        assertEquals(host + "/init_info.mezzo/?d_adid=ad1&d_os_index=3&i_response_format=json&e_version=2",
                b.getInitUrl("ad1", false));
    }

    @Test
    public void adPlusGivesPlainQueryAndJsonBody() throws Exception {
        AdData d = slot();
        d.serverType = "ad_plus";
        // A device without wifi still gives its network fields.
        d.readPhone = "1";
        // Removes wifi info and grants the phone state permission, so the network fields are read
        // without wifi.
        shadowOf(ctx.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf((android.app.Application) ctx).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AdRequestBuilder b = new AdRequestBuilder(ctx, d);

        // For this server type the query holds only the slot ids and fixed fields; the device and
        // app details go into the JSON body.
        assertEquals("pub=100&media=200&section=300&d_sdk_date=20230919&d_sdk_minsdk=19&d_sdk_targetsdk=33"
                + "&used_type=and_sdk", b.buildRequest("ad1", "s1", "p1", true, "banner"));
        JSONObject body = new JSONObject(b.buildJsonBody("ad1", "s1", "p1", true));
        assertEquals("r1", body.getString("id"));
        // The body's device id is the ad id with a plus in front.
        assertEquals("+ad1", body.getJSONObject("device").getString("adid"));
        assertTrue(body.getJSONObject("device").has("network_type"));
        JSONObject geo = body.getJSONObject("geo");
        assertEquals("-33.5", geo.getString("lat"));
        // The geo object holds the latitude as a string and has no city key.
        assertFalse(geo.has("city"));
        assertEquals("com.zensatia.quote", body.getJSONObject("app").getString("id"));
        assertEquals("1024", body.getJSONObject("ad").getString("w"));
        assertEquals(2, body.getJSONObject("user").getInt("age_level"));
        assertEquals("news", body.getJSONObject("ext").getString("keyword"));
    }
}
