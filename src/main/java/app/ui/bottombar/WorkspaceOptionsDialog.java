/*
 * Dialog that lets the user choose what a target cell of the current layout shows. rebuildOptions
 * asks dataSync for items matching cellType and for overlay items, and turns each item into a
 * clickable TextView tagged kind^scope. Overlay items not already offered in the cell go into the
 * popup columns, and their tags are recorded in popUpTags. onClick splits a tag and sends popup
 * choices to showPopover and the rest to loadLayoutData for layoutType and cellPosition; a symbol
 * confirmed on the stock pad opens a quote. Settings observers live from onStart to onStop.
 */
package app.ui.bottombar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.keypad.v2.StockPadListener;
import app.base.SubscriptionRegistry;
import app.cache.request.RequestBase;
import app.base.ItemCallback;
import app.norsalio.LayoutMode;
import app.compat.StringUtils;
import app.common.language.Language;
import app.config.AppSettings;
import app.field.CardTier;
import app.field.ContentCategory;
import app.field.Country;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.PanelLayout;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.ui.BaseApplication;
import app.ui.DimenIds;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;

import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
	Workspace Options Control Class
 */
public class WorkspaceOptionsDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener, StockPadListener, ItemCallback
{
	/** Properties */
	public BaseApplication mainContext;
	/**
	 * Host activity, set in onAttach only when the context is an Activity; stays null otherwise, and the
	 * option buttons and category labels are created with it.
	 */
	public Activity activity;
	public AppSettings appSettings;
	
	/**
	 * Layout holding the target cell. It picks the icon, is passed to loadLayoutData, and chooses
	 * the screen mode for a confirmed symbol.
	 */
	public LayoutMode layoutType = LayoutMode.None;
	/**
	 * Kind of the target cell. It filters the in-cell options, and Full, Overlay or Popover
	 * suppress the popup list. Table sends a confirmed symbol to a popover instead of the cell.
	 */
	public PanelLayout cellType = PanelLayout.None;
	/**
	 * Target currently shown in the cell. In-cell options of this kind are drawn activated, and
	 * together with subType it makes a click on the same option do nothing.
	 */
	public DeepLinkTarget mainType = DeepLinkTarget.None;
	public ScreenMode subType = ScreenMode.None;
	/**
	 * -1 means no cell. It picks the target-cell icon in onViewCreated and is passed unchanged to
	 * loadLayoutData.
	 */
	public int cellPosition = -1;	//Position of the target cell within the layout
	/**
	 * Prefill for single-info popups when no symbol is active; an empty value falls back to a
	 * region default in onClick.
	 */
	public String defaultTag = "";
	/**
	 * Tags of the options now in the popup columns, refilled on each rebuildOptions; onClick sends
	 * a tag found here to a popover rather than to the cell.
	 */
	public ArrayList popUpTags = new ArrayList();
	/**
	 * One tab per entry, in tab order. A tab's position in this list is also its label's tag and
	 * id.
	 */
	public ArrayList categories = new ArrayList();
	/**
	 * Passed to dataSync.getLayoutItems to filter both option lists. categories.indexOf of it picks
	 * the starting tab, so a value missing from categories gives -1.
	 */
	public ContentCategory selectedCategory;
	
	/** UI components */
	public LinearLayout leftLayout = null;
	/**
	 * Any of the four option columns may be missing from the inflated layout, and rebuildOptions
	 * then drops the buttons meant for it.
	 */
	public LinearLayout rightLayout = null;
	public LinearLayout leftPopupLayout = null;
	public LinearLayout rightPopupLayout = null;
	
	public TextView workspaceCaption;
	public TextView popUpCaption;
	public ImageView targetCellImage;
	
	/**
	 * Null when the inflated layout has no stock pad; every use checks for that.
	 */
	public StockPadView stockPad = null;
	
	public android.view.ViewGroup segmentedContainer;
	/**
	 * Created only when the layout has the segmented container; its tabs are filled in onResume.
	 */
	public TabBar categoryControl;

	//<editor-fold desc="Event Handlers">
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// Fields stay null when the context is not an Activity, and later steps such as onCreateView reading
		// appSettings.deviceSize depend on them.
		if (context instanceof Activity)
		{
			this.activity = (Activity) context;
			this.appSettings = AppSettings.getInstance();
			this.mainContext = (BaseApplication) BaseApplication.instance;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Restores the target cell after recreation. The keys must match those written in onSaveInstanceState;
		// cellPos falls back to 0 when the key is absent.
		if (savedInstanceState != null)
		{
			layoutType = StringUtils.parseEnum(LayoutMode.class, savedInstanceState.getString("layoutType"));
			cellType = StringUtils.parseEnum(PanelLayout.class, savedInstanceState.getString("cellType"));
			mainType = StringUtils.parseEnum(DeepLinkTarget.class, savedInstanceState.getString("mainType"));
			subType =  StringUtils.parseEnum(ScreenMode.class, savedInstanceState.getString("subType"));
			cellPosition = savedInstanceState.getInt("cellPos");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// No title and a transparent background; onResume later replaces the full-screen size with
		// a fraction of the layout size.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		return dialog;
	}
	
	@Override
	public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Phones get the mini layout; the layout chosen decides which optional views below exist.
		int layout_id = appSettings.deviceSize == DeviceType.Phone ? LayoutIds.ws_options_mini_view_ctrl : LayoutIds.ws_options_view_ctrl;
		final View view = inflater.inflate(layout_id, container, false);
		
		leftLayout = view.findViewById(ViewIds.view_WSOptionsLeft);
		rightLayout = view.findViewById(ViewIds.view_WSOptionsRight);
		leftPopupLayout = view.findViewById(ViewIds.view_WSOptionsLeftPopUp);
		rightPopupLayout = view.findViewById(ViewIds.view_WSOptionsRightPopUp);
		
		targetCellImage = (ImageView)view.findViewById(ViewIds.imgView_TargetCell);
		workspaceCaption = (TextView)view.findViewById(ViewIds.lblCap_Workspace);
		TextView switchCaption = (TextView)view.findViewById(ViewIds.lblCap_SwitchTo);
		popUpCaption = (TextView)view.findViewById(ViewIds.lblCap_PopUp);
		
		stockPad = (StockPadView)view.findViewById(ViewIds.stockPad_Menu);

		segmentedContainer = view.findViewById(ViewIds.container_segmentedControl_WorkspaceCat);
		if (segmentedContainer != null) {
			// The tab bar reads settings and the activity through this dialog, so onAttach must
			// have run.
			categoryControl = new TabBar(this, activity);
			segmentedContainer.addView(categoryControl);
		}
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// The pad reports back through this dialog's StockPadListener methods and is shown only
		// for the HK region with the pad enabled.
		if (stockPad != null) {
			stockPad.stockListener = this;
			stockPad.setVisibility(appSettings.region == Country.HK && appSettings.stockPadEnabled ? View.VISIBLE : View.GONE);
			stockPad.refreshAll();
		}
		
		if (segmentedContainer != null)
			segmentedContainer.setVisibility(appSettings.region == Country.VN && appSettings.deviceSize == DeviceType.Tablet ? View.VISIBLE : View.GONE);
		
		// Stays -1 when no case matches, e.g. LeftRight with cellPosition 2 or any layout with
		// cellPosition -1; the image is then left unchanged.
		int icon_id = -1;
		switch (layoutType)
		{
			// Full and Phone (one cell) share one icon whatever cellPosition is.
			case Full:
			case Phone:
				icon_id = DrawableRes.ic_layout_full_01;
				break;
			
			case LeftRight:
				if (cellPosition == 0)
					icon_id = DrawableRes.ic_layout_left_right_01;
				else if (cellPosition == 1)
					icon_id = DrawableRes.ic_layout_left_right_02;
				break;
			
			case Three:
				if (cellPosition == 0)
					icon_id = DrawableRes.ic_layout_three_01;
				else if (cellPosition == 1)
					icon_id = DrawableRes.ic_layout_three_02;
				else if (cellPosition == 2)
					icon_id = DrawableRes.ic_layout_three_03;
				
				break;
			
			case CellAndTable:
				if (cellPosition == 0)
					icon_id = DrawableRes.ic_layout_cell_and_table_01;
				else if (cellPosition == 1)
					icon_id = DrawableRes.ic_layout_cell_and_table_02;
				else if (cellPosition == 2)
					icon_id = DrawableRes.ic_layout_cell_and_table_03;
				
				break;
				
			case Four:
				if (cellPosition == 0)
					icon_id = DrawableRes.ic_layout_four_01;
				else if (cellPosition == 1)
					icon_id = DrawableRes.ic_layout_four_02;
				else if (cellPosition == 2)
					icon_id = DrawableRes.ic_layout_four_03;
				else if (cellPosition == 3)
					icon_id = DrawableRes.ic_layout_four_04;
				
				break;
			
			default:
				break;
		}
		
		if (icon_id > 0)
			targetCellImage.setImageResource(icon_id);
		
		// onResume calls this again; each call clears the columns first, so repeating it does not
		// duplicate buttons.
		rebuildOptions();
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Written by name with toString and read back by parseEnum in onCreate, so renaming an enum
		// constant breaks restoring saved state.
		outState.putString("layoutType", layoutType.toString());
		outState.putString("cellType", cellType.toString());
		outState.putString("mainType", mainType.toString());
		outState.putString("subType", subType.toString());
		outState.putInt("cellPos", cellPosition);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Width is 85% on phones and 75% otherwise, and height is always 75%; a 1200 by 900 phone
		// layout gives 1020 by 675.
		double ratio = appSettings.deviceSize == DeviceType.Phone ? 0.85 : 0.75;
		int width = (int)(appSettings.layoutWidth * ratio);
		int height = (int)(appSettings.layoutHeight * 0.75);
		
		/** Change Dynamically for Different Size of Dialog */
		getDialog().getWindow().setLayout(width, height);
		
		/** Create the button views */
		rebuildOptions();
		
		// Tabs are added only on the first onResume that finds the tab bar empty, so later resumes keep
		// the existing set.
		if (categoryControl != null) {
			
			// Tabs are built only when the bar is empty; otherwise the loop runs zero times.
			int count = categoryControl.tabList.items.size() == 0 ? categories.size() : 0;
			for (int i = 0; i < count; i++) {
				
				ContentCategory category = (ContentCategory)categories.get(i);
				String text = "";
				// A category outside these four gets an empty label.
				if (category == ContentCategory.None) {
					text = categoryControl.owner.getString(StringRes.LBL_WSCAT_ALL);
				} else if (category == ContentCategory.Info) {
					text = categoryControl.owner.getString(StringRes.LBL_WSCAT_INFO);
				} else if (category == ContentCategory.Trade) {
					text = categoryControl.owner.getString(StringRes.LBL_WSCAT_TRADE);
				} else if (category == ContentCategory.Account) {
					text = categoryControl.owner.getString(StringRes.LBL_WSCAT_ACCOUNT);
				}

				// Each tab is 110 by 35 dp.
				int labelWidth = categoryControl.owner.appSettings.dipToPixels(110);
				int labelHeight = categoryControl.owner.appSettings.dipToPixels(35);
				TextView label = new TextView(categoryControl.owner.activity);
				label.setText(new SpannableString(text));
				// Tag and id both hold i, the category's position in categories.
				label.setTag(i);
				label.setId(i);
				label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				label.setTextColor(Color.parseColor("#FFAAAAAA"));
				label.setGravity(Gravity.CENTER);
				label.setPadding(0, 0, 0, 0);
				label.setClickable(true);
				label.setOnClickListener(categoryControl);
				ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(labelWidth, labelHeight);
				label.setLayoutParams(params);
				// Tabs are added in order, so inserting at i appends to the end.
				categoryControl.tabList.items.add(i, label);
				categoryControl.addView(label);

				// Backgrounds are reapplied to every tab after each insertion so that only the
				// current last tab gets the right cap: three tabs end as left, center, right. A
				// single tab gets the left cap, because j == 0 is checked first.
				for (int j = 0; j < categoryControl.tabList.items.size(); ++j) {
					TextView item = (TextView)categoryControl.tabList.items.get(j);
					if (j == 0)
						item.setBackgroundResource(DrawableRes.btn_wsmenu_cat_left);
					else if (j == categoryControl.tabList.items.size() - 1)
						item.setBackgroundResource(DrawableRes.btn_wsmenu_cat_right);
					else
						item.setBackgroundResource(DrawableRes.btn_wsmenu_cat_center);
				}
			}
			
			// indexOf gives -1 when selectedCategory is not in categories.
			categoryControl.selectTab(categories.indexOf(selectedCategory));
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		
		// Changes to language or theme arrive in onItemClicked while the dialog is started.
		appSettings.subscribe(this, DataKey.CurrLang);
		appSettings.subscribe(this, DataKey.CurrTheme);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		
		// Pairs with the observers added in onStart, so updates stop while the dialog is stopped.
		appSettings.unsubscribe(this, DataKey.CurrLang);
		appSettings.unsubscribe(this, DataKey.CurrTheme);
	}
	//</editor-fold>

	//<editor-fold desc="Callback Handlers">
	@Override
	public void onClick(View v)
	{
		//Action must be from one of the Cell Button only
		if (v == null || !(v.getTag() instanceof String))
			return;
		
		String tagNameStr = (String)v.getTag();
		if (StringUtils.isEmpty(tagNameStr))
			return;
		
		// The ^ is quoted because it is a regex anchor; "Quote^Half" splits into two parts, and a
		// tag with another ^ is rejected.
		String[] tagComponents = tagNameStr.split(Pattern.quote("^"));
		if (tagComponents.length != 2)
			return;
		
		DeepLinkTarget selectedScreenType = StringUtils.parseEnum(DeepLinkTarget.class, tagComponents[0]);
		ScreenMode selectedScreenMode = StringUtils.parseEnum(ScreenMode.class, tagComponents[1]);
		
		//Nothing to do if the same type is selected
		if (mainType == selectedScreenType && subType == selectedScreenMode) {
			return;
		}
		
		// Whether the tag was placed in a popup column by the last rebuildOptions decides popover
		// versus cell.
		if (popUpTags.contains(tagNameStr)) {
			
			//PopUp should be there
			String prefill = "";
			// A single-info popup with no active symbol gets a prefill: defaultTag when set, else
			// a region default; otherwise the prefill stays empty.
			if (mainContext.dataSync.isInfoSingle(selectedScreenType, selectedScreenMode) && !mainContext.dataSync.hasActiveSymbol()) {
				prefill = StringUtils.isEmpty(this.defaultTag) ? (appSettings.region == Country.VN ? "HCM" : "1.HK") : this.defaultTag;
			}
			
			// Open popovers are dismissed before the new one is shown.
			mainContext.rootActivity.dismissPopovers();
			mainContext.rootActivity.showPopover(selectedScreenType, prefill);
		} else {
			
			//Main Pane should be there
			mainContext.rootActivity.loadLayoutData(
					layoutType, cellPosition, selectedScreenType, selectedScreenMode, null);
		}
	}

	@Override
	public void onKeyTapped(View pad, String key) {

	}

	@Override
	public void onInputChanged(String newVal) {

	}

	@Override
	public void onValueConfirmed(String id, Exchange defaultExchange) {

		// A null or empty id is ignored.
		if (id != null && id.length() > 0) {
			
			String symbol = StockHelper.formatSymbol(id, defaultExchange, QuoteDelayMode.Realtime);
			
			//Send to specific popup
			if (cellType == PanelLayout.Table) {
				
				// The first argument is true only for the Overlay layout.
				mainContext.rootActivity.closeAllPopups(layoutType.equals(LayoutMode.Overlay), false);
				mainContext.rootActivity.showPopover(DeepLinkTarget.Quote, symbol);
				
			} else {
				
				// Half is the default mode for any layout other than Full or the one matched
				// below.
				ScreenMode screenMode = ScreenMode.Half;
				if (layoutType == LayoutMode.Full) {
					screenMode = ScreenMode.Full;
				} else if (layoutType.ordinal() == 7) {
					//The layout mode declared after Four uses the phone screen mode
					screenMode = ScreenMode.Phone;
				}
				
				mainContext.rootActivity.loadLayoutData(
						layoutType, cellPosition, DeepLinkTarget.Quote, screenMode, symbol);
			}
		}
	}

	@Override
	public void onItemClicked(SubscriptionRegistry registry, DataKey key) {

		// Only notifications from AppSettings are handled; other registries are ignored.
		if (registry instanceof AppSettings) {
			
			AppSettings settings = (AppSettings)registry;
			
			switch (key) {
				case CurrTheme:
					
					CardTier selectedTheme = settings.theme;
					
					break;
				
				case CurrLang:
					
					Language anchor = settings.language;

					// The title update runs through StockHelper on the UI thread, while the stock
					// pad is refreshed directly in this callback.
					StockHelper.runOnUiThread(new WorkspaceTitleUpdater(this), activity);
					
					if (stockPad != null) {
						stockPad.refreshAll();
					}
					
					break;
				
				default:
					break;
			}
		}
	}
//</editor-fold>

	//<editor-fold desc="UI Constructor">
	public final TextView createOptionView(String label, int index, String btnTag) {
		
		// Phones get 32 dp rows with 8 dp left padding and tablets 45 dp rows with 20 dp; all rows
		// have 15 dp side margins and 5 dp vertical spacing.
		boolean isPhone = appSettings.deviceSize == DeviceType.Phone;
		
		int height = appSettings.dipToPixels(isPhone ? 32 : 45);
		int margin = appSettings.dipToPixels(15);
		int spacing = appSettings.dipToPixels(5);
		int padding = appSettings.dipToPixels(isPhone ? 8 : 20);
		
		TextView button = new TextView(activity);
		button.setText(new SpannableString(label));
		// The tag is the routing key that onClick parses; the id is only the position within its
		// own list, so ids repeat between in-cell and popup buttons.
		button.setTag(btnTag);
		button.setId(index);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(isPhone ? DimenIds.fontsize_x_large : DimenIds.fontsize_xxxx_large));
		button.setBackgroundResource(DrawableRes.bg_wsmenu_cell);
		button.setTextColor(Color.parseColor("#FFA0A0A0"));
		button.setGravity(Gravity.CENTER_VERTICAL);
		button.setPadding(padding, 0, 0, 0);
		button.setIncludeFontPadding(false);
		button.setClickable(true);
		button.setOnClickListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		params.setMargins(margin, spacing, margin, spacing);
		button.setLayoutParams(params);

		return button;
	}

	public final String buildTag(DeepLinkTarget targetType, ScreenMode screenMode) {
		
		// The US locale keeps the format independent of the device locale; the result is the kind
		// and scope names joined by ^, which onClick splits.
		return String.format(Locale.US, "%s^%s", targetType.toString(), screenMode.toString());
	}

	public final void rebuildOptions() {
		
		final PanelLayout overlay = PanelLayout.Overlay;
		final DeviceType phone = DeviceType.Phone;

		// All four columns are cleared first, so a rebuild replaces the buttons instead of adding
		// to them.
		if (leftLayout != null)
			leftLayout.removeAllViews();
		
		if (rightLayout != null)
			rightLayout.removeAllViews();
		
		if (leftPopupLayout != null)
			leftPopupLayout.removeAllViews();
		
		if (rightPopupLayout != null)
			rightPopupLayout.removeAllViews();
		
		// In-cell options come from cellType and popup candidates from the overlay kind, both
		// filtered by selectedCategory.
		ArrayList insiderRequests = mainContext.dataSync.getLayoutItems(cellType, selectedCategory);
		ArrayList outsiderRequests = mainContext.dataSync.getLayoutItems(overlay, selectedCategory);
		
		for (int i = 0; i < insiderRequests.size(); ++i) {
			
			RequestBase request = (RequestBase) insiderRequests.get(i);
			String btnLabel = ValueFormat.getPageTitle(request.kind, request.scope);
			String btnTag = buildTag(request.kind, request.scope);
			TextView button = createOptionView(btnLabel, i, btnTag);
			// Only the kind is compared, so every scope of the current kind is activated.
			if (mainType.equals(request.kind)) {
				
				button.setActivated(true);
			}
			
			// Phones stack all options in the left column; otherwise even positions go left and
			// odd ones right, e.g. 0 and 2 left, 1 and 3 right.
			if (appSettings.deviceSize == phone || i % 2 == 0) {
				
				if (leftLayout == null)
					continue;
				
				leftLayout.addView(button);
			} else {
				
				if (rightLayout == null)
					continue;
				
				rightLayout.addView(button);
			}
		}
		
		// Cleared before refilling so that tags from an earlier rebuild no longer route clicks to
		// a popover.
		popUpTags.clear();
		int index = 0;
		
		// Popup options are offered only when the cell is not Full, Overlay or Popover.
		if (cellType != PanelLayout.Full && cellType != overlay && cellType != PanelLayout.Popover) {

			for (int i = 0; i < outsiderRequests.size(); ++i) {
				
				RequestBase request = (RequestBase) outsiderRequests.get(i);
				
				boolean canAdd = true;
				// An overlay item is skipped when any in-cell item has the same kind, whatever its
				// scope.
				for (RequestBase insider : (ArrayList<RequestBase>)insiderRequests) {
					if (insider.kind == request.kind) {
						canAdd = false;
						break;
					}
				}
				
				if (canAdd) {
					
					String btnLabel = ValueFormat.getPageTitle(request.kind, request.scope);
					String btnTag = buildTag(request.kind, request.scope);
					
					popUpTags.add(btnTag);
					TextView button = createOptionView(btnLabel, index, btnTag);
					
					// index counts only the added popups, so left and right still alternate after
					// skipped items.
					if (appSettings.deviceSize == phone || index % 2 == 0) {
						
						if (leftPopupLayout != null)
							leftPopupLayout.addView(button);
					} else {
						
						if (rightPopupLayout != null)
							rightPopupLayout.addView(button);
					}
					
					index++;
				}
			}
		}

		//Details
		if (popUpCaption != null) {
			
			// The caption is INVISIBLE rather than GONE on phones or when there are no popup
			// options, so it keeps its space.
			popUpCaption.setVisibility(popUpTags.size() > 0 && appSettings.deviceSize != phone ? View.VISIBLE : View.INVISIBLE);
		}
	}
//</editor-fold>

}
