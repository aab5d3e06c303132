/*
 * Callbacks a chart view reports: selection changes, and clicks on one ChartInterval value.
 */
package app.chart.tooltip;

import android.view.View;

import app.field.ChartInterval;

public interface ChartListener {
    void onSelectionChanged(View view, boolean z);

    void onValueClick(View view, ChartInterval chartInterval);
}
