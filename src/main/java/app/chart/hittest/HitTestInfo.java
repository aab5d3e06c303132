package app.chart.hittest;

import android.graphics.PointF;

import core.observable.Clearable;

/**
 * Reusable hit-test result; clear resets it to the unset state before each test.
 */
public class HitTestInfo implements Clearable {

    public boolean isEmpty;

    /**
     * isHit true if the point hits the series.
     */
    public boolean isHit;

    public boolean isNearestHit;

    /**
     * pointIndex -1 indicates not set.
     */
    public int pointIndex;

    /**
     * nearestIndex The index of the nearest point. -1 indicates not set.
     */
    public int nearestIndex;

    public float distance;

    public final PointF point;

    public HitTestInfo() {
        point = new PointF();
    }

    @Override
    public void clear() {
        this.isEmpty = true;
        this.isHit = false;
        this.isNearestHit = false;
        this.pointIndex = -1;
        this.nearestIndex = -1;
        // NaN distance makes every "less than distance" check false until a tolerance is assigned.
        this.distance = Float.NaN;
        this.point.set(Float.NaN, Float.NaN);
    }
}
