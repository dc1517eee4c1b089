/*
 * Caches an ArrayMap's hash code between calls and drops the cache in each overridden mutation, so
 * hashing an unchanged map repeatedly computes the hash only once.
 */
package rfp.io;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/**
 * An ArrayMap that caches its hash code; every mutation clears the cached value.
 */
public final class CachedHashMap extends ArrayMap {
    
    /**
     * Zero means not computed, so a map whose real hash is 0 is recomputed on every call.
     */
    private int cachedHash;
    
    @Override
    public void clear() {
        cachedHash = 0;
        super.clear();
    }
    
    @Override
    public int hashCode() {
        if (cachedHash == 0) {
            cachedHash = super.hashCode();
        }
        return cachedHash;
    }
    
    @Override
    public Object put(Object key, Object value) {
        cachedHash = 0;
        return super.put(key, value);
    }
    
    @Override
    public void putAll(SimpleArrayMap map) {
        cachedHash = 0;
        super.putAll(map);
    }
    
    @Override
    public Object removeAt(int index) {
        cachedHash = 0;
        return super.removeAt(index);
    }
    
    @Override
    public Object setValueAt(int index, Object value) {
        cachedHash = 0;
        return super.setValueAt(index, value);
    }
}
