/*
 * Runnable that sets an order-queue text view's text and styles it when run on the UI thread.
 */
package app.galratix.chart;

import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import core.util.StringUtil;

public class OrderQueueTextUpdate implements Runnable
{
	public final TextView textView;
	public final String text;
	public final boolean emphasized;

	public OrderQueueTextUpdate(UCOrderQueueView view, TextView textView, String text, boolean emphasized)
	{
		this.textView = textView;
		this.text = text;
		this.emphasized = emphasized;
	}

	@Override
	public void run()
	{
		// Null text shows as empty; styling is applied only to non-empty text, using the panel
		// style when usePanelStyle is set and passing emphasized through.
		textView.setText(text != null ? text : "");
		if (StringUtil.isEmpty(text) == false)
			ColorHelper.applyStyle(UCOrderQueueView.usePanelStyle ? CellStyle.ValSub : CellStyle.StyleVal, textView, null, emphasized);
	}
}
