/*
 * Plain holder of a version number, default 1, and two flags that default to false.
 */
package com.zensatia.quote.model;

public class Info {
    public int version = 1;
    public boolean forced = false;
    public boolean force_unlock = false;
}
