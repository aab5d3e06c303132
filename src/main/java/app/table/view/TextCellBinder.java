/*
 * A lighter cell binder. The constructor keeps the activity and parent, reads the shared settings
 * singletons and inflates the cell layout into cellState without attaching it to parent. setText
 * posts a SetTextTask with style None and a false flag to the UI thread.
 */
package app.table.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.AppSettings;
import app.config.SessionState;
import app.field.CardTier;
import app.format.CellStyle;
import app.format.StockHelper;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.MainApplication;

public class TextCellBinder {

	public AppSettings cellHolder;
	public SessionState cellFormatter;
	public Activity activity;
	public boolean enabled;
	public final CellState cellState = new CellState();
	public ViewGroup container = null;
	public int rowIndex = Integer.MIN_VALUE;

	public TextCellBinder(final Activity act, final ViewGroup parent) {
		// ClassCastException if the application context is not a MainApplication.
		final MainApplication mainApplication = (MainApplication)BaseApplication.appContext;
		cellHolder = AppSettings.getInstance();
		cellFormatter = SessionState.getInstance();
		this.activity = act;
		this.container = parent;
		// Parent only supplies layout parameters here; the inflated cell is not added to it.
		this.cellState.container = (ViewGroup)this.activity.getLayoutInflater().inflate(LayoutIds.table_base_view_cell, parent, false);
	}

	public void setText(final TextView cell, final String text) {
		Runnable runnable = new SetTextTask(this, cell, text, CellStyle.None, false);
		// Posted to BaseApplication.currentActivity rather than the stored activity, so it needs a
		// current activity when called.
		StockHelper.runOnUiThread(runnable, BaseApplication.currentActivity);
	}

	public void onRowUpdated(final CardTier tier) {
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}
}
