/*
 * Handles taps on the 1M, 2M, 3M, 6M and 1Y buttons by mapping the tapped view to a QuotePeriod.
 * On a change it updates the panel's dayRange and the owning ChartFragment's range, then refreshes
 * the chart.
 */
package app.galratix.chart;

import android.view.View;

import app.chart.view.ChartFragment;

public class PeriodClickListener implements View.OnClickListener {

    public final ChartSettingView holder;

    public PeriodClickListener(ChartSettingView context) {
        holder = context;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            QuotePeriod type = holder.dayRange;
            // For example, tapping sixMonthView while dayRange is OneMonth yields SixMonth. Any
            // other view yields the current period, which counts as no change.
            QuotePeriod newType = v == holder.views.oneMonthView ? QuotePeriod.OneMonth
                    : (v == holder.views.twoMonthView ? QuotePeriod.TwoMonth
                    : (v == holder.views.threeMonthView ? QuotePeriod.ThreeMonth
                    : (v == holder.views.sixMonthView ? QuotePeriod.SixMonth
                    : (v == holder.views.oneYearView ? QuotePeriod.OneYear
                    : type))));
            if (!type.equals(newType)) {
                holder.dayRange = newType;
                if (holder.callback != null) {
                    // callback is cast without a type check, so it must be a ChartFragment
                    // whenever it is non-null.
                    ChartFragment fragment = (ChartFragment) holder.callback;
                    if (!fragment.range.equals(newType)) {
                        fragment.range = newType;
                        fragment.updatePeriodButtons();
                        fragment.refreshChartImage();
                    }
                }
            }
            // This is called after every non-null tap, so the button states match dayRange even
            // when the period did not change.
            holder.updateDayRangeButtons();
        }
    }
}
