package app.graphics.gl;

import app.compat.StringUtils;
import app.render.api.SolidStroke;

/**
 * A solid-colour GL stroke: the stroke's colour with the opacity applied to its alpha.
 */
public final class ScaledColorBrush extends BrushBase {
    public final int color;

    public ScaledColorBrush(SolidStroke stroke, float opacity) {
        super(stroke);
        color = StringUtils.applyOpacity(stroke.color, opacity);
    }

    /**
     * Like SolidColorShader, the geometry reports its colour here.
     */
    @Override
    public int getPointCount() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && color == ((ScaledColorBrush) o).color;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + color;
    }
}
