package annotations;

/**
 * Defines modes for attaching the annotation onto the chart
 */
public enum AnnotationLayer {
    /**
     * Attaches the annotation to the annotation surface of the chart
     */
    AboveChart,

    /**
     * Attaches the annotation to the surface of the XAxis
     */
    XAxis,

    /**
     * Attaches the annotation to the surface of the YAxis
     */
    YAxis
}
