/*
 * Opens and fills the chart settings panel when its button is clicked. onClick creates the
 * fragment's ChartSettingView on first use and makes the fragment its listener. It then copies the
 * fragment's SMA and volume indicator lists into the view and the view's picker adapter, and sets
 * the indicator parameters from the fragment's chart style. Last, it adds the view to the
 * fragment's content layout if the view has no parent yet.
 */
package c.a.b.u2.b.chart;

import android.view.View;
import android.view.ViewGroup;

import app.logging.Logger;
import app.config.loader.ChartStyle;
import app.field.TechIndicator;

import java.util.ArrayList;
import java.util.Objects;

/**
 * One instance is bound to one fragment, and every click reads that fragment's current indicator
 * lists and chart style.
 */
public class ChartSettingClickListener implements View.OnClickListener {
    public final ChartFragment chartFragment;

    public ChartSettingClickListener(ChartFragment chartFragment) {
        this.chartFragment = chartFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The fragment is read at click time, so the panel shows the lists as they are when the
        // button is pressed.
        ChartFragment chartFragment = this.chartFragment;
        Objects.requireNonNull(chartFragment);
        Logger.debug("TCChartVC", "onBtn_ChartSetting");
        // The view is built only once and kept on the fragment, so later clicks reuse it and keep
        // any selection it holds.
        if (chartFragment.settingsView == null) {
            ChartSettingView chartSettingView = new ChartSettingView(chartFragment.activity);
            chartFragment.settingsView = chartSettingView;
            chartSettingView.listener = chartFragment;
        }
        ChartSettingView chartSettingView2 = chartFragment.settingsView;
        ArrayList<TechIndicator> list = chartFragment.smaIndicators;
        ArrayList<TechIndicator> list2 = chartFragment.volumeIndicators;
        // Each list is rebuilt under its own lock, and the fragment's list replaces the old
        // contents. An empty source list leaves the view's list empty.
        synchronized (chartSettingView2.activeTas) {
            if (chartSettingView2.activeTas.size() > 0) {
                chartSettingView2.activeTas.clear();
            }
            if (list.size() > 0) {
                chartSettingView2.activeTas.addAll(list);
            }
        }
        synchronized (chartSettingView2.secondaryTas) {
            if (chartSettingView2.secondaryTas.size() > 0) {
                chartSettingView2.secondaryTas.clear();
            }
            if (list2.size() > 0) {
                chartSettingView2.secondaryTas.addAll(list2);
            }
        }
        // The upper selection is kept if it is still in the list and otherwise falls back to the
        // first entry. For example, with activeTas [A, B] and upperTa C, upperTa becomes A. If the
        // list is empty, upperTa is left unchanged.
        if (chartSettingView2.activeTas.size() > 0 && !chartSettingView2.activeTas.contains(chartSettingView2.upperTa)) {
            chartSettingView2.upperTa = (TechIndicator) chartSettingView2.activeTas.get(0);
        }
        if (chartSettingView2.secondaryTas.size() > 0 && !chartSettingView2.secondaryTas.contains(chartSettingView2.lowerTa)) {
            chartSettingView2.lowerTa = (TechIndicator) chartSettingView2.secondaryTas.get(0);
        }
        IndicatorPickerAdapter indicatorPickerAdapter = chartSettingView2.chartPanel;
        ArrayList<TechIndicator> list3 = chartSettingView2.activeTas;
        TechIndicator techIndicator = chartSettingView2.upperTa;
        // The adapter's left list is cleared and refilled with duplicates skipped, so [A, B, A]
        // becomes [A, B]. The selection is applied only after the list is complete.
        synchronized (indicatorPickerAdapter.leftIndicators) {
            indicatorPickerAdapter.leftIndicators.clear();
            if (list3 != null && list3.size() > 0) {
                for (TechIndicator techIndicator2 : list3) {
                    if (!indicatorPickerAdapter.leftIndicators.contains(techIndicator2)) {
                        indicatorPickerAdapter.leftIndicators.add(techIndicator2);
                    }
                }
            }
        }
        indicatorPickerAdapter.setLeftIndicator(techIndicator);
        IndicatorPickerAdapter indicatorPickerAdapter2 = chartSettingView2.chartPanel;
        ArrayList<TechIndicator> list4 = chartSettingView2.secondaryTas;
        TechIndicator techIndicator3 = chartSettingView2.lowerTa;
        // The right-hand list is refilled the same way from secondaryTas, and then lowerTa is
        // selected.
        synchronized (indicatorPickerAdapter2.rightIndicators) {
            indicatorPickerAdapter2.rightIndicators.clear();
            if (list4 != null && list4.size() > 0) {
                for (TechIndicator techIndicator4 : list4) {
                    if (!indicatorPickerAdapter2.rightIndicators.contains(techIndicator4)) {
                        indicatorPickerAdapter2.rightIndicators.add(techIndicator4);
                    }
                }
            }
        }
        indicatorPickerAdapter2.setRightIndicator(techIndicator3);
        // The panel is always set to SMA on top and Volume below, whatever is selected in the
        // lists.
        TechIndicator techIndicator5 = TechIndicator.SMA;
        chartSettingView2.setIndicators(techIndicator5, TechIndicator.Volume);
        ChartStyle chartStyle = chartFragment.chartConfig;
        // The count 5 matches the five values passed: four periods from the chart style, followed
        // by its maxBars.
        chartSettingView2.setParams(techIndicator5, 5, new double[]{chartStyle.period1, chartStyle.period2, chartStyle.period3, chartStyle.period4, chartStyle.maxBars});
        ViewGroup viewGroup = (ViewGroup) chartSettingView2.getParent();
        // Adding the view only when it has no parent stops repeated clicks from attaching it
        // twice. Nothing is added if the content layout is null.
        if (chartSettingView2 != null && chartSettingView2.getParent() == null) {
            ViewGroup viewGroup2 = chartFragment.layout.content;
            if (viewGroup2 != null) {
                viewGroup2.addView(chartSettingView2);
            }
        }
    }
}
