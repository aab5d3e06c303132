/*
 * Applies one broker-queue cell's content and look to a price view and an optional name view when
 * run, so a caller can build it off the UI thread and post it. Each view that is present gets its
 * width written into its layout parameters, its text, a highlight or transparent background, and a
 * colour style driven by value. A null view is skipped.
 */
package app.galratix.chart;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;
import app.format.StockHelper;
import app.ui.ColorResources;
import app.ui.ThemeKey;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

public class BrokerQueueUpdate implements Runnable
{
	/**
	 * Either view may be null; run then leaves that side untouched.
	 */
	public final TextView priceView, nameView;
	public final int width, nameWidth;
	public final float textSize;
	public final String text, nameText;
	public final boolean highlighted, bidAsk;
	public final double value;

	/**
	 * The view argument is not stored; only the target views and their values are captured.
	 */
	public BrokerQueueUpdate(UCBrokerQueueView view, TextView priceView, int width, float textSize, String text, boolean highlighted, boolean bidAsk, double value, TextView nameView, int nameWidth, String nameText)
	{
		this.priceView = priceView;
		this.width = width;
		this.textSize = textSize;
		this.text = text;
		this.highlighted = highlighted;
		this.bidAsk = bidAsk;
		this.value = value;

		this.nameView = nameView;
		this.nameWidth = nameWidth;
		this.nameText = nameText;
	}

	@Override
	public void run()
	{
		if (priceView != null)
		{
			// The cast requires RelativeLayout parameters; when there are none, only the width
			// step is skipped and the other settings still apply.
			RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams)priceView.getLayoutParams();
			if (rllp != null) { rllp.width = width; priceView.setLayoutParams(rllp); }
			priceView.setGravity(Gravity.CENTER);
			// textSize is taken as raw pixels, not scaled units.
			priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			priceView.setText(text);
			if (highlighted) priceView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_BROKER_HL));
			else priceView.setBackgroundResource(ColorResources.transparent);
			// bidAsk picks the lighter bid/ask style for price; the name view below always gets
			// the plain one.
			ColorHelper.applyStyle(bidAsk ? CellStyle.StyleBidAskLight : CellStyle.StyleBidAsk, priceView, value, false);
		}

		if (nameView != null)
		{
			RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams)nameView.getLayoutParams();
			if (rllp != null) { rllp.width = nameWidth; nameView.setLayoutParams(rllp); }
			nameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			nameView.setText(nameText);
			if (highlighted) nameView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_BROKER_HL));
			else nameView.setBackgroundResource(ColorResources.transparent);
			ColorHelper.applyStyle(CellStyle.StyleBidAsk, nameView, value, false);
		}
	}
}
