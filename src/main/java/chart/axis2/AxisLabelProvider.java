/*
 * Holds the label texts for a cursor position on one axis. setCursorValue stores the value, its
 * formatted text and, only when the flag is set, the axis label; clear drops both texts but keeps
 * the last value.
 */
package chart.axis2;

public class AxisLabelProvider implements AxisProvider {
    public final Axis axis;

    public boolean showFormatCursorLabel;
    public Comparable value;
    public CharSequence formattedText;
    public CharSequence cursorText;

    public AxisLabelProvider(final Axis axis) {
        this.axis = axis;
    }

    @Override
    public void clear() {
        formattedText = null;
        cursorText = null;
    }

    @Override
    public final Axis getAxis() {
        return axis;
    }

    @Override
    public void setShowFormatCursorLabel(final boolean showFormatCursorLabel) {
        this.showFormatCursorLabel = showFormatCursorLabel;
    }

    @Override
    public void setCursorValue(final Comparable cursor) {
        axis.getTitleText();
        axis.getDescription();
        axis.getLayoutPosition();
        axis.isAnimating();
        axis.isVertical();

        value = cursor;
        formattedText = axis.formatLabel(cursor);
        // With the flag off the cursor text becomes an empty string, whereas after clear it is
        // null.
        this.cursorText = showFormatCursorLabel
                ? axis.getLabel(cursor)
                : "";
    }
}
