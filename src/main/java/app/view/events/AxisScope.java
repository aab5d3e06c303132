package app.view.events;

import java.util.List;

/**
 * SeriesScope over the X axes, the Y axes and an optional third list.
 */
public class AxisScope extends SeriesScope {
    public AxisScope(List xAxes, List yAxes, List others) {
        super(xAxes, yAxes, others);
    }
}
