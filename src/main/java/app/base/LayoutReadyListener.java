package app.base;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

/**
 * One-shot global layout listener. On the first layout pass it unregisters itself from the list
 * view's tree observer and positions the table's latest button. It must therefore be added to that
 * same observer.
 */
public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final CustTableBaseView table;

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		ViewTreeObserver obs = table.views.listView.getViewTreeObserver();
		obs.removeOnGlobalLayoutListener(this);
		table.positionLatestButton();
	}

	public LayoutReadyListener(CustTableBaseView table) {
		this.table = table;
	}
}
