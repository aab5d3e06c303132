/*
 * A chart view set up in its constructor with a minor tick set, a hidden axis view, Always update
 * mode and a starting range, invalidating itself only when that range differs.
 */
package app.chart2;

import android.view.View;
import android.content.Context;

import app.chart.axis.tickset.MinorTickSet;
import chart.axis2.ChartView;
import chart.axis2.UpdateMode;
import app.buffer.DataPoint;

public class ChartHostView
  extends ChartView
{
  /**
   * Hides the content view with visibility View.GONE.
   */
  public ChartHostView(Context paramContext, DataPoint paramDataPoint)
  {
    super(paramContext);
    setTickCoordinates(new MinorTickSet());
    // Visibility is written only when it actually changes.
    if (visibility != View.GONE)
    {
      visibility = View.GONE;
      axisView.getView().setVisibility(View.GONE);
    }
    UpdateMode localUpdateMode = UpdateMode.Always;
    markerInfo.setValue(localUpdateMode);
    // This is a reference comparison, so a different DataPoint object invalidates even if it holds
    // equal values.
    if (lastRange != paramDataPoint)
    {
      lastRange = paramDataPoint;
      invalidate(true);
    }
  }
}
