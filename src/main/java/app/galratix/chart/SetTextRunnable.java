/*
 * Runnable that later writes fixed text into a given TextView.
 */
package app.galratix.chart;

import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

public class SetTextRunnable implements Runnable {

	public final TextView target;
	public final String text;

	public SetTextRunnable(final UCGalraTixView target, final TextView nominal, final String text) {
		// The nominal text view is the one that receives the text.
		this.target = nominal;
		this.text = text;
	}

	@Override
	public void run() {
		if (target != null) {
			// A null text clears the view by writing an empty string instead.
			target.setText(text == null ? "" : text);
		}
	}

}
