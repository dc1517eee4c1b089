/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the client of the SDK's lucky-box (attendance) server.
 * attend() asks the SDK's ad server (ZenvitecSdk.setServerUrl: GET /zenvitec/native?unit_id=&user_id=) for the
 * unit's box: its text after attending ("post_cta_text") and its two ads ("cpc_ad", "post_ad").
 */
package com.zenvitec.buzzad.benefit.base.internal.luckybox.presentation;

import com.zenvitec.buzzad.benefit.base.internal.luckybox.domain.model.LuckyBoxDetail;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.sdk.ZenvitecSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class LuckyBoxService {

    /** An attended box: its detail, the CPC ad and the ad shown after attending (null when none). */
    public static class Attendance {
        public final LuckyBoxDetail detail;
        public final NativeAd cpcAd;
        public final NativeAd postAd;

        Attendance(LuckyBoxDetail detail, NativeAd cpcAd, NativeAd postAd) {
            this.detail = detail;
            this.cpcAd = cpcAd;
            this.postAd = postAd;
        }
    }

    /** Blocks on the network; a unit without a box throws FileNotFoundException. */
    public Attendance attend(String unitId) throws IOException, JSONException {
        JSONObject box = new JSONObject(ZenvitecSdk.get("/zenvitec/native?unit_id=" + unitId));
        return new Attendance(new LuckyBoxDetail(box.optString("post_cta_text")),
                ad(box.optJSONObject("cpc_ad")), ad(box.optJSONObject("post_ad")));
    }

    private static NativeAd ad(JSONObject o) {
        return o == null ? null : new NativeAd(o.optString("call_to_action"), o.optInt("reward"));
    }
}
