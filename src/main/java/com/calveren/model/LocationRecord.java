/*
 * Immutable pair: both fields are final and set once, so a record can be queued and sent later
 * without its values changing.
 */
package com.calveren.model;

/** One fix as it is sent to the server: "lat,lng" and its time. */
public class LocationRecord {
    private final String location;
    private final String locTime;

    public LocationRecord(String location, String locTime) {
        this.location = location;
        this.locTime = locTime;
    }

    public String getLocation() {
        return location;
    }

    public String getLocTime() {
        return locTime;
    }
}
