/*
 * Shows one native ad from the rfp SDK as an inflated banner with title, description and icon
 * inside this BaseAdView, and reports its progress through the notify methods. The first load
 * creates an RfpSession from the "id" extra and attaches a single listener, which later loads
 * reuse. When ads arrive, only the first one is rendered: a new layout is inflated and added,
 * registered with the session, then given a click handler that forwards to the session. onCreated
 * resets RfpManager for the "app.id" extra, and onDestroy detaches the listener so that the next
 * load builds a new session.
 */
package com.zensatia.ads.mediation.adapter;

import rfp.core.RfpManager;

import rfp.session.RfpSession;
import rfp.session.RfpListener;

import app.ad.AdDelivery;
import app.ad.AdDisplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.zensatia.ads.mediation.AdContext;
import com.zensatia.ads.mediation.AdManager;
import com.zensatia.ads.mediation.adapter.freakout.R;

import java.util.List;

public class FreakoutIDAdView extends BaseAdView {

    private final static String LOGTAG = "FreakoutIDAdView";
    protected RfpSession adPlacer;
    private LinearLayout adView;

    public FreakoutIDAdView(@NonNull Context context) {
        super(context);
    }

    public static void onInit(Context activity, AdContext adContext) {
        AdManager.enableMediationTracker(true);
    }

    /**
     * setAdViewBanner must run first because it inflates adView; without it,
     * updateAdViewBannerClickListener returns early and the banner gets no click handler.
     */
    private void onLoadRFPModel(AdDisplay model) {
        setAdViewBanner(model);

        //고객이 광고 배너를 등록 해야하는경우 아래와 같이 sdk 로 광고 운용 정보 보내야합니다.
        adPlacer.registerView(model);
        updateAdViewBannerClickListener(model);
    }

    public void initAdPlacerAndBanner(AdContext adContext) {

        String id = adContext.getExtraValue("id");

        this.adPlacer = RfpManager.getTracker(getContext(), id); //광고 생성 클래스
        this.adPlacer.setListener(new RfpListener() {
            AdDisplay model;

            @Override
            public void onAdClicked(String adId) {
                notifyClicked();
            }

            @Override
            public void onAdsLoaded(List<? extends AdDisplay> list) {

                // Only the first delivered ad is shown; an empty list is reported as a failure.
                if (list.size() > 0) {
                    model = list.get(0);
                    onLoadRFPModel(model);
                    notifyLoaded();
                } else {
                    notifyFailed();
                }
            }



            public void onAdImageLoadedFail(String s,  String exception) {
            }

            @Override
            public void onAdsLoadedFail(String message) {
                notifyFailed();
            }

            public void onAdMainImageLoaded(String s) {
            }
        });
    }

    void initAdViewBanner() {
        LinearLayout ui = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.freakout_native_ad, null, false);
        ui.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        adView = ui;
    }

    @Override
    public void load(@NonNull AdContext adContext) {

        // removeAllViews below detaches the previous banner, so every request starts from an empty
        // container.
        if (this.adView != null) {
            adView = null;
        }

        removeAllViews();


        // The "id" extra is read only when a session is built; later contexts reuse the existing
        // session.
        if (this.adPlacer == null) {
            initAdPlacerAndBanner(adContext);
        }
        this.adPlacer.loadAd();

        notifyRequest();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onClear() {

        if (adView != null) {
            removeView(adView);
            adView = null;
        }

    }

    @Override
    public void onDestroy() {

        if (adView != null) {
            removeView(adView);
            adView = null;
        }

        if (adPlacer != null) {
            // The next load then creates a new tracker; the old one reports nothing more.
            adPlacer.setListener(null);
            adPlacer = null;
        }

        super.onDestroy();
    }

    void setAdViewBanner(AdDisplay model) {
        initAdViewBanner();

        TextView title = (TextView) adView.findViewById(R.id.na_title);
        title.setText(model.getTitle());

        TextView desc = (TextView) adView.findViewById(R.id.na_desc);
        desc.setText(model.getDescription());

        ImageView icon = (ImageView) adView.findViewById(R.id.na_icon);
        // The model must also implement AdDelivery for this cast to succeed; Glide loads the
        // creative URL into the icon asynchronously.
        Glide.with(this).load(((AdDelivery) model).getCreativeUrl()).into(icon);


        if (model.getCtaText() != null) {
            TextView more = (TextView) adView.findViewById(R.id.moreAction);
            more.setText(model.getCtaText());
        }

        // Each call adds a newly inflated layout, so earlier banners must be removed first.
        addView(adView);
    }

    void updateAdViewBannerClickListener(AdDisplay model) {
        if (adView == null) {
            return;
        }

        adView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the model this banner was built from, so a click reports that ad.
                adPlacer.clickAd(model); //광고 클릭시 호출
            }
        });
    }

    @Override
    public void onCreated(@NonNull AdContext adContext) {
        super.onCreated(adContext);
        String app_id = adContext.getExtraValue("app.id");
        RfpManager.reset(getContext(), app_id);
    }
}
