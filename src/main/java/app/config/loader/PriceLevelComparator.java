/*
 * Orders coordinates by ascending x, falling back to ascending z when the x values compare equal.
 */
package app.config.loader;

import app.model2.Coordinate;

import java.util.Comparator;

public class PriceLevelComparator implements Comparator<Coordinate> {

    @Override
    public int compare(Coordinate lhs, Coordinate rhs) {
        int diff = Double.compare(lhs.x, rhs.x);
        return diff == 0 ? Double.compare(lhs.z, rhs.z) : diff;
    }
}
