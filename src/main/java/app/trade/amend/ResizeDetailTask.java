package app.trade.amend;

import android.view.View;
import android.view.ViewGroup;

import app.format.StockHelper;

/**
 * Show/hide data panels and set additional height
 *
 */
public class ResizeDetailTask implements Runnable {
	public final AmendOrderFragment2 panel;
	public ResizeDetailTask(AmendOrderFragment2 panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void run() {
		// The separator and secondary data view are shown only for warrants or futures and removed
		// from layout otherwise.
		if (panel.views.separatorA != null)
			panel.views.separatorA.setVisibility((panel.isWarrant || panel.isFutures)?  View.VISIBLE:View.GONE); 
		if (panel.views.quoteDataSecondary != null)
		{
			panel.views.quoteDataSecondary.setVisibility((panel.isWarrant || panel.isFutures)?  View.VISIBLE:View.GONE);

			// Additional size needed
			if (panel.isWarrant || panel.isFutures)
			{
				if (panel.isFutures) 
					panel.views.quoteDataSecondary.futuresMode = true;
				
				// Whatever layout the secondary view sits in; without layout params no height is set.
				ViewGroup.LayoutParams params = panel.views.quoteDataSecondary.getLayoutParams();
				if (params != null)
					params.height = StockHelper.dpToPx(panel.isWarrant? 240 : 146);
				
			}
		}
	}
	
}
