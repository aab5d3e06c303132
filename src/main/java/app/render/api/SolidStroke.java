/*
 * Single-color stroke that is visible only when the width is above 0 and the alpha byte is
 * nonzero. It equals another SolidStroke only when the base stroke fields and the color match.
 */
package app.render.api;

public class SolidStroke extends StrokeStyle {

    /**
     * Opaque black, width 1, no anti-aliasing and no dashes.
     */
    public static final SolidStroke BLACK = new SolidStroke(0xFF000000, false, 1f, null);

    public final int color;

    public SolidStroke(int color, boolean antiAlias, float width, float[] dashIntervals) {
        super(antiAlias, width, null);
        this.color = color;
    }

    @Override
    public boolean isVisible() {
        return super.isVisible() && (255 & (this.color >> 24)) > 0;
    }

    public int getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SolidStroke.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SolidStroke that = (SolidStroke) o;
        return this.color == that.color;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Extends the base hash with the color, keeping hashCode consistent with equals.
        return 31 * result + color;
    }

}
