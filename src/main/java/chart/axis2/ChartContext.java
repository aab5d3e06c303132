package chart.axis2;

import annotations.AnnotationSurface;

/**
 * Marker type for the surface that hosts an axis.
 */
public interface ChartContext extends AnnotationSurface {
    // The host is a View; the axis reads its context and sets its visibility.
    android.content.Context getContext();

    void setVisibility(int visibility);
}
