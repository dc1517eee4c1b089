package app.cache.api;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Identifies a cached item: equal keys stand for the same item, and each key writes the bytes that
 * tell it apart into the digest that names its disk cache entry.
 */
public interface Key {
  Charset CHARSET = Charset.forName("UTF-8");

  /** Adds this key's identifying bytes to the given digest. */
  void updateDiskCacheKey(MessageDigest messageDigest);
}
