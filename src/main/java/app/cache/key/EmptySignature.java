package app.cache.key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * A {@link Key} that adds nothing to the disk cache key.
 */
public final class EmptySignature implements Key {

  /**
   * Equality isn't overridden, so it is identity; that works only because the private constructor
   * allows just this one instance.
   */
  private static final EmptySignature EMPTY_KEY = new EmptySignature();

  /**
   * Returns a singleton instance of {@link EmptySignature}.
   */
  public static EmptySignature getInstance() {
    return EMPTY_KEY;
  }

  private EmptySignature() {
    // Intentionally empty for singleton.
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
