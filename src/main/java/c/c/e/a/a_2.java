package c.c.e.a;

import android.content.Context;

import annotations.AxisMarkerAnnotation;

/**
 * Axis marker annotation builder.
 */
public class a_2 extends d_2 {
    public a_2(Context context) {
        super(new AxisMarkerAnnotation(context));
    }
}
