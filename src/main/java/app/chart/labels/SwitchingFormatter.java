package app.chart.labels;

import chart.axis2.Axis;
import chart.axis2.ChartView;
import chart.axis2.ScaleType;

/**
 * Switching formatter can switch between a {@link DecimalLabelFormatter} and a {@link SuperscriptFormatter}
 */
public class SwitchingFormatter implements TickFormatter
{
    public ScaleType mode = ScaleType.None;
    /**
     * Starts with the formatter for ScaleType.None and is replaced when the axis scale type
     * changes.
     */
    public TickFormatter delegate = createFormatter(mode);

    @Override
    public final CharSequence formatTick(Comparable coordinate)
    {
        return delegate.formatTick(coordinate);
    }

    @Override
    public void updateFormat(Axis chart)
    {
        ChartView view = (ChartView) chart;
        ScaleType newMode = (ScaleType) view.axisScale.value;
        // The delegate is recreated only on a mode change. updateFormat is still always forwarded,
        // so new patterns always reach it.
        if (mode != newMode)
        {
            delegate = createFormatter(newMode);
            mode = newMode;
        }
        delegate.updateFormat(view);
    }

    @Override
    public final CharSequence formatWithObj(Comparable coordinate, Object lockObject)
    {
        return delegate.formatWithObj(coordinate, lockObject);
    }

    /**
     * Ordinal 1 writes exponents as "x10", ordinal 2 keeps the E letter, and any other ordinal
     * uses plain decimals. Reordering ScaleType changes this mapping.
     */
    public TickFormatter createFormatter(ScaleType mode)
    {
        // the formatter is chosen by the position of the scale type in its enum
        switch (mode.ordinal())
        {
            case 1:
                return new SuperscriptFormatter(true);
            case 2:
                return new SuperscriptFormatter(false);
        }
        return new DecimalLabelFormatter();
    }
}
