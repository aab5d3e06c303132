/*
 * Base of the fluent annotation builders: wraps one annotation view, and each setter returns the
 * builder so that calls chain.
 */
package c.c.e.a;

import annotations.AnnotationView;

/**
 * Annotation builder base: holds the annotation being built.
 */
public class AnnotationBuilder {
    public final AnnotationView annotation;

    public AnnotationBuilder(AnnotationView annotation) {
        this.annotation = annotation;
    }

    public AnnotationBuilder withEditable(boolean editable) {
        this.annotation.setIsEditable(editable);
        return this;
    }
}
