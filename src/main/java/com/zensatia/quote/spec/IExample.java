package com.zensatia.quote.spec;

/**
 * View-type codes for list items; NativeAd always reports TYPE_NATIVEAD.
 */
public interface IExample {
    int TYPE_EXAMPLE = 0;
    int TYPE_NATIVEAD = 1;
    int TYPE_BANNER = 2;
    int TYPE_MRECT_AD = 3;

    /**
     * Returns the view type of this item.
     * @return One of the TYPE_ constants.
     */
    int getViewType();
}
