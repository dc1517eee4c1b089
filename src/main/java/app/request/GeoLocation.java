/*
 * Static coordinates shared by every DeviceInfo; a value of 0 means none is stored.
 */
package app.request;

//GeoLocation.java
//geolocation 수집

public abstract class GeoLocation {
    public static double latitude = 0;
    public static double longitude = 0;

}
