/*
 * Holds a fixed latitude, longitude and altitude triple that can still register listeners through
 * its base class; equality compares the three values exactly.
 */
package app.model2;

import app.base2.ListenerRegistry;

/** Represents the position of a item in threedimensional coordinates. */
public final class Coordinates
extends ListenerRegistry {

    public final double latitude;

    public final double longitude;

    public final double altitude;

    // Public

    public Coordinates(final double latitude , final double longitude , final double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    @Override
    public final Object clone() {
        return (Coordinates) super.clone();
    }

    @Override
    public final boolean equals(final Object item) {
        // Uses == on doubles, so a NaN component makes an instance unequal to itself, while 0.0
        // and -0.0 count as equal.
        return ((item instanceof Coordinates)
                && ((Coordinates)item).latitude == this.latitude
                && ((Coordinates)item).longitude == this.longitude
                && ((Coordinates)item).altitude == this.altitude);
    }
}
