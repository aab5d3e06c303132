package c.c.e.a;

import android.content.Context;

import annotations.HorizontalLabelsAnnotation;

/**
 * Horizontal line annotation builder.
 */
public class b_2 extends d_2 {
    public b_2(Context context) {
        super(new HorizontalLabelsAnnotation(context));
    }
}
