package app.dropdown.select;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.config.AppSettings;
import app.field.CardTier;
import app.format.StockHelper;
import app.ui.ThemeKey;

/**
 * Holds a collection of ListViews inside a RelativeLayout.
 * Can be invoked in single or double mode.
 *
 * @see SelectMode
 * @see SelectSource
 */
public abstract class SelectLayout extends RelativeLayout {

	// Mode flag
	public static boolean tcMode = false;

	// View references
	public final ViewRefs views = new ViewRefs();
	public Activity activity = null;
	public AppSettings settings = AppSettings.getInstance();

	// Data
	public SelectMode mode = SelectMode.None;
	public SelectAdapter leftAdapter = null;
	public SelectAdapter rightAdapter = null;
	public boolean hidden = false;

	public SelectLayout(Context context) {
		super(context);
		bindActivity(context);
	}

	public void applySize(int width, int height) {
		int wdp = width > 0 ? StockHelper.dpToPx(width) : RelativeLayout.LayoutParams.MATCH_PARENT;
		int hdp = height > 0 ? StockHelper.dpToPx(height) : RelativeLayout.LayoutParams.MATCH_PARENT;
		if (views.root != null) {
			views.root.setLayoutParams(new RelativeLayout.LayoutParams(wdp, hdp));
		}
	}

	public void applyTheme(CardTier theme) {
		// In tc mode only the container background is set, directly on the calling thread; other
		// modes apply the full theme on the UI thread.
		if(tcMode) {
			if(views.container != null) {
				views.container.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL));
			}
		}
		else {
			StockHelper.runOnUiThread(new ApplyThemeTask(this, theme), activity);
		}
	}

	/**
	 * Set the list mode for the SelectView.
	 *
	 * @param mode single/double mode
	 */
	public void setMode(SelectMode mode) {
		// The adapters and views are rebuilt only when the mode actually changes, so calling
		// setMode again with the same mode does nothing.
		if (this.mode != mode) {
			this.mode = mode;
			this.leftAdapter = new SelectAdapter(activity);
			this.leftAdapter.mode = mode;
			this.leftAdapter.rightSide = false;
			this.leftAdapter.notifyDataSetChanged();
			// notifyDataSetChanged is called before source is set; this is safe only while no list
			// is bound to the new adapter yet.
			this.leftAdapter.source = new LeftSource(this);
			this.rightAdapter = new SelectAdapter(activity);
			this.rightAdapter.mode = mode;
			this.rightAdapter.rightSide = true;
			this.rightAdapter.notifyDataSetChanged();
			this.rightAdapter.source = new RightSource(this);

			// Views are inflated on the UI thread, so views may still hold the old references
			// right after setMode returns.
			StockHelper.runOnUiThread(new SetupViewsTask(this, mode), activity);
		}
	}

	/**
	 * This is the left list's share of the total width, from 0 to 1; the right list gets 1 minus
	 * this value.
	 */
	public abstract float getLeftWidthRatio();

	/**
	 * Returns number of items in the source table for the left list.
	 *
	 * @return item count in source table
	 */
	public abstract int getLeftSize();

	/**
	 * Returns the string contained at index {@code item} from the source for the left list.
	 *
	 * @param item index to get from source
	 * @return string value
	 */
	public abstract String getLeftItemText(int item);

	/**
	 * Checks whether item at index {@code item} is enabled in the left list.
	 *
	 * @param item index to check
	 * @return true if index is enabled
	 */
	public abstract boolean isLeftItemEnabled(int item);

	/**
	 * Returns number of items in the source table for the right list.
	 *
	 * @return item count in source table
	 */
	public abstract int getRightSize();

	/**
	 * Returns the string contained at index {@code item} from the source for the right list.
	 *
	 * @param item index to get from source
	 * @return string value
	 */
	public abstract String getRightItemText(int item);

	/**
	 * Checks whether item at index {@code item} is enabled in the right list.
	 *
	 * @param item index to check
	 * @return true if index is enabled
	 */
	public abstract boolean isRightItemEnabled(int item);

	/**
	 * Method callback when an item in the left list is clicked.
	 *
	 * @param position index of item
	 */
	public abstract void onLeftItemSelected(int position);

	/**
	 * Method callback when an item in the right list is clicked.
	 *
	 * @param position index of item
	 */
	public abstract void onRightItemSelected(int position);

	/**
	 * Method callback when app user clicks on the cancel button.
	 *
	 * @param v view component
	 */
	public abstract void onCancelClick(View v);

	/**
	 * Method callback when app user clicks on the confirm button.
	 *
	 * @param v view component
	 */
	public abstract void onConfirmClick(View v);

	/**
	 * Refresh the list adapters in the current SelectView.
	 */
	public void refreshAdapters() {
		StockHelper.runOnUiThread(new NotifyAdaptersTask(this), activity);
	}

	/**
	 * Internal method for binding the specified context reference to an activity runtime reference.
	 *
	 * @param context required context
	 */
	public final void bindActivity(Context context) {
		// The context must be an Activity, or this cast throws a ClassCastException during
		// construction.
		this.activity = (Activity) context;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (tcMode) {
			// post() delays the resize until after layout, when getMeasuredWidth is no longer 0.
			post(new ResizeLeftTask(this));
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

}
