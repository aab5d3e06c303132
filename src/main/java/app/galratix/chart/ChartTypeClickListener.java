/*
 * Handles taps on the line, bar and stick buttons of a chart settings panel. The tapped view is
 * matched by identity to a ChartType, and a change is pushed to the owning ChartFragment, which
 * then refreshes its chart.
 */
package app.galratix.chart;

import android.view.View;

import app.chart.view.ChartFragment;

public class ChartTypeClickListener implements View.OnClickListener {

    public final ChartSettingView holder;

    public ChartTypeClickListener(ChartSettingView context) {
        holder = context;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            ChartType type = holder.chartType;
            // A view that matches none of the three buttons keeps the current type, so the change
            // branch below is skipped.
            ChartType newType =
                v == holder.views.barView ? ChartType.Bar
                : (v == holder.views.lineView ? ChartType.Line
                    : (v == holder.views.stickView ? ChartType.Stick
                        : type));
            if (!type.equals(newType)) {
                holder.chartType = newType;
                if (holder.callback != null) {
                    ChartFragment fragment = (ChartFragment) holder.callback;
                    // The fragment reloads only if its own type differs, which avoids a redundant
                    // chart refresh.
                    if (!fragment.chartType.equals(newType)) {
                        fragment.chartType = newType;
                        fragment.updateTypeButtons();
                        fragment.refreshChartImage();
                    }
                }
            }
            // This runs even when the type did not change, so the panel's button states are
            // resynced after every tap.
            holder.updateTypeButtons();
        }
    }
}
