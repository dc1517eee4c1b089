package app.pool;

import android.util.Log;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides {@link androidx.core.util.Pools.Pool}s that are backed by the provided
 * {@link androidx.core.util.Pools.Pool}s and whose entries are reset when they are returned to
 * the pool.
 */
public abstract class Pools {

    /**
     * An object that carries a verifier which is marked when it is acquired from or released to
     * the pool.
     */
    public interface Poolable {
        StateVerifier getVerifier();
    }

    /**
     * A factory class responsible for creating new instances of a particular object to be returned
     * in the pool.
     */
    public interface Factory {
        Object create();
    }

    /**
     * Resets pooled objects when they are released to the pool.
     */
    public interface Resetter {
        void reset(Object object);
    }

    /**
     * One stateless no-op resetter is shared by every pool that needs no reset.
     */
    private static final Resetter emptyResetter = new Resetter() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * Wraps the pool using the empty {@link Resetter}.
     */
    private static Pool withDefaultResetter(Pool pool, Factory factory) {
        return newPool(pool, factory, getEmptyResetter());
    }

    /**
     * Wraps the given pool so that missing entries are created by the factory and released
     * entries are reset by the resetter.
     */
    private static Pool newPool(Pool wrapped, Factory factory, Resetter resetter) {
        return new ResetPool(wrapped, factory, resetter);
    }

    private static Resetter getEmptyResetter() {
        return emptyResetter;
    }

    /**
     * Creates a pool of the given maxSize that uses the provided factory and does not reset
     * released entries.
     */
    public static Pool createPool(int maxSize, Factory factory) {
        // Released entries go back unchanged, so callers must not expect a pooled object to arrive
        // cleared.
        return withDefaultResetter(new SimplePool(maxSize), factory);
    }
    
    public static Pool createDefaultPool() {
        // Keeps at most 20 released lists. Further releases are refused by the SimplePool and
        // those lists are not reused.
        return createListPool(20);
    }
    
    /**
     * Creates a pool of lists that are cleared when they are released.
     * @param maxSize max size of the pool.
     * @return A pool of java.util.List objects.
     */
    public static Pool createListPool(int maxSize) {
        return newPool(new SimplePool(maxSize), new Factory() {
            
            @Override
            public List create() {
                return new ArrayList<>();
            }
        }, new Resetter() {
            
            @Override
            public void reset(Object object) {
                // Cleared on release so the next acquirer starts with an empty list and old
                // contents are not held by the pool.
                clearList((List) object);
            }
            
            public void clearList(List object) {
                object.clear();
            }
        });
    }

    /**
     * Decorator: the delegate only stores instances. This class creates one on a miss, marks the
     * verifier and applies the resetter on release.
     */
    private static final class ResetPool implements Pool {
        private final Pool delegate;
        private final Factory factory;
        private final Resetter resetter;

        ResetPool(Pool delegate, Factory factory, Resetter resetter) {
            this.delegate = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public Object acquire() {
            Object result = delegate.acquire();
            // An empty delegate returns null. The factory fills the gap, so acquire never returns
            // null unless the factory does.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    StringBuilder sb =new StringBuilder().append("Created new ").append(result.getClass());
                }
            }
            // Marked in use on every acquire, whether the object came from the delegate or was
            // just created.
            if (result instanceof Poolable) {
                ((Poolable) result).getVerifier().setRecycled(false /*isReleased*/);
            }
            return result;
        }

        @Override
        public boolean release(Object object) {
            // Marked released and reset before the delegate decides whether to keep it. A full
            // delegate refuses the object, which still counts as released, and the return value
            // reports that.
            if (object instanceof Poolable) {
                ((Poolable) object).getVerifier().setRecycled(true /*isReleased*/);
            }
            resetter.reset(object);
            return delegate.release(object);
        }
    }
}
