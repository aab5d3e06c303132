package chart.axis2;

import annotations.AnnotationSurface;

/**
 * Marker type for the surface that hosts an axis.
 */
public interface ChartContext extends AnnotationSurface {
}
