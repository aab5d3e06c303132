/*
 * Runnable that writes a stored string into a stored TextView when run; a null view is skipped and
 * null text becomes empty.
 */
package app.table;

import android.widget.TextView;

public class DelayedTextUpdater implements Runnable 
{
	public final TableRow rowController;
	public final TextView textView;
	public final String text;
	
	public DelayedTextUpdater(TableRow rowController, TextView textView, String text) {
		this.rowController = rowController;
		this.textView = textView;
		this.text = text;
	}
	
	@Override
	public void run() {  
		if (this.textView != null) {
			this.textView.setText(this.text != null ? this.text : "");
		}
	}
}
