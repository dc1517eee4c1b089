package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Encoding of the ad query: URL-safe Base64 of its UTF-8 bytes, URL-encoded as well when
 * urlEncode is set. decrypt(encrypt(x, f), f) == x.
 */
public final class Crypto {
    private Crypto() {
    }

    public static String encrypt(String plain, boolean urlEncode) throws UnsupportedEncodingException {
        String enc = Base64.encodeToString(plain.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        return urlEncode ? URLEncoder.encode(enc, "UTF-8") : enc;
    }

    public static String decrypt(String encrypted, boolean urlEncode) throws UnsupportedEncodingException {
        String enc = urlEncode ? URLDecoder.decode(encrypted, "UTF-8") : encrypted;
        return new String(Base64.decode(enc, Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8");
    }
}
