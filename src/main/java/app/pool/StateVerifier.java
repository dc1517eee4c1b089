package app.pool;

/**
 * Records whether a pooled object is currently released to its pool or handed out.
 */
public class StateVerifier {

    private volatile boolean recycled;

    /** Marks the object as released (true) or in use (false). */
    public void setRecycled(boolean isRecycled) {
        this.recycled = isRecycled;
    }
}
