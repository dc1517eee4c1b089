/*
 * Loads one native ad with the Google Mobile Ads AdLoader as soon as it is constructed, then shows
 * that ad inside this FrameLayout. The outcome is kept in m_loadState and reported through the
 * ResultCallback, which receives this same view on both success and failure. On success the ad
 * layout is inflated, its asset views are filled by populateUnifiedNativeAdView, the callback
 * runs, and only then is the ad view added as a child. destroy() releases the ad and clears the
 * callback, so a load that finishes afterwards is discarded.
 */
package com.zensatia.quote.spec;

import callback.ResultCallback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zensatia.quote.R;

import java.util.List;

public class NewsNativeAd extends FrameLayout {

    /**
     * Load states: the state starts at LOADING and the loader listeners move it to LOAD_COMPLETE
     * or LOAD_FAIL; LOAD_STATE_USED is reached only through setState.
     */
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_LOAD_COMPLETE = 1;
    public static final int LOAD_STATE_LOAD_FAIL = 2;
    public static final int LOAD_STATE_USED =3;
    private static final String TAG = "NewsNativeAd";

    private final Context m_context;
    private final LayoutInflater m_inflater;
    private int m_loadState = LOAD_STATE_LOADING;
    private com.google.android.gms.ads.nativead.NativeAd m_nativeAd;
    /**
     * Replaced on each successful load with the video controller of that ad's media content.
     */
    public VideoController m_vc;
    private ResultCallback m_LoadOnCompletedCallback;

    public NewsNativeAd(Context context, ResultCallback callback) {
        super(context);
        m_context = context;
        m_inflater = LayoutInflater.from(m_context);
        m_LoadOnCompletedCallback = callback;
        // Loading starts before the constructor returns, so the callback has to be supplied here
        // rather than set later.
        loadAd();
    }

    private void loadAd(){

        // Captures this view for the anonymous listeners, where "this" would mean the listener.
        NewsNativeAd ret = this;
        AdLoader.Builder builder = new AdLoader.Builder(m_context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.
                OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                // A newer ad replaces an earlier one, and the earlier one is destroyed first, so
                // at most one ad is held.
                if(m_nativeAd != null)
                    m_nativeAd.destroy();
                m_loadState = LOAD_STATE_LOAD_COMPLETE;
                m_nativeAd = nativeAd;
                // Inflated with no parent and not attached; it joins this view only through the
                // addView call below.
                NativeAdView adView =(NativeAdView) m_inflater.inflate(R.layout.single_news_ad, null, false);
                populateUnifiedNativeAdView(nativeAd, adView);
                // No callback remains, for example after destroy() cleared it. The ad is destroyed
                // and dropped instead of being handed out or shown.
                if(m_LoadOnCompletedCallback!=null) {
                    // The callback gets this view before adView has been added to it.
                    m_LoadOnCompletedCallback.onResult(ret);
                }
                else {
                    m_nativeAd.destroy();
                    m_nativeAd = null;
                    return;
                }
                ret.addView(adView);
            }
        });

        // Video ads start muted and request custom playback controls.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .setCustomControlsRequested(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT)
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load reports the same object as a success does, so the receiver has to
                // tell them apart with getState().
                m_loadState = LOAD_STATE_LOAD_FAIL;
                if (m_LoadOnCompletedCallback != null)
                    m_LoadOnCompletedCallback.onResult(ret);
            }
        }).build();

        // Only sends the request; the outcome arrives through the loaded listener or the failure
        // listener above.
        adLoader.loadAd(new AdRequest.Builder().build());
   }


    private void populateUnifiedNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd,
                                                    NativeAdView adView) {
        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setImageView(adView.findViewById(R.id.ad_image));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // A missing body keeps its space (INVISIBLE), while the icon below is removed from layout
        // (GONE) for every ad.
        if(nativeAd.getBody() == null){
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        adView.getIconView().setVisibility(View.GONE);

        List<com.google.android.gms.ads.nativead.NativeAd.Image> images = nativeAd.getImages();
        // Images win over media: with three images only images.get(0) is shown and the MediaView
        // is hidden; with no images the media content is shown instead.
        if (images.size() != 0) {
            adView.getMediaView().setVisibility(GONE);
            adView.getImageView().setVisibility(View.VISIBLE);
            ((ImageView)adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        } else {
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            adView.getMediaView().setVisibility(View.VISIBLE);
            adView.getImageView().setVisibility(GONE);
        }

        // Registers the ad with the view once every asset view has been assigned.
        adView.setNativeAd(nativeAd);
        m_vc = nativeAd.getMediaContent().getVideoController();
        // Lifecycle callbacks are attached only when the media content contains video.
        if (m_vc.hasVideoContent()) {
            m_vc.setVideoLifecycleCallbacks(
                    new VideoController.VideoLifecycleCallbacks(){
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    }
            );
        }
    }

    /**
     * Releases the current ad, clears the callback and empties the container; m_loadState is left
     * as it was.
     */
    public void destroy(){
        if(m_nativeAd != null)
            m_nativeAd.destroy();
        m_nativeAd = null;
        m_LoadOnCompletedCallback =null;
        this.removeAllViewsInLayout();
        this.removeAllViews();
    }
    public int getState(){ return m_loadState;}
    /**
     * Accepts any int with no range check, for example LOAD_STATE_USED.
     */
    public void setState(int state){ m_loadState = state;}
}
