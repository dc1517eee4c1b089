/*
 * Adapts a ZenvitecSdk native ad to this BaseAdView. onInit initializes the SDK once from an
 * Activity and sets a user profile built from estimated age and gender. On first use, load builds
 * a BannerView from the context's extras and binds it with a reward listener, then asks its binder
 * to load, reporting request, failure and load through the notify methods. The BannerView stays
 * hidden until an ad arrives, and onDestroy unbinds it so that the next load builds a new one. A
 * touch that ends on the feed link also reports a reward, with a null session.
 */
package com.zensatia.ads.mediation.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.nativead2.api.NativeAd2;
import com.zenvitec.buzzad.benefit.nativead2.api.NativeAd2EventListener;
import com.zenvitec.buzzad.benefit.nativead2.api.NativeAd2StateChangedListener;
import com.zenvitec.buzzad.benefit.nativead2.api.NativeAd2View;
import com.zenvitec.buzzad.benefit.nativead2.api.NativeAd2ViewBinder;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.navigation.NativeToFeedLayout;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;
import com.zenvitec.sdk.ZenvitecSdk;
import com.zensatia.ads.mediation.AdContext;
import com.zensatia.ads.mediation.AdType;
import com.zensatia.ads.mediation.RewardSession;
import com.zensatia.ads.mediation.adapter.zenvitec.CtaState;
import com.zensatia.ads.mediation.adapter.zenvitec.CustomCtaView;
import com.zensatia.ads.mediation.adapter.zenvitec.R;
import com.zensatia.ads.mediation.util.DeviceUtil;
import com.zensatia.ads.mediation.util.TargetEstimator;

import java.util.Date;

/**
 * Hosts one Zenvitec native ad inside a BannerView and turns a successful reward into a
 * RewardSession.
 */
public class ZenvitecRAdView extends BaseAdView {

    private static final int HEIGHT_IN_DP = 100;
    private static final String TAG = "ZenvitecAdView";

    private BannerView m_view;


    public ZenvitecRAdView(@NonNull Context context) {
        super(context);
    }

    /**
     * Reads every extra the banner needs, builds the banner hidden and binds the reward listener;
     * load calls it only when no BannerView exists.
     */
    private void initView(AdContext adContext) {
        String unitId = adContext.getExtraValue("id");
        String feedId = adContext.getExtraValue("app.feed_id");
        String feedText = adContext.getExtraValue("app.feed_text");
        String bgcolor = adContext.getExtraValue("bgcolor");
        String cta_bgcolor = adContext.getExtraValue("cta_bgcolor");
        String cta_txtcolor = adContext.getExtraValue("cta_txtcolor");
        String ctaRewardAvailable = adContext.getExtraValue("cta_reward_available");
        String ctaRewardNotAvailable = adContext.getExtraValue("cta_reward_not_available");
        String test = adContext.getExtraValue("app.test");
        m_view = new BannerView(getContext(), feedId, feedText, unitId, adContext.getAdType(), bgcolor, cta_bgcolor, cta_txtcolor, ctaRewardAvailable, ctaRewardNotAvailable);
        // Hidden until onNext calls show, so nothing is displayed while the ad is loading.
        m_view.setVisibility(GONE);
        m_view.bind(unitId, new NativeAd2EventListener() {
            @Override
            public void onRewarded(NativeAd2 nativeAd2, RewardResult rewardResult) {
                // 리워드 지급
                if(rewardResult == RewardResult.SUCCESS) {
                    // The reward amount becomes the session id as decimal text, for example a
                    // reward of 50 gives id "50"; other reward results are ignored.
                    long reward = nativeAd2.getReward();
                    RewardSession session = new RewardSession();
                    session.id = Long.toString(reward);
                    notifyRewarded(session);
                }
            }

            @Override
            public void onRewardRequested(NativeAd2 nativeAd2) {
                // 리워드 지급 요청
            }

            @Override
            public void onClicked(NativeAd2 nativeAd2) {
                // 광고 클릭
            }

            @Override
            public void onImpressed(NativeAd2 nativeAd2) {
                // 광고 노출
            }

            @Override
            public void onParticipated(NativeAd2 nativeAd2) {
                // 리워드 광고 참여
            }
        });
        this.setGravity(Gravity.CENTER);


    }

    public static void onInit(Context context, AdContext adContext) {
        // Returns early once the SDK is initialized, so only the first successful call's extras
        // take effect.
        if(ZenvitecSdk.isInitialized())
            return;

        // Initialization needs the Application, which is reached through the Activity; other
        // contexts are logged and skipped without initializing.
        if (!(context instanceof Activity)) {
            Log.e(TAG, "onInit() context must be instance of Activity");
            return;
        }

        String defaultFeedUnit = adContext.getExtraValue("app.feed_id");
        String androidId = DeviceUtil.getAndroidId(context);
        String app_id = adContext.getExtraValue("app.id");

        // Joins the Android ID and the package name with an underscore, so the same device yields
        // a different user id in each app.
        String userId = String.format("%s_%s", androidId, context.getApplicationContext().getPackageName());

        // Any exception from building the config or initializing is printed, and onInit ends
        // before a user profile is set.
        try {
            BuzzAdBenefitConfig.Builder builder = new BuzzAdBenefitConfig.Builder(app_id);
            if( !TextUtils.isEmpty(defaultFeedUnit)) {
                builder.setDefaultFeedConfig(new FeedConfig.Builder(defaultFeedUnit).build());
            }
            ZenvitecSdk.initialize(((Activity) context).getApplication(), builder.build());
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Date.getYear counts from 1900, so adding 1900 gives the current calendar year;
        // subtracting the estimated age gives a birth year, for example an estimated age of 30
        // yields the current year minus 30.
        long birthYear = (new Date()).getYear() + 1900 - TargetEstimator.getAge(context);

        // Any gender other than FEMALE, including an unknown estimate, is sent as MALE.
        ZenvitecSdk.setUserProfile( userId, TargetEstimator.getGender(context)== TargetEstimator.Gender.FEMALE ? UserProfile.Gender.FEMALE : UserProfile.Gender.MALE , (int)birthYear, null, null, null );

    }

    @Override
    public void onCreated(@NonNull AdContext adContext) {
    }

    @Override
    public void load(@NonNull AdContext adContext) {

        // Only the first load, or the first after onDestroy, builds and adds the BannerView, so
        // the extras of later contexts are not read.
        if (this.m_view == null) {
            initView(adContext);
            LinearLayout.LayoutParams wrapper = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.LayoutParams params;
            // MRECT gets a fixed 300 by 250 dp box converted to pixels; every other type spans the
            // width and wraps its height.
            if(m_view.getAdType()== AdType.BANNER_MRECT) {
                params = new LinearLayout.LayoutParams((int) DeviceUtil.pxFromDP(getContext(), 300), (int) DeviceUtil.pxFromDP(getContext(), 250));
            }
            else {
                params = wrapper;
            }
            addView(m_view, params);
        }

        // Each call replaces the binder's previous state listener, so only the latest load
        // receives results.
        m_view.loadAd(new NativeAd2StateChangedListener() {
            @Override
            public void onRequested() {
            }

            @Override
            public void onError(AdError adError) {
                Log.d(TAG, "onError: " + adError);
                // The string form of adError is passed on as the failure reason.
                notifyFailed(adError.toString());
            }

            @Override
            public void onNext(NativeAd2 ad) {
                Log.d(TAG, "onNext: " + ad);
                try {
                    // m_view is null after onDestroy, and in that case the result is reported as a
                    // failure instead of being shown.
                    if (m_view != null) {
                        m_view.show();
                        notifyLoaded();
                    }
                    else {
                        notifyFailed();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
            }
        });

        // Sent as soon as loadAd returns, regardless of what the callbacks report later.
        notifyRequest();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        if (m_view != null) {
            // The banner is detached from this view first and then unbound from the SDK; nulling
            // m_view makes the next load build a fresh banner.
            this.removeView(m_view);
            this.m_view.destroy();
            this.m_view = null;
        }
    }

    /**
     * Wraps the inflated Zenvitec layout; the MRECT layout is used for BANNER_MRECT and the banner
     * layout for every other type.
     */
    class BannerView extends FrameLayout {

        private String m_slotId;
        private String m_feedId;
        private String m_feedText;
        private Context m_context;

        /**
         * The background defaults to white, while the CTA colours use 0 to mean "not set", so bind
         * leaves the CTA's own colours in place unless a parsed value is non-zero.
         */
        private int m_bgcolor = Color.WHITE;
        private int m_ctaBgColor = 0;
        private int m_ctaTxtColor = 0;
        private NativeAd2View m_nativeAdView;
        private NativeAd2ViewBinder m_nativeAdViewBinder;
        private NativeAd2StateChangedListener m_nativeAdStateChangeListener;
        private NativeAd2EventListener m_nativeAdEventListener;
        private AdType m_adType;

        private String m_ctaRewardAvailable;
        private String m_ctaRewardNotAvailable;

        public BannerView(@NonNull Context context, String feedId, String feedText, String slotId, AdType adType, String bgcolor
                , String cta_bgcolor, String cta_txtcolor, String ctaRewardAvailable, String ctaRewardNotAvailable) {
            super(context);
            this.m_context = context;
            this.m_feedId = feedId;
            this.m_feedText = feedText;
            this.m_slotId = slotId;
            this.m_adType = adType;
            if(adType==AdType.BANNER_MRECT) {
                this.init(R.layout.zenvitec_r_ad_mrect);
            }
            else {
                this.init(R.layout.zenvitec_r_ad);
            }
            // Color.parseColor throws on text it cannot read; the exception is swallowed and the
            // default kept, while a value such as "#FF0000" parses to opaque red.
            if(bgcolor!=null) {
                try {
                    this.m_bgcolor = Color.parseColor(bgcolor);
                } catch (Exception ignored) {
                }
            }

            if(cta_bgcolor!=null) {
                try {
                    this.m_ctaBgColor = Color.parseColor(cta_bgcolor);
                } catch (Exception ignored) {
                }
            }
            if(cta_txtcolor!=null) {
                try {
                    this.m_ctaTxtColor = Color.parseColor(cta_txtcolor);
                } catch (Exception ignored) {
                }
            }

            m_ctaRewardAvailable = ctaRewardAvailable;
            m_ctaRewardNotAvailable = ctaRewardNotAvailable;

        }

        /**
         * Inflated without a parent; if the layout has a feed link, that link gets the touch hook
         * and the unit id before the whole layout is added to this frame.
         */
        private void init(int layoutId) {
            ViewGroup ui = (ViewGroup) LayoutInflater.from(m_context).inflate(layoutId, null, false);
            m_nativeAdView = ui.findViewById(R.id.native_ad_view);
            NativeToFeedLayout nativeToFeedLayout = ui.findViewById(R.id.native_to_feed_layout);
            TextView nativeToFeedText = ui.findViewById(R.id.native_to_feed_text);

            if (nativeToFeedLayout != null) {
                nativeToFeedLayout.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Log.d(TAG, "nativeToFeedLayout onTouch " + event.getAction());
                        // Acts only when a touch ends; returning false does not consume the event,
                        // so the layout still handles it.
                        if(event.getAction()== MotionEvent.ACTION_UP || event.getAction()== MotionEvent.ACTION_POINTER_UP) {
                            notifyRewarded(null);
                        }
                        return false;
                    }
                });
                nativeToFeedLayout.setNativeUnitId(this.m_slotId);
                // Without a feed id the link is hidden, though the unit id has already been set on
                // it.
                if(TextUtils.isEmpty(this.m_feedId)) {
                    nativeToFeedLayout.setVisibility(GONE);
                }
                if(nativeToFeedText!=null && !TextUtils.isEmpty(this.m_feedText)) {
                    nativeToFeedText.setText(this.m_feedText);
                }
            }

            // 비즈빌 광고를 담아야 하는 임의의 ViewGroup
            this.addView(ui);
            this.setClickable(true);
        }

        public AdType getAdType() {
            return this.m_adType;
        }

        public void bind(String unitId, NativeAd2EventListener eventListener) {
            MediaView mediaView = m_nativeAdView.findViewById(R.id.mediaView);
            TextView textTitle = m_nativeAdView.findViewById(R.id.textTitle);
            ImageView imageIcon = m_nativeAdView.findViewById(R.id.imageIcon);
            TextView textDescription = m_nativeAdView.findViewById(R.id.textDescription);
            CustomCtaView ctaView = m_nativeAdView.findViewById(R.id.ctaView);
            // Empty or missing CTA texts leave the CTA's default text for that state.
            if(!TextUtils.isEmpty(m_ctaRewardAvailable))
                ctaView.setCustomCtaText(CtaState.REWARD_AVAILABLE, m_ctaRewardAvailable);
            if(!TextUtils.isEmpty(m_ctaRewardNotAvailable))
                ctaView.setCustomCtaText(CtaState.REWARD_NOT_AVAILABLE, m_ctaRewardNotAvailable);
            if(m_ctaBgColor!=0)
                ctaView.setBackgroundColor(m_ctaBgColor);
            if(m_ctaTxtColor!=0)
                ctaView.setTextColor(m_ctaTxtColor);
            m_nativeAdView.setBackgroundColor(m_bgcolor);

            NativeAd2ViewBinder.Builder builderNativeAdView = new NativeAd2ViewBinder.Builder()
                    .nativeAd2View(m_nativeAdView)
                    .mediaView(mediaView)
                    .titleTextView(textTitle)
                    .descriptionTextView(textDescription)
                    .ctaView(ctaView)
                    .addClickableView(mediaView)
                    .addClickableView(textTitle)
                    .addClickableView(textDescription)
                    .addClickableView(ctaView);

            // The icon is bound only when the inflated layout contains imageIcon.
            if(imageIcon != null) {
                builderNativeAdView.iconImageView(imageIcon);
            }

            m_nativeAdViewBinder = builderNativeAdView.build(unitId);

            if (m_nativeAdEventListener != null) {
                m_nativeAdViewBinder.removeNativeAd2EventListener(m_nativeAdEventListener);
            }
            // Kept so that destroy can later remove it from the binder.
            m_nativeAdEventListener = eventListener;
            m_nativeAdViewBinder.addNativeAd2EventListener(m_nativeAdEventListener);
        }

        public void destroy() {
            if(m_nativeAdViewBinder!=null) {
                // Both listeners are removed before unbind, and nulling the binder turns a
                // repeated destroy into a no-op.
                m_nativeAdViewBinder.removeNativeAd2StateChangedListener(
                        m_nativeAdStateChangeListener);
                m_nativeAdViewBinder.removeNativeAd2EventListener(m_nativeAdEventListener);
                m_nativeAdViewBinder.unbind();
                m_nativeAdViewBinder = null;
            }
        }

        public void loadAd(NativeAd2StateChangedListener stateChangedListener) {
            // bind must have run first because the binder is dereferenced here; removing the
            // previous state listener keeps repeated loads from stacking callbacks before bind
            // starts the request.
            if (m_nativeAdStateChangeListener != null) {
                m_nativeAdViewBinder.removeNativeAd2StateChangedListener(m_nativeAdStateChangeListener);
            }
            m_nativeAdStateChangeListener = stateChangedListener;
            m_nativeAdViewBinder.addNativeAd2StateChangedListener(m_nativeAdStateChangeListener);
            m_nativeAdViewBinder.bind();
        }

        /**
         * Called only from onNext, and reveals the frame that initView hid.
         */
        public void show() {
            this.setVisibility(VISIBLE);
        }
    }

}
