/*
 * Pushes the stored selection list into the select view held by the mini chart's view holder.
 * Running it does nothing when the holder has no select view.
 */
package app.chart.tooltip;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.ArrayList;

public class SelectionsRunnable implements Runnable
{
    public SelectionsRunnable(UCChartMiniView view, ArrayList selections)
    {
        this.view = view;
        this.selections = selections;
    }

    public final UCChartMiniView view;
    public final ArrayList selections;

    @Override
    public void run()
    {
        final com.taltelin.mobilecore.tcuicomponent.UCTextSelectView selectView = this.view.viewHolder.selectView;
        if(selectView != null)
            selectView.setSelections(this.selections);
    }
}
