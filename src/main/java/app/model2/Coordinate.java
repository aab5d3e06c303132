/*
 * Holds an immutable three-dimensional point that can be cloned and compared. Equality is exact on
 * all three axes. Subscriber support comes from the registry base class.
 */
package app.model2;

import app.base.SubscriptionRegistry;

public class Coordinate extends SubscriptionRegistry {

    public final double x;
    public final double y;
    public final double z;

    /**
     * All axes start as NaN, and NaN never equals itself, so two default instances compare
     * unequal.
     */
    public Coordinate()
    {
        x = Double.NaN;
        y = Double.NaN;
        z = Double.NaN;
    }

    public Coordinate(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Object clone()
    {
        return super.clone();
    }

    public boolean equals(Object object)
    {
        if (object instanceof Coordinate)
        {
            Coordinate that = (Coordinate) object;
            return that.x == this.x && that.y == this.y && that.z == this.z;
        }
        return false;
    }

}
