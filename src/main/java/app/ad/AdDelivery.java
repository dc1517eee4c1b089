/*
 * Read-only ad fields used for serving an ad and tracking its impressions.
 */
package app.ad;

public interface AdDelivery {

    String getAdId();

    String getData();

    String getSessionId();

    String getCreativeUrl();

    String[] getImpressionUrls();
}
