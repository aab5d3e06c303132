/*
 * Applies layout params captured at construction to the TLog chart view when run; setLayoutParams
 * also requests a new layout pass.
 */
package app.galratix.chart;

import android.view.ViewGroup;

import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

public class ChartTLogLayoutTask implements Runnable {

    public final UCChartTLogView view;
    public final ViewGroup.LayoutParams params;

    public ChartTLogLayoutTask(UCChartTLogView view, ViewGroup.LayoutParams params) {
        this.view = view;
        this.params = params;
    }

    public void run() {
        this.view.setLayoutParams(this.params);
    }
}
