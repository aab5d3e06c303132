package app.chart2;

import android.content.Context;

import app.chart.axis.tickset.MinorTickSet;
import chart.axis2.ChartView;
import chart.axis2.UpdateMode;
import app.buffer.DataPoint;

public class ChartHostView
  extends ChartView
{
  /**
   * Hides the content view with visibility 8, which is View.GONE.
   */
  public ChartHostView(Context paramContext, DataPoint paramDataPoint)
  {
    super(paramContext);
    setTickCoordinates(new MinorTickSet());
    if (visibility != 8)
    {
      visibility = 8;
      axisView.getView().setVisibility(8);
    }
    UpdateMode localUpdateMode = UpdateMode.Always;
    markerInfo.setValue(localUpdateMode);
    // Compares by reference, so invalidation runs only when a different point object is passed in.
    if (lastRange != paramDataPoint)
    {
      lastRange = paramDataPoint;
      invalidate(true);
    }
  }
}
