/*
 * Stand-in for the maker's ad mediation library: its adapter of the "coupang" shopping-ad network
 * (not in the tree). It fetches the unit's products from the ad server (GET /coupang/banner?id=,
 * the host being common.Config's), shows the first with the slot's CTA text, and on a tap opens the
 * product link and reports the click and the reward.
 */
package com.zensatia.ads.mediation.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.zensatia.ads.mediation.AdContext;
import com.zensatia.ads.mediation.RewardSession;
import com.zensatia.ads.mediation.common.Config;

import org.json.JSONObject;

public class CoupangAdView extends BaseAdView {
    private TextView banner;

    public CoupangAdView(Context context) {
        super(context);
    }

    public static void onInit(Context context, AdContext adContext) {
    }

    @Override
    public void load(AdContext adContext) {
        String unit = adContext.getExtraValue("id");
        String cta = adContext.getExtraValue("cta_reward_available");
        String color = adContext.getExtraValue("cta_txtcolor");
        Handler main = new Handler(Looper.getMainLooper());
        notifyRequest();
        new Thread(() -> {
            try {
                JSONObject item = new JSONObject(Config.get("/coupang/banner?id=" + Uri.encode(unit)))
                        .getJSONArray("items").getJSONObject(0);
                main.post(() -> show(item.optString("id"), item.optString("title"), item.optString("link"), cta, color));
            } catch (Exception e) {
                main.post(() -> notifyFailed(String.valueOf(e.getMessage())));
            }
        }, "coupang-load").start();
    }

    private void show(String id, String title, String link, String cta, String color) {
        removeAllViews();
        banner = new TextView(getContext());
        banner.setText(cta == null ? title : title + "  " + cta);
        try {
            if (color != null) banner.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException ignored) {
            // the default colour stays
        }
        banner.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (RuntimeException ignored) {
                // no browser
            }
            notifyClicked();
            RewardSession session = new RewardSession();
            session.id = id;
            notifyRewarded(session);
        });
        addView(banner);
        notifyLoaded();
    }
}
