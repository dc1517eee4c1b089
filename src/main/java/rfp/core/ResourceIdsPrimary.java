/*
 * Holds one integer constant, resId, usable as a compile-time constant.
 */
package rfp.core;

public abstract class ResourceIdsPrimary {
    public static final int resId = 2131166626;
}
