/*
 * Stand-in for the outside reward-ad SDK (renamed, not served). bind() fetches an ad for the unit
 * from the SDK's ad server (ZenvitecSdk.setServerUrl: GET /zenvitec/native?unit_id=&user_id=), fills
 * the title and description views and reports onNext, or onError. A tap on a clickable view reports
 * onClicked and asks the server for the reward (GET /zenvitec/reward?unit_id=&ad_id=&user_id=);
 * a granted reward is onParticipated + onRewarded(SUCCESS) and turns the CTA off.
 */
package com.zenvitec.buzzad.benefit.nativead2.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;
import com.zenvitec.sdk.ZenvitecSdk;

import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NativeAd2ViewBinder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String unitId;
    private final TextView title;
    private final TextView description;
    private final View cta;
    private final List<View> clickables;
    private final List<NativeAd2EventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<NativeAd2StateChangedListener> stateListeners = new CopyOnWriteArrayList<>();
    private boolean bound;

    private NativeAd2ViewBinder(Builder b, String unitId) {
        this.unitId = unitId;
        this.title = b.title;
        this.description = b.description;
        this.cta = b.cta;
        this.clickables = b.clickables;
    }

    public static class Builder {
        private TextView title;
        private TextView description;
        private View cta;
        private final List<View> clickables = new ArrayList<>();

        /**
         * nativeAd2View, mediaView and iconImageView keep nothing in this stub, so bind() never
         * touches those views and fills only the title, description, CTA and clickable views,
         * while the SDK's binder also shows the ad's image in the media view and its icon in the
         * icon view.
         */
        public Builder nativeAd2View(NativeAd2View view) {
            return this;
        }

        public Builder mediaView(MediaView view) {
            return this;
        }

        public Builder titleTextView(TextView view) {
            this.title = view;
            return this;
        }

        public Builder descriptionTextView(TextView view) {
            this.description = view;
            return this;
        }

        public Builder ctaView(View view) {
            this.cta = view;
            return this;
        }

        public Builder iconImageView(ImageView view) {
            return this;
        }

        public Builder addClickableView(View view) {
            clickables.add(view);
            return this;
        }

        public NativeAd2ViewBinder build(String unitId) {
            return new NativeAd2ViewBinder(this, unitId);
        }
    }

    public void addNativeAd2EventListener(NativeAd2EventListener l) {
        if (l != null) eventListeners.add(l);
    }

    public void removeNativeAd2EventListener(NativeAd2EventListener l) {
        eventListeners.remove(l);
    }

    public void addNativeAd2StateChangedListener(NativeAd2StateChangedListener l) {
        if (l != null) stateListeners.add(l);
    }

    public void removeNativeAd2StateChangedListener(NativeAd2StateChangedListener l) {
        stateListeners.remove(l);
    }

    public void bind() {
        bound = true;
        for (NativeAd2StateChangedListener l : stateListeners) l.onRequested();
        if (!ZenvitecSdk.isInitialized() || ZenvitecSdk.serverUrl == null) {
            error(new AdError(AdError.AdErrorType.NOT_INITIALIZED, null));
            return;
        }
        new Thread(() -> {
            try {
                JSONObject o = new JSONObject(ZenvitecSdk.get("/zenvitec/native?unit_id=" + unitId));
                NativeAd2 next = new NativeAd2(o.getString("id"), o.optString("title"),
                        o.optString("description"), o.optLong("reward"));
                main.post(() -> show(next));
            } catch (FileNotFoundException e) {
                error(new AdError(AdError.AdErrorType.NO_FILL, unitId));
            } catch (Exception e) {
                error(new AdError(AdError.AdErrorType.NETWORK_ERROR, e.getMessage()));
            }
        }, "nativead2-load").start();
    }

    private void error(AdError error) {
        main.post(() -> {
            for (NativeAd2StateChangedListener l : stateListeners) l.onError(error);
        });
    }

    private void show(NativeAd2 next) {
        if (!bound) return;
        if (title != null) title.setText(next.title);
        if (description != null) description.setText(next.description);
        if (cta != null) cta.setEnabled(true);
        for (View v : clickables) {
            if (v != null) v.setOnClickListener(view -> click(next));
        }
        for (NativeAd2StateChangedListener l : stateListeners) l.onNext(next);
        for (NativeAd2EventListener l : eventListeners) l.onImpressed(next);
    }

    private void click(NativeAd2 clicked) {
        for (NativeAd2EventListener l : eventListeners) l.onClicked(clicked);
        if (clicked.rewarded) return;
        for (NativeAd2EventListener l : eventListeners) l.onRewardRequested(clicked);
        new Thread(() -> {
            RewardResult result;
            try {
                String r = new JSONObject(ZenvitecSdk.get("/zenvitec/reward?unit_id=" + unitId
                        + "&ad_id=" + clicked.id)).getString("result");
                result = RewardResult.valueOf(r);
            } catch (Exception e) {
                result = RewardResult.NETWORK_ERROR;
            }
            RewardResult done = result;
            main.post(() -> {
                if (done != RewardResult.NETWORK_ERROR) {
                    clicked.rewarded = true;
                    if (cta != null) cta.setEnabled(false);
                }
                if (done == RewardResult.SUCCESS) {
                    for (NativeAd2EventListener l : eventListeners) l.onParticipated(clicked);
                }
                for (NativeAd2EventListener l : eventListeners) l.onRewarded(clicked, done);
            });
        }, "nativead2-reward").start();
    }

    public void unbind() {
        bound = false;
        for (View v : clickables) {
            if (v != null) v.setOnClickListener(null);
        }
    }
}
