/*
 * Holds this device's draw count; the boxed Integer can be null.
 */
package com.zensatia.rewardevent.control.model;

public class DEVICE_MODEL {
    public Integer deviceDrawCount;
}
