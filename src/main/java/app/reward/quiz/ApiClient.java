/*
 * Shared singleton that builds signed request headers and parses JSON with Gson. init stores the
 * context, an optional package name and the device ANDROID_ID. buildHeaders needs that context: it
 * takes the uppercase, colon-separated SHA fingerprint of the first signing certificate that
 * digests and joins it with the current millisecond time as fingerprint||time. It then hashes that
 * string with SHA-256 into an uppercase hex token sent beside the package name and the same
 * timestamp.
 */
package app.reward.quiz;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public final class ApiClient {
    public static ApiClient instance;
    public static String baseUrl = "https://quiz.example";
    public String packageName = "com.example.rewardevent";
    public String androidId = "";
    public Context context = null;

    /**
     * Builds a new Gson per call and turns any parse exception into null, so callers must treat
     * null as failure.
     */
    public static Object parseJson(String json, Class type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lazy, synchronized creation; every caller shares one instance, so its public fields set by
     * init apply to all of them.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) instance = new ApiClient();
        return instance;
    }

    public final HashMap buildHeaders() {
        // The time is read once and used for both the W_TS header and the hashed input, so the two
        // always match.
        long currentTimeMillis = System.currentTimeMillis();
        String timestampStr = Long.toString(currentTimeMillis);
        Context context = this.context;

        PackageInfo info;
        try {
            // If the lookup fails, info stays null and hashHex stays null, so the hashed input
            // starts with the literal text null.
            info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            info = null;
        }

        // Colon-separated SHA fingerprint of the first readable signing certificate
        String hashHex = null;
        if (info != null) {
            Signature[] signatures = info.signatures;
            int length = signatures.length;
            int i = 0;
            // Stops at the first signature that digests; a NoSuchAlgorithmException is logged and
            // the next signature is tried.
            while (true) {
                if (i >= length) {
                    break;
                }
                Signature signature = signatures[i];
                try {
                    MessageDigest instance = MessageDigest.getInstance("SHA");
                    instance.update(signature.toByteArray());
                    byte[] byteData = instance.digest();
                    StringBuffer sb = new StringBuffer();
                    int byteDataLength = byteData.length;
                    for (int k = 0; k < byteDataLength; k++) {
                        // Adding 256 forces three hex digits and substring(1) drops the leading
                        // one, e.g. byte 0x0A gives 266, then 10a, then 0a.
                        sb.append(Integer.toString((byteData[k] & 255) + 256, 16).substring(1));
                    }
                    StringBuilder colonHex = new StringBuilder(sb.toString().toUpperCase());
                    // Walks from the end so each insert leaves lower indices in place, e.g. ABCD
                    // gets a colon at index 2 to give AB:CD.
                    for (int l = colonHex.length() - 1; l > 0; l--) {
                        if (l % 2 == 0) {
                            colonHex.insert(l, ":");
                        }
                    }
                    hashHex = colonHex.toString();
                    break;
                } catch (NoSuchAlgorithmException e) {
                    Log.e("RES/KeyHelper", "Unable to get MessageDigest. signature=" + signature + " " + e);
                }
                i++;
            }
        }

        String input = hashHex + "||" + currentTimeMillis;
        byte[] inputBytes = new byte[0];

        MessageDigest digester = null;
        try {
            digester = MessageDigest.getInstance("SHA-256");
            // ISO-8859-1 maps each char below 256 to one byte; the input holds only hex digits,
            // colons, bars and decimal digits.
            inputBytes = input.getBytes("iso-8859-1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        digester.update(inputBytes, 0, inputBytes.length);
        byte[] sha256Bytes = digester.digest();
        StringBuilder token = new StringBuilder();
        for (byte b : sha256Bytes) {
            // High nibble first, then low; value + 87 maps 10 to 15 to a to f (87 + 10 is 97),
            // e.g. byte 0xA7 gives a then 7.
            for (int shift = 4; shift >= 0; shift -= 4) {
                int value = (b >>> shift) & 0x0F;
                token.append((char) (value + (value < 10 ? '0' : 87)));
            }
        }

        String tokenStr = token.toString().toUpperCase();

        HashMap headers = new HashMap();
        headers.put("W_BUNDLE", this.packageName);
        headers.put("W_TS", timestampStr);
        headers.put("W_TOKEN", tokenStr);
        return headers;
    }

    public final void init(Context context, String packageName) {
        this.context = context;
        // A null or empty name keeps the default package name.
        if (!TextUtils.isEmpty(packageName)) {
            this.packageName = packageName;
        }
        this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
