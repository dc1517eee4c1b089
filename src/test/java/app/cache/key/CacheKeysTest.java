/*
 * Checks the disk cache keys: object keys compare, hash and digest by their value, the empty
 * signature is one instance that writes nothing, the version key is kept per context, and the UI
 * mode key follows night mode. Keys are compared by the SHA-256 bytes they write as well as by
 * equals.
 */
package app.cache.key;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.load.Key;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheKeysTest {

  /**
   * Feeds a key into a fresh SHA-256 digest, so two keys can be compared by the bytes they write.
   */
  private static byte[] digest(Key key) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    key.updateDiskCacheKey(md);
    return md.digest();
  }

  @Test
  public void objectAndEmptyKeysCompareByInputAndWriteTheirBytes() throws Exception {
    assertEquals(new ObjectKey("a"), new ObjectKey("a"));
    assertEquals(new ObjectKey("a").hashCode(), new ObjectKey("a").hashCode());
    assertNotEquals(new ObjectKey("a"), new ObjectKey("b"));
    assertArrayEquals(digest(new ObjectKey("a")), digest(new ObjectKey("a")));
    assertFalse(Arrays.equals(digest(new ObjectKey("a")), digest(new ObjectKey("b"))));
    assertThrows(NullPointerException.class, () -> new ObjectKey(null));

    assertSame(EmptySignature.getInstance(), EmptySignature.getInstance());
    // This is the digest of no input, so the empty signature writes zero bytes.
    assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(), digest(EmptySignature.getInstance()));
  }

  @Test
  public void versionAndUiModeKeysFollowTheAppVersionAndNightMode() throws Exception {
    Context ctx = RuntimeEnvironment.getApplication();
    Key version = AppVersionSignature.getSignature(ctx);
    assertSame(version, AppVersionSignature.getSignature(ctx));
    assertEquals(new ObjectKey("1"), version); // android:versionCode of the manifest

    Key day = UiModeKey.create(ctx);
    assertEquals(day, UiModeKey.create(ctx));
    assertEquals(day.hashCode(), UiModeKey.create(ctx).hashCode());
    assertNotEquals(day, version);

    // This must come before the next create call, which reads the new configuration from the
    // application; the day key made earlier keeps its value.
    RuntimeEnvironment.setQualifiers("+night");
    Key night = UiModeKey.create(RuntimeEnvironment.getApplication());
    assertNotEquals(day, night);
    assertFalse(Arrays.equals(digest(day), digest(night)));
    assertEquals(night, UiModeKey.create(RuntimeEnvironment.getApplication()));
  }
}
