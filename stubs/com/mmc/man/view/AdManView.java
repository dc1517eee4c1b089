/*
 * Stand-in for the banner-ad SDK's ad view (com.mmc.man, an outside SDK that is not served): a
 * plain container with the one flag that the bridge reads.
 */
package com.mmc.man.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AdManView extends FrameLayout {
    public boolean isUnload;

    public AdManView(Context context) {
        super(context);
    }
}
