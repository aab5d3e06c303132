/*
 * Holds fourteen distinct int constants in ascending value order, with gaps between values. As
 * compile-time constants they are copied into the classes that read them, so a changed value needs
 * those classes recompiled.
 */
package app.chart;

public final class ViewIds {
    public static final int adornerLayer = 2131230791;

    public static final int annotationSurface = 2131230796;

    public static final int axisModifierSurfaceArea = 2131230799;

    public static final int chartModifierSurface = 2131231075;

    public static final int colorMapView = 2131231084;

    /**
     * Despite their names, isVisible and name are plain int constants here.
     */
    public static final int isVisible = 2131231306;

    public static final int maximumTextView = 2131232173;

    public static final int middleTextView = 2131232180;

    public static final int minimumTextView = 2131232181;

    public static final int name = 2131232183;

    public static final int pointMarker = 2131232242;

    public static final int renderableSeriesArea = 2131232266;

    public static final int rotateLayout = 2131232272;

    public static final int text = 2131232333;
}
