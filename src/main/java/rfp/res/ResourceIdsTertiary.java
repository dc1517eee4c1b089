/*
 * Holds one integer constant, resId, usable as a compile-time constant.
 */
package rfp.res;

public abstract class ResourceIdsTertiary {
    public static final int resId = 2130969592;
}
