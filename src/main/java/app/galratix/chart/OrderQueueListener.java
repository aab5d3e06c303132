/*
 * Callback for a click on an order-queue view, reporting the clicked index.
 */
package app.galratix.chart;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public interface OrderQueueListener 
{
	void onOrderQueueClick(UCOrderQueueView view, int index);
}
