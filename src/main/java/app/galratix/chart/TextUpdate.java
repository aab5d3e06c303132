/*
 * Runnable that sets a text view's text when run, skipping a null view; the owner argument is not
 * kept.
 */
package app.galratix.chart;

import android.widget.TextView;

public class TextUpdate implements Runnable
{
	public final TextView view;
	public final String text;

	public TextUpdate(OrderBookSettingView owner, TextView view, String text)
	{
		this.view = view;
		this.text = text;
	}

	@Override
	public void run()
	{
		if (view == null) return;
		view.setText(text);
	}
}
