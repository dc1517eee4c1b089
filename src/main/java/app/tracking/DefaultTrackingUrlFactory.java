/*
 * Builds a new HTTPS Uri.Builder for each of four tracking endpoints, each with a fixed host and
 * path, so callers can add query parameters without sharing a builder.
 */
package app.tracking;

import android.net.Uri;

public class DefaultTrackingUrlFactory implements TrackingUrlFactory {
    public Uri.Builder clickUrl() {
        return (new Uri.Builder()).scheme("https").encodedAuthority("click.rfp.fout.jp").path("/click");
    }

    public Uri.Builder appConfUrl() {
        return (new Uri.Builder()).scheme("https").encodedAuthority("appconf.rfp.fout.jp").path("/appconf");
    }

    public Uri.Builder impressionUrl() {
        return (new Uri.Builder()).scheme("https").encodedAuthority("imp.rfp.fout.jp").path("/imp");
    }

    public Uri.Builder adUrl() {
        return (new Uri.Builder()).scheme("https").encodedAuthority("ad.rfp.fout.jp").path("/ad");
    }
}
