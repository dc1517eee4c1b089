package com.zensatia.waweatherlib.model;

import java.util.ArrayList;

/** The locations of the weather pages, in page order. */
public class LocationDataArray {
    public ArrayList<LocationData> dataArray = new ArrayList<>();
}
