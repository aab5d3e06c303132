package c.c.e.a;

import android.content.Context;
import android.util.TypedValue;

import app.render.api.SolidStroke;
import app.render.api.StrokeStyle;

/**
 * Pen builder: colour d, width given in dp, antialiased; b() gives the stroke.
 */
public class g {
    public final Context context;
    public int d;
    public float thickness = 1f;
    public boolean antiAlias = true;

    public g(Context context) {
        this.context = context;
    }

    public g a(float thicknessDp) {
        this.thickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thicknessDp,
                this.context.getResources().getDisplayMetrics());
        return this;
    }

    public StrokeStyle b() {
        return new SolidStroke(this.d, this.antiAlias, this.thickness, null);
    }
}
