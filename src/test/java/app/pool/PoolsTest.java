/*
 * Checks the pools. A list pool hands lists back cleared and keeps no more than its size. A
 * factory pool marks each poolable through its verifier on acquire and release, without clearing
 * its fields.
 */
package app.pool;

import static org.junit.Assert.*;

import android.app.Application;
import androidx.core.util.Pools.Pool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PoolsTest {

  @Test
  public void listPoolHandsOutClearsAndRecyclesUpToItsSize() {
    Pool pool = Pools.createListPool(1);
    List a = (List) pool.acquire();
    a.add("x");
    assertTrue(pool.release(a));
    assertSame(a, pool.acquire());
    // The list comes back empty, so the pool clears it.
    assertTrue(a.isEmpty());

    List b = (List) pool.acquire();
    assertNotSame(a, b);
    // Returning a fills the single slot, so b is refused below.
    assertTrue(pool.release(a));
    assertFalse(pool.release(b)); // full
    assertSame(a, pool.acquire());
  }

  @Test
  public void factoryPoolMarksPoolablesAndLeavesThemAsReleased() {
    List<Boolean> marks = new ArrayList<>();
    class Item implements Pools.Poolable {
      String value;
      final StateVerifier verifier = new StateVerifier() {
        @Override public void setRecycled(boolean recycled) { marks.add(recycled); }
      };
      @Override public StateVerifier getVerifier() { return verifier; }
    }
    Pool pool = Pools.createPool(2, Item::new);
    Item item = (Item) pool.acquire();
    item.value = "kept";
    pool.release(item);
    assertSame(item, pool.acquire());
    assertEquals("kept", item.value);
    // The marks are false on the first acquire, true on release and false on the next acquire.
    assertEquals(Arrays.asList(false, true, false), marks);
  }
}
