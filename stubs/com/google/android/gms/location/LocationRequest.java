// Stand-in for com.google.android.gms.location.LocationRequest (Play services location; see
// LocationServices): how often and how precisely locations are wanted.
package com.google.android.gms.location;

/** Parameters of a location request. */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 60 * 60 * 1000L;
    private long fastestInterval = 10 * 60 * 1000L;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private float smallestDisplacement;
    private boolean waitForAccurateLocation;

    public LocationRequest() {}

    public long getInterval() { return interval; }
    /**
     * These setters return nothing and accept any value, including negative intervals. The Play
     * services setters return the request and reject negative values with
     * IllegalArgumentException.
     */
    public void setInterval(long millis) { interval = millis; }
    public long getFastestInterval() { return fastestInterval; }
    public void setFastestInterval(long millis) { fastestInterval = millis; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public float getSmallestDisplacement() { return smallestDisplacement; }
    public void setSmallestDisplacement(float metres) { smallestDisplacement = metres; }
    public boolean isWaitForAccurateLocation() { return waitForAccurateLocation; }
    public void setWaitForAccurateLocation(boolean wait) { waitForAccurateLocation = wait; }
}
