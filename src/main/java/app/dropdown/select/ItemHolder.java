/*
 * Inflates one list row, picking the layout from the select mode, the static tcMode flag and the
 * list side, and keeps references to the row's label and notation. The holder stores itself as the
 * row's tag, so SelectAdapter can reuse it when a row is recycled and ApplyThemeTask can find it
 * while walking the list's children. refreshTheme restyles the label for whichever tcMode is set
 * at the time of the call.
 */
package app.dropdown.select;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.format.StockHelper;
import app.ui.ColorResources;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;

/**
 * Component used as ListView items for a SelectView.
 */
public class ItemHolder {

	// References
	public Activity activity = null;
	/**
	 * All three stay null when no layout was inflated, for example in SelectMode.None.
	 */
	public TextView label = null;
	public View notation = null;
	public ViewGroup container = null;

	// Data
	public SelectMode mode = SelectMode.Single;

	// Mode flag
	public static boolean tcMode = false;

	/**
	 * Creates a new ItemHolder.
	 *
	 * @param activity activity context
	 * @param parentView the parent view to attach to
	 */
	public ItemHolder(Activity activity, ViewGroup parentView, SelectMode mode, boolean rightSide) {
		super();
		this.activity = activity;
		this.mode = mode;

		LayoutInflater inflater = activity.getLayoutInflater();
		// Stays 0 for SelectMode.None, which skips inflation entirely.
		int resId = 0;
		if (this.mode == SelectMode.Single) {
			resId = tcMode ? LayoutIds.tc_select_base_single_row : LayoutIds.select_base_single_row;
		}
		else if (this.mode == SelectMode.Double) {
			if (tcMode) {
				// Only tc mode has separate left and right double-row layouts; otherwise both
				// sides share one layout.
				resId = rightSide ? LayoutIds.tc_select_base_double_row_r : LayoutIds.tc_select_base_double_row_l;
			}
			else {
				resId = LayoutIds.select_base_double_row;
			}
		}
		if (resId != 0) {
			// The parent is passed for layout parameters only (attachToRoot false), since the
			// ListView attaches the row itself.
			container = (ViewGroup) inflater.inflate(resId, parentView, false);
			label = (TextView) container.findViewById(ViewIds.lbl_selectOption);
			notation = container.findViewById(ViewIds.notation_selectOption);
			// The tag links the row back to this holder for recycling and theming.
			container.setTag(this);
		}
	}

	/**
	 * Refresh the viewholder's theme colors.
	 */
	public void refreshTheme() {
		// Nothing was inflated, so there is nothing to restyle.
		if (container == null) {
			return;
		}

		// The tc flag chooses both the background drawable key here and the text color source
		// below.
		int layoutId = StockHelper.getThemeResId(tcMode ? ThemeKey.DRAW_DROPDOWN_ROW : ThemeKey.DRAW_DROPDOWN_ITEM);
		if(tcMode) {
			label.setTextColor(activity.getColorStateList(ColorResources.ic_dropdown_text));
		}
		else {
			label.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
		}
		label.setBackgroundResource(layoutId);
	}

}
