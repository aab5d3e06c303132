/*
 * Starts a fluent chain on a new axis marker annotation created from the given context.
 */
package c.c.e.a;

import android.content.Context;

import annotations.AxisMarkerAnnotation;

/**
 * Axis marker annotation builder.
 */
public class AxisMarkerAnnotationBuilder extends AnnotationBuilder {
    public AxisMarkerAnnotationBuilder(Context context) {
        super(new AxisMarkerAnnotation(context));
    }
}
