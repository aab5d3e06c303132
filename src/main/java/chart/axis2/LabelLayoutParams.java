/*
 * Immutable gravity and four margins for a label, compared and hashed by value over all five
 * fields.
 */
package chart.axis2;

public final class LabelLayoutParams {

    /**
     * Gravity bits that LabelsDrawer splits with Android's horizontal and vertical gravity masks.
     */
    public final int gravity;
    /**
     * Margins are added to measured text sizes and box edges, so they share the text's pixel
     * units.
     */
    public final int marginLeft;
    public final int marginTop;
    public final int marginRight;
    public final int marginBottom;

    public LabelLayoutParams(int gravity, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.gravity = gravity;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        LabelLayoutParams that = (LabelLayoutParams) obj;

        return gravity == that.gravity &&
                marginLeft == that.marginLeft &&
                marginTop == that.marginTop &&
                marginRight == that.marginRight &&
                marginBottom == that.marginBottom;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier hash over the same fields that equals compares, so equal objects
        // hash alike.
        int result = gravity;
        result = 31 * result + marginLeft;
        result = 31 * result + marginTop;
        result = 31 * result + marginRight;
        result = 31 * result + marginBottom;
        return result;
    }
}
