/*
 * Re-applies the current theme's colors and drawables to an already inflated select view, and is
 * meant to run on the UI thread, where SelectLayout.applyTheme posts it. Each view reference in
 * ViewRefs is checked for null first, because the single and double layouts do not all contain
 * every view. Afterwards the task walks the rows currently attached to both lists and lets each
 * ItemHolder restyle itself.
 */
package app.dropdown.select;

import android.view.View;

import app.field.CardTier;
import app.format.StockHelper;
import app.ui.ThemeKey;

/**
 * Applying the theme to a SelectView.
 */
public class ApplyThemeTask implements Runnable {

	/**
	 * Target layout whose ViewRefs are read; the references are only filled after SetupViewsTask
	 * has run.
	 */
	public final SelectLayout view;
	public final CardTier theme;

	public ApplyThemeTask(SelectLayout view, CardTier theme) {
		super();
		this.view = view;
		this.theme = theme;
	}

	@Override
	public void run() {
		if(view.views.container != null) {
			view.views.container.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_DROPDOWN_ITEM));
		}
		if(view.views.shadow != null) {
			view.views.shadow.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_SHADOW_RIGHT_DOWN));
		}
		if(view.views.separatorH != null) {
			view.views.separatorH.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));
		}
		if(view.views.separatorV != null) {
			view.views.separatorV.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));
		}
		if(view.views.cancelButton != null) {
			view.views.cancelButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_CANCEL_SELECTVIEW));
		}
		if(view.views.confirmButton != null) {
			view.views.confirmButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_CONFIRM_SELECTVIEW));
		}

		// getChildCount covers only the rows currently attached, so rows bound later get their
		// theme from SelectAdapter.getView instead.
		if(view.views.leftList != null) {
			int count = view.views.leftList.getChildCount();
			for(int i = 0; i < count; ++i) {
				View listItem = view.views.leftList.getChildAt(i);
				Object tag = listItem.getTag();
				// Rows built from the plain fallback View in SelectAdapter carry no tag and are
				// skipped.
				if(tag != null && tag instanceof ItemHolder) {
					((ItemHolder)tag).refreshTheme();
				}
			}
		}

		if(view.views.rightList != null) {
			int count = view.views.rightList.getChildCount();
			for(int i = 0; i < count; ++i) {
				View listItem = view.views.rightList.getChildAt(i);
				Object tag = listItem.getTag();
				if(tag != null && tag instanceof ItemHolder) {
					((ItemHolder)tag).refreshTheme();
				}
			}
		}
	}

}
