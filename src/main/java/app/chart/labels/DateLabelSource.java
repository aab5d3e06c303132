package app.chart.labels;

import java.util.Date;

/**
 * A label source that also provides dates for axis positions
 */
public interface DateLabelSource extends LabelSource
{
    /**
     * The axis position is a data index.
     */
    Date getDate(int axisPosition);

    double getStep();
}
