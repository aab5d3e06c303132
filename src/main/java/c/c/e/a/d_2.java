package c.c.e.a;

import annotations.AnnotationView;

/**
 * Annotation builder base: holds the annotation being built.
 */
public class d_2 {
    public final AnnotationView a;

    public d_2(AnnotationView annotation) {
        this.a = annotation;
    }

    public d_2 b(boolean editable) {
        this.a.setIsEditable(editable);
        return this;
    }
}
