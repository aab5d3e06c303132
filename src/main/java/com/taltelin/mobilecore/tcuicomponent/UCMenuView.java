/*
 * Shows a row of menu buttons, one for each page id. setItems copies the given ids into menuItems
 * and then into visibleItems under nested locks, records the selected id, and posts a
 * MenuRebuildTask to the UI thread. The static createMenuButton builds one Button for a position
 * in visibleItems. Each button gets an equal share of the screen width and is chained with
 * RIGHT_OF to the previous button. Every button carries its PageId as a tag and gets a
 * MenuItemClickListener bound to the menu view.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.ui.BaseApplication;
import app.ui.ColorResources;
import app.ui.DimenIds;
import app.ui.DrawableRes;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.field.PageId;
import app.format.StockHelper;
import app.numpad.AnimatedTextRow;
import app.numpad.MenuItemClickListener;
import app.numpad.MenuItemSelectedListener;
import app.numpad.MenuRebuildTask;

import java.util.ArrayList;

public class UCMenuView extends AnimatedTextRow
{
	public static final int NONE_INDEX = 0;
	public MenuItemSelectedListener menuListener;

	/**
	 * Full item list, and also the lock for itself. setItems takes this lock first and the
	 * visibleItems lock second.
	 */
	public ArrayList menuItems= new ArrayList();

	public View divider;
	/**
	 * The page ids that get buttons. createMenuButton reads its size to work out the width, and
	 * reads the element at index for the icon and the selected state.
	 */
	public ArrayList visibleItems = new ArrayList();
	/**
	 * Stays PageId.None until setItems sets it. The button whose item is identical to this id is
	 * built disabled.
	 */
	public PageId selectedItem = PageId.None;
	// Menu options
	public Boolean blackWhiteIcons = Boolean.TRUE;

	// Create a new view
	public UCMenuView(Context context)
	{
		super(context);
		createDivider();
	}

	public UCMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		createDivider();
	}

	/**
	 * Builds the divider once, full width and 3 dp tall, using the inherited context. The null
	 * check makes calls from either constructor, or repeat calls, create nothing new. This method
	 * only creates the view and does not add it to any layout.
	 */
	public final void createDivider()
	{
		if(divider == null)
		{
			int DIVIDER_HEIGHT = StockHelper.dpToPx(3);
			divider = new View(context);
			divider.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					DIVIDER_HEIGHT));
		}
	}

	/**
	 * Null or empty items leave the menu empty. Otherwise every item is copied into menuItems and
	 * then into visibleItems, so all items become visible. The locks are taken in the order
	 * menuItems then visibleItems. Nothing is drawn here; refresh schedules the rebuild.
	 */
	public void setItems(ArrayList items,PageId selected)
	{
		// Load the menu
		synchronized (menuItems)
		{
			if(menuItems.size()>0) menuItems.clear();
			if(items != null && items.size()>0)
			{
				for(Object obj : items)
				{
					menuItems.add(obj);
				}
			}
		}
		// Now set the selected item
		selectedItem=selected;
		// Setup visible
		synchronized (menuItems)
		{
			synchronized (visibleItems)
			{
				if(visibleItems.size()>0) visibleItems.clear();
				if(menuItems.size()>0)
				{
					for (Object item : menuItems)
					{
						visibleItems.add(item);
					}
				}
			}
		}
		// Now refresh the menu view on the UI thread
		refresh();
	}

	/**
	 * Safe to call from a worker thread in the sense that the rebuild itself runs as a
	 * MenuRebuildTask posted through StockHelper to the current activity's UI thread.
	 */
	public void refresh()
	{
		MenuRebuildTask runUpdate = new MenuRebuildTask(this);
		StockHelper.runOnUiThread(runUpdate,BaseApplication.currentActivity);
	}

	/**
	 * visibleItems must be non-empty and index must lie within it. The width is the screen width
	 * divided by the item count: 1080 px with 4 items gives 270 px per button, and an empty list
	 * would divide by zero. newView is the previous button, or null for the first one.
	 */
	public static Button createMenuButton(UCMenuView v, PageId menuId,int index, View newView) {
		Integer itemCount = v.visibleItems.size();
		int menuWidth = v.getResources().getDisplayMetrics().widthPixels
				/ itemCount;
		int DIALOG_BUTTON_HEIGHT = StockHelper.dpToPx(100);
		int BUTTON_BASE_ID=0;
		// Data
		PageId itemId = (PageId)v.visibleItems.get(index);
		// Enum identity comparison. The button for the selected page is created disabled.
		Boolean isSelected = itemId == v.selectedItem;

		Button btnMenu = new Button(v.context);

		btnMenu.setEnabled(!isSelected);
		// Ids start at 1 because the base is 0, so index 2 gets id 3. The next button's RIGHT_OF
		// rule refers to this id.
		btnMenu.setId(BUTTON_BASE_ID + index + 1);
		btnMenu.setTag(menuId);
		// The text stays "?" for any ordinal the label switch does not list. The label is chosen
		// from the menuId argument, while the icon below comes from the item at index.
		String text = "?";
		// Cases are the ordinals of PageId
		switch (menuId.ordinal()) {
			case 1	 		-> text = StockHelper.getResString(StringRes.TT_MENU_MAIN);
			case 3 -> text = StockHelper.getResString(StringRes.TT_MENU_EQUITY_TRADE);
			case 9 -> text = StockHelper.getResString(StringRes.TT_MENU_EQUITY_INFO);
			case 14 -> text = StockHelper.getResString(StringRes.TT_MENU_DERIVATIVES_INFO);
			case 4	 -> text = StockHelper.getResString(StringRes.TT_MENU_TRADE_HIST);
			case 5 -> text = StockHelper.getResString(StringRes.TT_MENU_DERIVATIVES_TRADE);
			case 7			-> text = StockHelper.getResString(StringRes.TT_MENU_NEWS);

			case 18 -> text = StockHelper.getResString(StringRes.TT_MENU_QUOTE);
			case 22, 23, 32	 		-> text = StockHelper.getResString(StringRes.TT_MENU_TRADE);
			case 10		-> text = StockHelper.getResString(StringRes.TT_MENU_DERIVATIVES_WL);
			case 20			-> text = StockHelper.getResString(StringRes.TT_MENU_TLOG);
			case 21		-> text = StockHelper.getResString(StringRes.TT_MENU_OPTIONS);

			case 29	-> text = StockHelper.getResString(StringRes.TT_MENU_OPEN_ACCOUNT);
			case 30			-> text = StockHelper.getResString(StringRes.TT_MENU_EIPO);
			case 31		-> text = StockHelper.getResString(StringRes.TT_MENU_ESERVICE);
			case 33			-> text = StockHelper.getResString(StringRes.TT_MENU_WL_ADD);
			case 34		-> text = StockHelper.getResString(StringRes.TT_MENU_WL_REMOVE);
		}
		btnMenu.setText(text);
		btnMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.context
				.getResources().getDimension(DimenIds.fontsize_medium));
		btnMenu.setPadding(0, StockHelper.dpToPx(10), 0, 0);

		RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(menuWidth,
				DIALOG_BUTTON_HEIGHT);

		// Without a previous view, the button keeps RelativeLayout's default top-left placement.
		if (newView != null) {
			layParams.addRule(RelativeLayout.RIGHT_OF, newView.getId());
		}
		btnMenu.setLayoutParams(layParams);
		btnMenu.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_MENU));
		btnMenu.setTextColor(v.context
				.getColorStateList(ColorResources.ic_menu_text));
		int ICON_WIDTH = StockHelper.dpToPx(70);

		int iLogoRes = 0;

		// Unlisted ordinals fall back to the main menu image. For ordinal 7 and for 22, 23 and 32,
		// blackWhiteIcons picks the alternative image.
		iLogoRes = switch (itemId.ordinal()) {
			case 1	 		-> DrawableRes.img_menu_main ;
			case 3 -> DrawableRes.img_menu_equity_trade ;
			case 9 -> DrawableRes.img_menu_equity_info ;
			case 14 -> DrawableRes.img_menu_derivatives_info ;
			case 4	 -> DrawableRes.img_menu_tradehist ;
			case 5 ->DrawableRes.img_menu_derivatives_trade ;
			case 7			->v.blackWhiteIcons ? DrawableRes.img_menu_news_bw: DrawableRes.img_menu_news;

			case 18, 19 ->  DrawableRes.img_menu_equity_info;
			case 22, 23, 32		->v.blackWhiteIcons ? DrawableRes.img_menu_ticket: DrawableRes.img_menu_trade;
			case 20			-> DrawableRes.img_menu_tlog ;
			case 21		-> DrawableRes.img_menu_options ;

			case 29	-> DrawableRes.img_menu_open_account;
			case 30			-> DrawableRes.img_menu_eipo ;
			case 31		-> DrawableRes.img_menu_eservice ;
			case 33			-> DrawableRes.img_menu_wl_add ;
			case 34		-> DrawableRes.img_menu_wl_remove ;

			default ->  DrawableRes.img_menu_main;
		};
		if(iLogoRes!=0) {
			// Now attach the button image
			Drawable image = v.context.getDrawable(iLogoRes);
			// Bounds are required because setCompoundDrawables uses the drawable's bounds exactly
			// as set, unlike the WithIntrinsicBounds variant. This gives a 70 dp square drawn
			// above the text.
			image.setBounds(0, 0, ICON_WIDTH, ICON_WIDTH);
			// Setup the compound
			btnMenu.setCompoundDrawables(null, image, null, null);
		}
		// Now setup the handler
		btnMenu.setOnClickListener(new MenuItemClickListener(v));
		return btnMenu;
	}
}
