package app.util;

/**
 * Hosts of the banner-ad server. Both are settings: the embedding app sets baseUrl, and runs and
 * tests point devUrl (used in "dev" request mode) at a server on this machine.
 */
public final class ApiConfig {
    /** The production host; not part of this tree, so it stays empty until the app sets it. */
    public static String baseUrl = "";
    public static String devUrl = "http://203.0.113.10:3400";

    private ApiConfig() {
    }
}
