package app.cache.key;

import rfp.io.Preconditions;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * A simple {@link Key} implementation that wraps any {@link Object}.
 *
 * <p> Note - This class takes no measures to ensure that {@code Object.toString()} is consistent.
 */
public final class ObjectKey implements Key {
  private final Object object;

  /** Wraps the given non-null object. */
  public ObjectKey(@NonNull Object object) {
    this.object = Preconditions.checkNotNull(object);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Disk keys come from toString while equals uses the object's own equals, so two equal objects
    // with different text get different disk keys.
    messageDigest.update(object.toString().getBytes(Key.CHARSET));
  }
}
