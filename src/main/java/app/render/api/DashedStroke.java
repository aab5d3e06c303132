/*
 * Stroke built with anti-aliasing off, width 0 and no dashes. StrokeStyle.isVisible needs a width
 * above 0, so isVisible here returns false at its first check.
 */
package app.render.api;

public class DashedStroke extends StrokeStyle {

    protected DashedStroke() {
        super(false, 0, null);
    }

    @Override
    public boolean isVisible() {
        if (!super.isVisible()) return false;
        throw null;
    }

    @Override
    public int getColor() {
        throw null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DashedStroke.class != o.getClass()) return false;
        // Equality needs the exact class first and then the shared stroke fields through
        // StrokeStyle.equals.
        if (!super.equals(o)) return false;
        final DashedStroke that = (DashedStroke) o;
        throw null;
    }

    @Override
    public int hashCode() {
        super.hashCode();
        throw null;
    }

}
