/*
 * Declares the builders for click, app-config, impression and ad URLs.
 */
package app.tracking;

import android.net.Uri;

public interface TrackingUrlFactory {
    Uri.Builder clickUrl();

    Uri.Builder appConfUrl();

    Uri.Builder impressionUrl();

    Uri.Builder adUrl();
}
