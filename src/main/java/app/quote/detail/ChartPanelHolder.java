/*
 * Plain holder for a chart panel's composite control, order queue view, mini chart view and basic
 * quote view; every field is null until assigned.
 */
package app.quote.detail;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

public final class ChartPanelHolder {
    public CompositeCtrl compositeCtrl;
    public OrderQueueView orderQueueView;
    public UCChartMiniView chartView;
    public UCQuoteBasicView quoteView;
}
