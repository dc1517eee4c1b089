/*
 * Stand-in for the maker's ad mediation library (not in the tree, not served): ad formats a slot
 * can request. Its lowercase name is the middle part of per-format config keys.
 */
package com.zensatia.ads.mediation;

public enum AdType {
    BANNER,
    BANNER_MRECT
}
