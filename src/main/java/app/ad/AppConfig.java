/*
 * Holds app settings parsed from the "appconf" object of a server response. DEFAULT keeps the
 * built-in values: a 60.0 HTTP timeout, a 3.0 retry interval and a 100 MB video cache.
 */
package app.ad;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    public static final AppConfig DEFAULT = new AppConfig();
    //http timeout while making request to the server
    private double httpTimeout = 60.0;
    //time for app config retry
    private double retryInterval = 3.0;
    private int videoCacheSizeMb = 100;

    /**
     * http_timeout and appconf_retry_interval are required, and getDouble throws if either is
     * missing; video_cache_size_mb is optional and falls back to 100.
     */
    public static AppConfig parse(String json) throws JSONException {
        JSONObject jo = new JSONObject(json).getJSONObject("appconf");
        AppConfig conf = new AppConfig();
        conf.httpTimeout = jo.getDouble("http_timeout");
        conf.retryInterval = jo.getDouble("appconf_retry_interval");
        conf.videoCacheSizeMb = jo.optInt("video_cache_size_mb", conf.videoCacheSizeMb);

        return conf;
    }


    public double getHttpTimeout() {
        return httpTimeout;
    }
}
