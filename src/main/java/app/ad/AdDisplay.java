/*
 * Read-only text fields an ad shows to the user.
 */
package app.ad;

public interface AdDisplay {

    String getTitle();

    String getRedirectUrl();

    String getDescription();

    String getCtaText();
}
