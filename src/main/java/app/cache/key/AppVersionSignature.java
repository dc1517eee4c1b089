package app.cache.key;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.bumptech.glide.load.Key;

/**
 * Provides a signature used for cache invalidation.
 *
 * <p> The application version will be used as the signature. However, as a fallback
 * in case we're unable to get info from the {@link PackageManager}, a random UUID will be used.
 */
public abstract class AppVersionSignature {
  /**
   * One signature per package name for the life of the process, so a fallback UUID stays the same
   * until the process restarts.
   */
  private static final ConcurrentMap<String, Key> signatureCache = new ConcurrentHashMap<>();

  @Nullable
  private static PackageInfo getPackageInfo(Context context) {
    try {
      return context
              .getPackageManager()
              .getPackageInfo(context.getPackageName(), /*flags=*/ 0);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
    }
    return null;
  }

  @NonNull
  private static String getVersionCode(@Nullable PackageInfo info) {
    // Without package info, a random UUID gives this process its own signature, so no entry cached
    // under another signature will match it.
    return info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
  }

  // Caches one signature per package name.
  public static Key getSignature(Context context) {
    String packageName = context.getPackageName();
    Key result = signatureCache.get(packageName);
    if (result == null) {
      result = createSignature(context);

      // Two threads can both miss and each build a signature; putIfAbsent keeps the first one
      // stored and the other caller adopts it, so everyone gets the same key.
      Key alreadyInMap = signatureCache.putIfAbsent(packageName, result);
      if (alreadyInMap != null) {
        result = alreadyInMap;
      }
    }

    return result;
  }

  @NonNull
  private static Key createSignature(Context context) {
    PackageInfo info = getPackageInfo(context);
    String versionCode = getVersionCode(info);

    return new ObjectKey(versionCode);
  }
}
