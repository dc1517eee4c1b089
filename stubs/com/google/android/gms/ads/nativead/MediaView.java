/*
 * Stand-in for Google AdMob (not served): shows a native ad's main media (here its image).
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the main image is shown here. AdMob's MediaView can also play the ad's video.
     */
    public void setMediaContent(MediaContent content) {
        removeAllViews();
        if (content == null || content.getMainImage() == null) return;
        ImageView image = new ImageView(getContext());
        image.setImageDrawable(content.getMainImage());
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
