/*
 * Text view that shows an axis's cursor value. It forwards the show-format flag and the cursor
 * value to its AxisLabelProvider, then displays the provider's cursorText. Text size, colour and
 * typeface come from the theme's axis tooltip style. The background resource id is kept in an
 * observable int whose listener is built on this view.
 */
package chart.axis2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import app.chart.theme.ChartTheme;
import app.chart2.ChartTextView;
import app.render.api.TextStyle;
import core.functional.Consumer;
import core.observable.ObservableInt;
import chart.cursor.AxisLabelModifier;

public class AxisLabelView extends ChartTextView implements ChartAxisView {

    public final AxisLabelProvider axisInfo;
    public boolean showFormatCursorLabel = true;
    /**
     * Each new value is reported to a BackgroundResourceListener built on this view.
     */
    public final ObservableInt tooltip = new ObservableInt(new BackgroundResourceListener(this));

    public AxisLabelView(Context context, AxisLabelProvider axisInfo) {
        super(context);

        this.axisInfo = axisInfo;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Horizontal padding is 3 dp and vertical padding is 1 dp, both scaled by the display
        // density and rounded; at density 2.0 they come to 6 and 2 pixels.
        int paddingH = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, metrics));
        int paddingV = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, metrics));

        setPadding(paddingH, paddingV, paddingH, paddingV);
    }

    public final void setTooltipBackground(int resId) {

        tooltip.setValue(resId);
    }

    public final AxisLabelProvider getAxisInfo() {

        return axisInfo;
    }

    @Override
    public final Axis getAxis() {

        return axisInfo.axis;
    }

    @Override
    public void setShowFormatCursorLabel(boolean showLabel) {

        showFormatCursorLabel = showLabel;
    }

    @Override
    public void applyTheme(ChartTheme theme) {

        TextStyle textStyle = theme.getAxisTooltipTextStyle();

        // The style's size is applied as raw pixels, with no further density scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textStyle.textSize);
        setTextColor(textStyle.color);
        setTypeface(textStyle.typeface);

        // The background goes through the observable, so its listener sees the theme's resource id
        // as well.
        tooltip.setValue(theme.getLabelBackgroundResId());
    }

    @Override
    public void setCursorValue(Comparable value) {

        // The flag is pushed before the value so the provider already has it when it handles
        // setCursorValue. After that, the provider's cursorText is shown, and a new layout and
        // redraw are requested because the text width may change.
        axisInfo.showFormatCursorLabel = showFormatCursorLabel;
        axisInfo.setCursorValue(value);

        setText(axisInfo.cursorText);
        requestLayout();
        invalidate();
    }

    /**
     * Works only when the visitor is an AxisLabelModifier; any other Consumer fails the cast.
     */
    @Override
    public void accept(Consumer visitor) {

        ((AxisLabelModifier) visitor).accept(this);
    }

    @Override
    public void clear() {
        axisInfo.clear();
    }
}
