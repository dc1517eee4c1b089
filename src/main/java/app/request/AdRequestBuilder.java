/*
 * Builds the request that asks the ad server for an ad, from the slot settings in AdData and
 * device values read through DeviceInfo. buildRequest chooses the form by server type. For
 * "ad_plus" it makes a short plain query of slot ids and fixed SDK values. For any other type it
 * makes a long key=value query, passes it through Crypto and returns it encrypted. buildJsonBody
 * gives the matching JSON body for "ad_plus" and an empty string for other types, while getInitUrl
 * builds a separate plain URL for the init call. Each query builder replaces the shared params
 * list before filling it, so the list only ever holds the pairs of the last query built.
 */
package app.request;

import app.util.ApiConfig;
import app.util.Crypto;
import app.util.SdkUtils;
import app.util.Logger;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.mmc.man.data.AdData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdRequestBuilder.java
 * 결과 파라미터 URL 생성
 */
public class AdRequestBuilder{
    /**
     * Read only to create DeviceInfo and for the READ_PHONE_STATE check in buildJsonBody.
     */
    private Context context = null;
    /**
     * Reassigned at the start of every query builder, so pairs from one build never leak into the
     * next; list order is the order of pairs in the query string.
     */
    private ArrayList<RequestParam> params = new ArrayList<>();
    /**
     * Supplies slot ids, sizes and user fields, plus the switches (server type, request mode, api
     * mode, location and phone flags) that decide which pairs are sent.
     */
    private AdData adData;

    public AdRequestBuilder(Context context, AdData adData) {
        this.context = context;
        this.adData = adData;
    }


    /**
     * Full ad query for every server type except "ad_plus". Pairs are appended in a fixed order:
     * slot ids, ids, app, size, targeting, video, device, network, location and format. The joined
     * string then goes through encryptQuery with URL encoding on, so the caller gets either an
     * encrypted query or a RuntimeException.
     */
    private String buildAdQuery(String adid, String sid, String puid, boolean adidChange, String placementName) {
        params = new ArrayList<>();
        // Each DeviceInfo getter queries the system when called, so the values reflect the moment
        // this query is built.
        DeviceInfo paramInfo = new DeviceInfo(context, adData);

        params.add(new RequestParam("a_publisher", String.valueOf(adData.getPublisher())));
        params.add(new RequestParam("a_media", String.valueOf(adData.getMedia())));
        params.add(new RequestParam("a_section", String.valueOf(adData.getSection())));

        // d_adid falls back to sid when SdkUtils.isEmpty reports adid empty, so the key is always
        // present.
        if(!SdkUtils.isEmpty(adid)){
            params.add(new RequestParam("d_adid", adid ));
        }else{
            params.add(new RequestParam("d_adid", sid));
        }
        // Unlike d_adid, d_sdid is left out entirely when sid is empty.
        if(!SdkUtils.isEmpty(sid)) {
            params.add(new RequestParam("d_sdid", sid));
        }
        // A caller-set app name wins and is encoded here; otherwise DeviceInfo.getAppName supplies
        // the label, which it has already encoded.
        if(!SdkUtils.isEmpty(adData.getAppName())){
            params.add(new RequestParam("d_app_name", SdkUtils.encode(adData.getAppName())));
        }else{
            params.add(new RequestParam("d_app_name", paramInfo.getAppName()));
        }

        // Same rule as the app name: a set app id is encoded here, and the DeviceInfo fallback
        // arrives already encoded.
        if(!SdkUtils.isEmpty(adData.getAppId())){
            params.add(new RequestParam("d_app_id", SdkUtils.encode(adData.getAppId())));
        }else{
            params.add(new RequestParam("d_app_id", paramInfo.getAppId()));
        }

        params.add(new RequestParam("d_app_ver", paramInfo.getVersionName()));

        params.add(new RequestParam("i_banner_w", String.valueOf(adData.getAdAreaWidth())));
        params.add(new RequestParam("i_banner_h", String.valueOf(adData.getAdAreaHeight())));

        params.add(new RequestParam("i_inter_multi", "N"));
        // The value is an Integer; toQueryString turns it into text by concatenation, giving
        // d_os_index=3.
        params.add(new RequestParam("d_os_index", 3));

        // 키워드
        if(!SdkUtils.isEmpty(adData.getKeyword())){
            // The keyword, age, email, account and gender pairs are each added only when
            // non-empty, and they go into the query as given, with no encoding step here.
            params.add(new RequestParam("keyword",adData.getKeyword()));
        }

        // 나이
        if(!SdkUtils.isEmpty(adData.getUserAge())){
            params.add(new RequestParam("u_age",adData.getUserAge()));
        }

        // 이메일
        if(!SdkUtils.isEmpty(adData.getUserEmail())){
            params.add(new RequestParam("m2_ml_email",adData.getUserEmail()));
        }

        // 계정
        if(!SdkUtils.isEmpty(adData.getAccount())){
            params.add(new RequestParam("u_ml_id",adData.getAccount()));
        }

        // 성별
        if(!SdkUtils.isEmpty(adData.getUserGender())){
            params.add(new RequestParam("u_gender", adData.getUserGender()));
        }
        // Always sent, even when unset, as whatever String.valueOf gives for the stored level.
        params.add(new RequestParam("u_age_level", String.valueOf(adData.getUserAgeLevel())));

        //request id
        params.add(new RequestParam("i_request_id", SdkUtils.createRequestId()));

        // 비디오 지면인 경우
        if ("4".equals(adData.getApiMode())) {
            // Api mode "4" sends the ad area size as the video size, plus vcode and video category
            // when each is non-null and non-empty.
            params.add(new RequestParam("i_video_w", String.valueOf(adData.getAdAreaWidth())));
            params.add(new RequestParam("i_video_h", String.valueOf(adData.getAdAreaHeight())));
            if (adData.getvCode() != null && !"".equals(adData.getvCode())) {
                params.add(new RequestParam("m_vcode", adData.getvCode()));
            }
            if (adData.getvCategory() != null && !"".equals(adData.getvCategory())) {
                params.add(new RequestParam("i_video_category", adData.getvCategory()));
            }
        }else if("2".equals(adData.getApiMode())){
            // Modes "2" and "3" share one rule: a width below 640 is sent as is, and any width of
            // 640 or more is sent as 1024. For example, a 720x1280 area goes out as i_video_w=1024
            // and i_video_h=1280; the height is never changed. Any other mode sends no video size.
            if(adData.getAdAreaWidth() < 640){
                params.add(new RequestParam("i_video_w", String.valueOf(adData.getAdAreaWidth())));
                params.add(new RequestParam("i_video_h", String.valueOf(adData.getAdAreaHeight())));
            }else{
                params.add(new RequestParam("i_video_w", "1024"));
                params.add(new RequestParam("i_video_h", String.valueOf(adData.getAdAreaHeight())));
            }
        }else if("3".equals(adData.getApiMode())){
            if(adData.getAdAreaWidth() < 640){
                params.add(new RequestParam("i_video_w", String.valueOf(adData.getAdAreaWidth())));
                params.add(new RequestParam("i_video_h", String.valueOf(adData.getAdAreaHeight())));
            }else{
                params.add(new RequestParam("i_video_w", "1024"));
                params.add(new RequestParam("i_video_h", String.valueOf(adData.getAdAreaHeight())));
            }
        }

        // 디바이스정보영역
        params.add(new RequestParam("d_screen", paramInfo.getDeviceType()));
        // Maker and model arrive with spaces removed; the carrier is upper-cased without spaces,
        // or "-" when unknown.
        params.add(new RequestParam("d_maker", paramInfo.getManufacturer()));
        params.add(new RequestParam("d_model", paramInfo.getModel()));
        params.add(new RequestParam("d_carrier", paramInfo.getCarrier()));
        params.add(new RequestParam("d_os", paramInfo.getOsName()));
        params.add(new RequestParam("d_osv", paramInfo.getOsVersion()));
        // Index 0 is the width and index 1 the height; both are 0 when no default display is
        // found.
        params.add(new RequestParam("d_w", String.valueOf(paramInfo.getScreenSize()[0])));
        params.add(new RequestParam("d_h", String.valueOf(paramInfo.getScreenSize()[1])));
        params.add(new RequestParam("d_densty", String.valueOf(paramInfo.getDensity())));
        params.add(new RequestParam("d_orientation", paramInfo.getOrientation()));
        params.add(new RequestParam("d_language", paramInfo.getLanguage()));
        // These four pairs are sent only when the phone flag is "1". If a getter throws, the pairs
        // added before it stay, the rest are skipped, the error is logged and the build goes on.
        try {
            if("1".equals(adData.isReadPhone())) {
                params.add(new RequestParam("d_network_index", paramInfo.getNetworkInfo()[0]));
                params.add(new RequestParam("d_network", paramInfo.getNetworkInfo()[1]));
                // getTeleInfo(0) gives the first three characters of the operator code and (1) the
                // rest, e.g. "310260" gives "310" and "260".
                params.add(new RequestParam("d_mcc", paramInfo.getTeleInfo(0)));
                params.add(new RequestParam("d_mnc", paramInfo.getTeleInfo(1)));
            }
        }catch(Exception e){
            Logger.error("apimanager.makeOriginAd : "+Log.getStackTraceString(e));
        }
        // The d_sdk_date, d_sdk_minsdk and d_sdk_targetsdk literals are repeated in buildPlusQuery
        // and buildJsonBody; change all three places together.
        params.add(new RequestParam("d_sdk_v", paramInfo.getSdkVersion()));
        params.add(new RequestParam("d_sdk_date", "20230919"));
        params.add(new RequestParam("d_sdk_minsdk", "19"));
        params.add(new RequestParam("d_sdk_targetsdk", "33"));
        // 1 only when the location flag is "1", otherwise 0.
        params.add(new RequestParam("u_gps_flag", paramInfo.getGpsFlag()));
        // Coordinates need the location flag "1"; when GeoLocation holds no value, DeviceInfo
        // returns "0.0" for that coordinate.
        if("1".equals(adData.isLocation())){
            if(!SdkUtils.isEmpty(paramInfo.getLatitude())) {
                params.add(new RequestParam("d_geo_lat", paramInfo.getLatitude()));
            }
            if(!SdkUtils.isEmpty(paramInfo.getLongitude())) {
                params.add(new RequestParam("d_geo_lon", paramInfo.getLongitude()));
            }
        }
        params.add(new RequestParam("d_used_type", paramInfo.getSdkType()));
        //puid
        params.add(new RequestParam("d_puid", puid));
        //리치미디어 미지원
        params.add(new RequestParam("i_rich_flag", "0"));
        // Only a video slot (api mode "4") requested with placementName "ssp" asks for XML; every
        // other combination asks for JSON.
        if("4".equals(adData.getApiMode()) && "ssp".equals(placementName)) {
            params.add(new RequestParam("i_response_format", "xml"));
        } else {
            params.add(new RequestParam("i_response_format", "json"));
        }
        //네이티브 애셋 모듈 사용여부
        params.add(new RequestParam("i_native_asset", adData.isNativeAssetModule()));
        //스토어 URL
        String enUrl ="";
        // The store URL is URL-encoded as EUC-KR so it can sit inside the query. If encoding
        // throws, the error is logged and the pair is still added with an empty value.
        if(!"".equals(adData.getStoreUrl())){
            try{
                enUrl = URLEncoder.encode(adData.getStoreUrl(),"EUC-KR");
            }catch(Exception e){
                Logger.error("makeOriginAd2 : "+ Log.getStackTraceString(e));
            }
            params.add(new RequestParam("i_app_storeurl", enUrl));
        }
        //external파라매터 추가
        if(!SdkUtils.isEmpty(adData.getExternal())) {
            // toQueryString writes this value without its key, so it can carry ready-made pairs of
            // its own.
            params.add(new RequestParam("external", adData.getExternal()));
        }

        String encryptedQuery = "";
        try{
            //암호화 적용
            encryptedQuery = encryptQuery(toQueryString(params), true);
        }catch(Exception e){
            // UnsupportedEncodingException and any other failure from encryption become unchecked,
            // which is why buildRequest declares no throws.
            throw new RuntimeException(e);
        }

        return encryptedQuery;
    }

    //init_info 파라메터
    private String buildInitQuery(String adid) {
        // The init query stays unencrypted. d_adid is left out when adid is empty, then
        // d_os_index=3 and i_response_format=json follow, e.g.
        // d_adid=abc&d_os_index=3&i_response_format=json.
        params = new ArrayList<>();

        if(!SdkUtils.isEmpty(adid)){
            params.add(new RequestParam("d_adid", adid));
        }
        params.add(new RequestParam("d_os_index", 3));
        params.add(new RequestParam("i_response_format", "json"));

        return toQueryString(params);
    }

    /**
     * Plain, unencrypted query for the "ad_plus" server: slot ids under the short keys pub, media
     * and section, plus fixed SDK values. Device and user data for that server travel in
     * buildJsonBody instead.
     */
    private String buildPlusQuery() {
        params = new ArrayList<>();

        params.add(new RequestParam("pub", String.valueOf(adData.getPublisher())));
        params.add(new RequestParam("media", String.valueOf(adData.getMedia())));
        params.add(new RequestParam("section", String.valueOf(adData.getSection())));

        params.add(new RequestParam("d_sdk_date", "20230919"));
        params.add(new RequestParam("d_sdk_minsdk", "19"));
        params.add(new RequestParam("d_sdk_targetsdk", "33"));
        params.add(new RequestParam("used_type", "and_sdk"));

        return toQueryString(params);
    }

    /**
     * "ad_plus" gets the plus query and ignores every argument; any other server type gets the
     * encrypted full query. Only the query part is returned, with no host or path prepended.
     */
    public String buildRequest(String adid, String sid, String puid, boolean adidChange, String placementName) {
        return "ad_plus".equals(adData.getServerType()) ? buildPlusQuery()
                : buildAdQuery(adid, sid, puid, adidChange,placementName);
    }

    /**
     * In dev request mode ApiConfig.devUrl is used; otherwise ApiConfig.baseUrl. e_version=2
     * always follows the query.
     */
    public String getInitUrl(String adid, boolean adidChange) {
        String query = buildInitQuery(adid);
        StringBuilder sb = new StringBuilder();
        if("dev".equals(adData.getRequestmode())) {
            sb.append(ApiConfig.devUrl);
        }else{
            sb.append(ApiConfig.baseUrl);
        }
        sb.append("/init_info.mezzo");
        // The query here is plain text, unlike the encrypted ad query; the '/' before '?' is part
        // of the URL form.
        sb.append("/?" + query + "&e_version=2");
        return sb.toString();
    }

    /**
     * 데이터 암호화
     */
    public String encryptQuery(String query, boolean urlEncode) throws UnsupportedEncodingException {
        // The full unencrypted URL for the chosen host is logged before encryption, then the
        // encrypted text and its decrypted form; only enParam is returned.
        if("dev".equals(adData.getRequestmode())) {
            Logger.debug("## 암호화 적용 전(full url) : " + ApiConfig.devUrl + "/get_ad.mezzo/?" + query + "&e_version=2\n\n");
        }else{
            Logger.debug("## 암호화 적용 전(full url) :" +ApiConfig.baseUrl+"/get_ad.mezzo"+"/?"+query+"&e_version=2"+"\n\n");
        }
        // The same urlEncode setting goes to both encrypt and decrypt, so the logged decryption
        // matches how the query was encrypted.
        String enParam = Crypto.encrypt(query, urlEncode);
        Logger.debug(">>>암호화 :" + enParam + "\n\n");
        Logger.debug(">>>복호화 :" + Crypto.decrypt(enParam, urlEncode) + "\n\n");
        return enParam;
    }

    /**
     * Joins pairs in list order as key=value with '&' between them and no encoding; an empty list
     * gives an empty string. Every element must be a RequestParam, otherwise the cast throws
     * ClassCastException. Values become text by concatenation, so a null value prints as "null".
     */
    public String toQueryString(ArrayList list) {
        int length = list.size();
        RequestParam pair = null;

        StringBuilder sb = new StringBuilder();
        StringBuilder pairSb = null;

        for (int i = 0; i < length; i++) {
            pair = (RequestParam) list.get(i);
            pairSb = new StringBuilder();

            // The separator goes before every pair except the first, so there is no leading or
            // trailing '&'.
            if (i > 0){
                sb.append("&");
            }

            // external 값은 키 없이 그대로 붙인다
            if ("external".equals(pair.getKey()) && !"ad_plus".equals(adData.getServerType())) {
                // Outside "ad_plus", external is appended as its raw value, e.g. a value "x=1&y=2"
                // yields "...&x=1&y=2". For "ad_plus" the value is written as external=value.
                pairSb.append(pair.getValue());
            } else {
                pairSb.append(pair.getKey() + "=" + pair.getValue());
            }
            sb.append(pairSb.toString());
        }
        return sb.toString();
    }

    /**
     * json body 생성
     */
    public String buildJsonBody(String adid, String sid, String puid, boolean adidChange) throws JSONException {
        // Only the "ad_plus" server takes a JSON body; other types get "" because their data
        // travels in the encrypted query. The body nests device, geo, app, ad, user and ext
        // objects beside the request id and used_type.
        if(!"ad_plus".equals(adData.getServerType())) {
            return "";
        }

        // Same OS index as d_os_index in the query builders.
        final int OS_INDEX = 3;
        DeviceInfo paramInfo = new DeviceInfo(context, adData);
        JSONObject body = new JSONObject();
        body.put("id", adData.getRequestId());
        body.put("used_type", "and_sdk");

        // device 영역
        JSONObject device = new JSONObject();
        // adid is tested only against "", unlike the SdkUtils.isEmpty check in buildAdQuery. When
        // adidChange is true, adid gets a '+' prefix, so "abc" becomes "+abc"; an empty adid sends
        // sid in its place.
        if(!"".equals(adid)) {
            device.put("adid", adidChange ? "+" + adid : adid);
        }else{
            device.put("adid", sid);
        }
        device.put("sid", sid);
        device.put("puid", puid);
        device.put("os_type", OS_INDEX);
        device.put("os_name", paramInfo.getOsName());
        device.put("os_ver", paramInfo.getOsVersion());
        device.put("manufacturer", paramInfo.getManufacturer());
        device.put("model", paramInfo.getModel());
        Logger.debug("MzConfig.send adidChange " + adidChange );
        Logger.debug("MzConfig.send adid " + adid );
        Logger.debug("MzConfig.send sid " + sid );
        Logger.debug("MzConfig.send device " + device.toString() );


        // Network, mcc and mnc fields need both the phone flag "1" and a granted READ_PHONE_STATE;
        // mcc and mnc also need API level 24 (N) or higher.
        if ("1".equals(adData.isReadPhone())){
            if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                device.put("network_type", paramInfo.getNetworkInfo()[0]);
                device.put("network", paramInfo.getNetworkInfo()[1]);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    device.put("mcc", paramInfo.getTeleInfo(0));
                    device.put("mnc", paramInfo.getTeleInfo(1));
                }
            }
        }

        // Carrier, screen, locale and SDK fields are always sent, using the same fixed SDK
        // literals as the query builders.
        device.put("carrier", paramInfo.getCarrier());
        device.put("w", String.valueOf(paramInfo.getScreenSize()[0]));
        device.put("h", String.valueOf(paramInfo.getScreenSize()[1]));
        device.put("densty", String.valueOf(paramInfo.getDensity()));
        device.put("orientation", paramInfo.getOrientation());
        device.put("language", paramInfo.getLanguage());
        device.put("sdk_ver", paramInfo.getSdkVersion());
        device.put("sdk_date", "20230919");
        device.put("sdk_minsdk", "19");
        device.put("sdk_targetsdk", "33");
        body.put("device", device);

        // geo, country 영역
        JSONObject geo = new JSONObject();

        // lat and lon need the location flag "1", but country from the default locale, e.g. "US",
        // is always present.
        if("1".equals(adData.isLocation())){
            if(!SdkUtils.isEmpty(paramInfo.getLatitude())) {
                geo.put("lat", paramInfo.getLatitude());
            }
            if(!SdkUtils.isEmpty(paramInfo.getLongitude())) {
                geo.put("lon", paramInfo.getLongitude());
            }
        }

        geo.put("country", Locale.getDefault().getCountry());
        body.put("geo", geo);
        // app 영역
        JSONObject app = new JSONObject();
        // Raw package name, not the encoded value used for d_app_id, or "-" if the lookup fails.
        app.put("id", paramInfo.getPackageName());
        app.put("ver", paramInfo.getVersionName());
        app.put("name", paramInfo.getAppName());

        String enUrl = "";
        // Same EUC-KR store URL encoding as in buildAdQuery; a failed encoding leaves store_url
        // empty.
        if(!"".equals(adData.getStoreUrl())){
            try{
                enUrl = URLEncoder.encode(adData.getStoreUrl(),"EUC-KR");
            }catch(Exception e){
                Logger.error("makeOriginAd2 : "+ Log.getStackTraceString(e));
            }
            app.put("store_url", enUrl);
        }

        body.put("app", app);
        //ad 영역
        JSONObject ad = new JSONObject();
        // Same per-mode size rules as the query: mode "4" sends the area size plus optional vcode
        // and category and rich_flag 0. Modes "2" and "3" send widths of 640 or more as "1024",
        // and any other mode sends the area size as is. Sizes are strings, while rich_flag is the
        // number 0.
        if ("4".equals(adData.getApiMode())) {
            ad.put("w", String.valueOf(adData.getAdAreaWidth()));
            ad.put("h", String.valueOf(adData.getAdAreaHeight()));

            if (adData.getvCode() != null && !"".equals(adData.getvCode())) {
                ad.put("vcode", String.valueOf(adData.getvCode()));
            }
            if (adData.getvCategory() != null && !"".equals(adData.getvCategory())) {
                ad.put("video_category", String.valueOf(adData.getvCategory()));
            }

            ad.put("rich_flag", Integer.parseInt("0"));

        } else if("2".equals(adData.getApiMode())){
            if(adData.getAdAreaWidth() < 640){
                ad.put("w", String.valueOf(adData.getAdAreaWidth()));
            }else{
                ad.put("w", "1024");
            }
            ad.put("h", String.valueOf(adData.getAdAreaHeight()));


        } else if("3".equals(adData.getApiMode())){
            if(adData.getAdAreaWidth() < 640){
                ad.put("w", String.valueOf(adData.getAdAreaWidth()));
            }else{
                ad.put("w", "1024");
            }
            ad.put("h", String.valueOf(adData.getAdAreaHeight()));

        } else {
            ad.put("w", String.valueOf(adData.getAdAreaWidth()));
            ad.put("h", String.valueOf(adData.getAdAreaHeight()));
        }

        body.put("ad", ad);
        //user 영역
        JSONObject user = new JSONObject();
        user.put("age_level", adData.getUserAgeLevel());
        // gps_flag is the number 1 or 0 from the location flag.
        user.put("gps_flag", paramInfo.getGpsFlag());
        body.put("user", user);
        // ext
        JSONObject ext = new JSONObject();

        // 키워드
        if (!SdkUtils.isEmpty(adData.getKeyword())) {
            // Only the keyword goes into ext; ext itself is always present, as {} when no keyword
            // is set.
            ext.put("keyword", adData.getKeyword());
        }
        body.put("ext", ext);
        return body.toString();
    }

}
