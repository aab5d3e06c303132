package chart.layout;

/**
 * Sizes gathered while the layout strategies measure: the space each side's axes take outside the
 * plot area (insets) and inside it (sizes). ChartLayoutManager clears it after every pass.
 */
public class LayoutSizes {
    public int leftInset;
    public int topInset;
    public int rightInset;
    public int bottomInset;
    public int leftSize;
    public int topSize;
    public int rightSize;
    public int bottomSize;

    public void clear() {
        leftInset = 0;
        topInset = 0;
        rightInset = 0;
        bottomInset = 0;
        leftSize = 0;
        topSize = 0;
        rightSize = 0;
        bottomSize = 0;
    }
}
