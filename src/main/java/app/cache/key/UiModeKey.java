package app.cache.key;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import rfp.io.HashUtil;

/**
 * A {@link Key} that combines the app version signature with the current night mode bits of the
 * UI mode.
 */
public final class UiModeKey implements Key {
  private final int uiMode;

  private final Key key;

  private UiModeKey(int uiMode, Key key) {
    this.uiMode = uiMode;
    this.key = key;
  }

  /** Returns a {@link Key} built from the app version signature and the night mode of the context. */
  public static Key create(Context context) {
    Key signature = AppVersionSignature.getSignature(context);
      int uiMode = context.getResources().getConfiguration().uiMode;
      // Keep only the night bits so other UI mode flags don't change the key; the same app version
      // in day and night mode gets two different keys.
      uiMode = uiMode & Configuration.UI_MODE_NIGHT_MASK;
    return new UiModeKey(uiMode, signature);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof UiModeKey) {
      UiModeKey other = (UiModeKey) o;
      return uiMode == other.uiMode && key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return HashUtil.hash(key, uiMode);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest md) {
    key.updateDiskCacheKey(md);
    // Writes the masked mode as four big-endian bytes after the signature's bytes, so the disk key
    // also changes with night mode.
    md.update(ByteBuffer.allocate(4).putInt(uiMode).array());
  }
}
