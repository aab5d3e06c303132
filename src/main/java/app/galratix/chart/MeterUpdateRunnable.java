/*
 * Captures a value view and a colour so that the colour change can be queued and applied later.
 */
package app.galratix.chart;

import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

public class MeterUpdateRunnable implements Runnable {

	public final UCGalraTixView target;
	public final TextView ucGalraTixView;
	public final int colour;

	public MeterUpdateRunnable(UCGalraTixView target, TextView ucGalraTixView, int colour) {
		this.target = target;
		this.ucGalraTixView = ucGalraTixView;
		this.colour = colour;
	}

	@Override
	public void run() {
		// Delegates to the static helper, passing the owning view along with the text view and
		// colour captured at construction.
		UCGalraTixView.setValueColor(target, ucGalraTixView, colour);
	}

}
