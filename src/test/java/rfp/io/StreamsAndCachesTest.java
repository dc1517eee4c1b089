/*
 * Unit tests for the rfp.io helpers: a size-bounded LRU cache, a map whose hash code must follow
 * every change, a stream that demands an exact length, a stream limited by a mark, and a pooled
 * stream that records read exceptions. Each test builds its object directly and checks the results
 * call by call. The only state that carries between calls is the pool behind
 * PooledInputStream.obtain.
 */
package rfp.io;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class StreamsAndCachesTest {

  @Test
  public void lruCacheEvictsTheLeastRecentlyUsedBySize() {
    List<Object> removed = new ArrayList<>();
    // Capacity 10 with each value sized by its string length, so two 4-character values fit (8)
    // and a third forces an eviction.
    LruCache cache = new LruCache(10) {
      @Override protected int sizeOf(Object value) { return ((String) value).length(); }
      @Override protected void entryRemoved(Object key, Object value) { removed.add(key); }
    };
    cache.put("a", "xxxx");
    cache.put("b", "xxxx");
    // Reading a makes b the least recently used, so adding c (4 + 4 + 4 = 12 > 10) evicts b.
    cache.get("a");
    cache.put("c", "xxxx");
    assertNull(cache.get("b"));
    assertEquals("xxxx", cache.get("a"));
    cache.put("big", "xxxxxxxxxx"); // as large as the cache: never stored
    assertNull(cache.get("big"));
    assertEquals("xxxx", cache.remove("c"));
    cache.clearMemory();
    assertNull(cache.get("a"));
    // The removed list records the eviction, the rejected big entry and clearMemory, but not the
    // explicit remove of c.
    assertEquals(Arrays.asList("b", "big", "a"), removed);
  }

  @Test
  public void cachedHashMapHashFollowsEveryChange() {
    CachedHashMap map = new CachedHashMap();
    Map<Object, Object> expected = new HashMap<>();
    map.put("a", 1);
    expected.put("a", 1);
    // Compared with HashMap's hash after each kind of change (put, setValueAt, removeAt), so a
    // stale cached hash would fail.
    assertEquals(expected.hashCode(), map.hashCode());
    map.put("b", 2);
    expected.put("b", 2);
    assertEquals(expected.hashCode(), map.hashCode());
    map.setValueAt(map.indexOfKey("a"), 5);
    expected.put("a", 5);
    assertEquals(expected.hashCode(), map.hashCode());
    map.removeAt(map.indexOfKey("b"));
    expected.remove("b");
    assertEquals(expected.hashCode(), map.hashCode());
  }

  @Test
  public void exactLengthStreamFailsWhenTheStreamEndsShort() throws IOException {
    // Promises 5 bytes over a source that holds only 3.
    InputStream shortStream = ExactLengthInputStream.wrap(new ByteArrayInputStream(new byte[3]), 5);
    // available reports the promised length, not what the source actually holds.
    assertEquals(5, shortStream.available());
    assertEquals(3, shortStream.read(new byte[10]));
    // Reading past the short end throws instead of returning -1, while the exact-length stream
    // below returns -1.
    assertThrows(IOException.class, shortStream::read);

    InputStream whole = ExactLengthInputStream.wrap(new ByteArrayInputStream(new byte[3]), 3);
    assertEquals(3, whole.read(new byte[10]));
    assertEquals(-1, whole.read());
  }

  @Test
  public void limitedStreamKeepsReadsWithinTheMarkUntilReset() throws IOException {
    LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream(new byte[10]));
    // The mark limit of 4 caps reads until reset: 3 bytes read plus 1 of the 5 skipped reaches 4,
    // after which read gives -1 and skip gives 0.
    in.mark(4);
    assertEquals(4, in.available());
    assertEquals(3, in.read(new byte[8], 0, 3));
    assertEquals(1, in.skip(5));
    assertEquals(-1, in.read());
    assertEquals(0, in.skip(1));
    in.reset();
    // After reset the limit is gone and all 10 bytes count again; skip(20) stops at 10.
    assertEquals(10, in.available());
    assertEquals(10, in.skip(20));
  }

  @Test
  public void pooledStreamPassesExceptionsThroughAndIsReused() throws IOException {
    IOException boom = new IOException("boom");
    PooledInputStream failing = PooledInputStream.obtain(new InputStream() {
      @Override public int read() throws IOException { throw boom; }
    });
    // The same exception object is rethrown and also kept for getIoException.
    assertSame(boom, assertThrows(IOException.class, failing::read));
    assertSame(boom, failing.getIoException());
    failing.release();

    PooledInputStream reused = PooledInputStream.obtain(new ByteArrayInputStream(new byte[]{7}));
    // release returns the object to the pool, so the next obtain hands back the same instance with
    // its stored exception cleared.
    assertSame(failing, reused);
    assertNull(reused.getIoException());
    assertEquals(7, reused.read());
  }
}
