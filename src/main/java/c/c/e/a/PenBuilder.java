/*
 * Collects stroke settings in fields, then build() turns them into a solid stroke. Unless changed,
 * the colour is 0, the thickness is 1 px and antialiasing is on.
 */
package c.c.e.a;

import android.content.Context;
import android.util.TypedValue;

import app.render.api.SolidStroke;
import app.render.api.StrokeStyle;

/**
 * Pen builder: colour, width given in dp, antialiased; build() gives the stroke.
 */
public class PenBuilder {
    public final Context context;
    public int color;
    public float thickness = 1f;
    public boolean antiAlias = true;

    public PenBuilder(Context context) {
        this.context = context;
    }

    public PenBuilder withThicknessDp(float thicknessDp) {
        // Converts dp to pixels with the display density, so 2 dp at density 3 gives 6 px.
        this.thickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thicknessDp,
                this.context.getResources().getDisplayMetrics());
        return this;
    }

    public StrokeStyle build() {
        return new SolidStroke(this.color, this.antiAlias, this.thickness, null);
    }
}
