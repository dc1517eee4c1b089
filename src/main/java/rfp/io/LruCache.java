/*
 * Stores pairs in an access-ordered LinkedHashMap, so get and put move an entry to the newest end
 * and trimming removes entries from the oldest end. Each value keeps the size that sizeOf gave it,
 * which is 1 by default and makes maxSize an entry count. A running total is kept, and put evicts
 * the oldest entries until the total fits, reporting each one to entryRemoved.
 */
package rfp.io;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU cache implementation with size-based eviction.
 */
public class LruCache {
    
    private final Map map;
    private final long initialMaxSize;
    private long size;
    private long maxSize;
    
    public LruCache(long maxSize) {
        // The third argument, true, orders iteration from least to most recently accessed.
        map = new LinkedHashMap(100, 0.75f, true);
        this.initialMaxSize = maxSize;
        this.maxSize = maxSize;
    }
    
    private void trimToMaxSize() {
        trimToSize(maxSize);
    }
    
    public void clearMemory() {
        trimToSize(0L);
    }
    
    public synchronized Object get(Object key) {
        SizedEntry entry = (SizedEntry) map.get(key);
        return entry != null ? entry.value : null;
    }
    
    public synchronized long getMaxSize() {
        return maxSize;
    }
    
    protected int sizeOf(Object value) {
        return 1;
    }
    
    protected void entryRemoved(Object key, Object value) {}
    
    public synchronized Object put(Object key, Object value) {
        // A value whose size is at least maxSize is not stored but is reported to entryRemoved.
        // For example, with maxSize 1 and the default size of 1, nothing is ever stored.
        int valueSize = sizeOf(value);
        
        if (valueSize >= maxSize) {
            entryRemoved(key, value);
            return null;
        }
        
        if (value != null) {
            size += valueSize;
        }
        
        SizedEntry previous = (SizedEntry) map.put(key, value == null ? null : new SizedEntry(value, valueSize));
        
        // The replaced entry's size is subtracted. entryRemoved runs only when the old value
        // differs from the new one, so putting an equal value again does not report a removal.
        if (previous != null) {
            size -= previous.size;
            if (!previous.value.equals(value)) {
                entryRemoved(key, previous.value);
            }
        }
        
        // Trimming runs after the replaced entry is accounted for, so only the new total is
        // checked.
        trimToMaxSize();
        return previous != null ? previous.value : null;
    }
    
    public synchronized Object remove(Object key) {
        SizedEntry previous = (SizedEntry) map.remove(key);
        
        if (previous == null) {
            return null;
        }
        
        // remove does not call entryRemoved.
        size -= previous.size;
        return previous.value;
    }
    
    protected synchronized void trimToSize(long targetSize) {
        // Each pass removes the first entry, which is the least recently used one. For example,
        // with maxSize 3 and entries A, B, C, putting D makes the total 4 and evicts A.
        while (size > targetSize) {
            Iterator iterator = map.entrySet().iterator();
            Map.Entry entry = (Map.Entry) iterator.next();
            SizedEntry sizedEntry = (SizedEntry) entry.getValue();
            size -= sizedEntry.size;
            Object key = entry.getKey();
            iterator.remove();
            entryRemoved(key, sizedEntry.value);
        }
    }
    
    /**
     * Pairs a value with the size computed when it was put, so the same amount is subtracted when
     * it leaves.
     */
    static final class SizedEntry {
        final Object value;
        final int size;
        
        SizedEntry(Object value, int size) {
            this.value = value;
            this.size = size;
        }
    }
}
