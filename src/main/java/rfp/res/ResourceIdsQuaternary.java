/*
 * Holds one integer constant, resId, usable as a compile-time constant.
 */
package rfp.res;

public abstract class ResourceIdsQuaternary {
    public static final int resId = 2131362631;
}
