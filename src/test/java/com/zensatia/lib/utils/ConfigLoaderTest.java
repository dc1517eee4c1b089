/*
 * Checks that ConfigLoader.tintDrawable returns a drawable carrying a color filter, while loading
 * the same resource again from the app's Resources yields one with no filter, so the tint does not
 * reach other users of that resource.
 */
package com.zensatia.lib.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Color;

import com.zensatia.quote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    @Test
    public void tintLeavesTheResourcesOtherDrawablesUntinted() {
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(ConfigLoader.tintDrawable(app, R.drawable.card_stock_five, Color.RED).getColorFilter());
        assertNull(app.getResources().getDrawable(R.drawable.card_stock_five).getColorFilter());
    }
}
