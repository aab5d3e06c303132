/*
 * Starts a fluent chain on a new horizontal labels annotation created from the given context.
 */
package c.c.e.a;

import android.content.Context;

import annotations.HorizontalLabelsAnnotation;

/**
 * Horizontal labels annotation builder.
 */
public class HorizontalLabelsAnnotationBuilder extends AnnotationBuilder {
    public HorizontalLabelsAnnotationBuilder(Context context) {
        super(new HorizontalLabelsAnnotation(context));
    }
}
