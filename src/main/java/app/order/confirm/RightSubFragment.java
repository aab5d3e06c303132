package app.order.confirm;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.model.ExerciseRecord;
import app.base.ConfirmListener;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.cache.request.BaseRequest;
import app.common.language.Language;
import app.field.CardTier;
import app.field.Country;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.model2.record.RangeRecord;
import app.model2.record.RootRecord;
import app.table.list.VisibilityTask;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;
import app.trade.sync.PermissionManager;
import app.ui.BaseApplication;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Locale;

public class RightSubFragment extends WatchlistFragment implements ItemCallback, ConfirmListener {
	/**
	 * Parent ticket; code that uses it casts it to SubTicketFragment, so any other PanelCallback
	 * here would throw ClassCastException. It is cleared in onDetach.
	 */
	public PanelCallback parentListener = null;

	/**
	 * Shared holder for the key input, its label, the two buttons and the separator, filled in
	 * onCreateView.
	 */
	public final FieldViews views = new FieldViews(this, null);
	/**
	 * Row groups built by rebuildSections; they are replaced only while holding this list's own
	 * lock.
	 */
	public final ArrayList<ArrayList<TicketLine>> sections = new ArrayList<>();

	public TableBaseView tableView = null;
	public SubTicketListAdapter tableAdapter = null;
	/**
	 * Current text of the key field, kept by onTextChanged and reset to empty on clear or when the
	 * popover closes.
	 */
	public String secKeyText = "";
	/**
	 * Latest reply record; it may arrive before the table adapter exists, in which case
	 * onViewCreated hands it to the adapter.
	 */
	public RangeRecord order = null;
	
	/**
	 * Field whose keyboard is open, so onFocusLost only hides the keyboard for that same field.
	 */
	public CustEditText focusedEdit = null;
	
	public RightSubFragment() {
		// mainType, together with subType, is what PermissionManager.isBlocked is asked about to
		// decide whether the security key is needed.
		mainType = DeepLinkTarget.RightSubTicket;
	}
	
	@Override
	public void setPendingClose()
	{
		// Cleared again at the end of onPopoverClosed.
		isPendingClose = true;
	}
	
	@Override
	public void onRequestCompleted(RootRecord oResult){
		// Other reply types are ignored, leaving any earlier order in place.
		if (!(oResult instanceof RangeRecord))
			return;
		final RangeRecord oResultBatch = (RangeRecord)oResult;
		if (oResultBatch != null)
		{
			order = oResultBatch;
			// Rebuilding also schedules a table refresh; the second one below runs after the
			// adapter has been given the new range.
			rebuildSections();
			updateSecKeyVisibility();
			if (tableAdapter != null){
				tableAdapter.range = order;
				tableAdapter.scheduleDataRefresh();
			}
		}
    }	
	
	@Override
	public void onPopoverClosed(boolean wasAnimated)
	{
		// skipUpdate only suppresses the refresh; the rest of the reset runs regardless.
		if (!skipUpdate){
		    refreshUi();
		}
		isPendingClose = false;

		// Drops the reply and the typed key so a reopened page starts empty; TextRestorer then
		// runs on the UI thread of the current activity.
		order = null;
		secKeyText = "";
		final TextRestorer restorer = new TextRestorer(this);
		final Locale locale = StockHelper.vietnamLocale;
		StockHelper.runOnUiThread(restorer, BaseApplication.currentActivity);
		// Passing true makes updateConfirmButton post the required label and red text color to the
		// key field.
		updateConfirmButton(true);
	}
	
	
	@Override
	public void onTextChanged(CustEditText oEditText, String sText) {
		// Only the key field's text is recorded; submitConfirm reads it.
		if (oEditText == views.input){
			secKeyText = sText;
		}
	}

	@Override
	public void onTextCleared(CustEditText oEditText){
		if (oEditText == views.input){
			// Clearing the field resets the stored key and keeps the keyboard up for retyping.
			secKeyText = "";
			oEditText.showKeyboard();
		}
	}
	
	@Override
	public void onFocusGained(CustEditText oEditText)
	{
		setFocusedEditText(oEditText);
		// false clears any required marking left by a failed submit.
		updateConfirmButton(false);
		
		if (oEditText != null){
			focusedEdit = oEditText;
			oEditText.setHighlight(true);
			focusedEdit.showKeyboard();
		}
	}

	@Override
	public void onFocusLost(CustEditText oEditText)
	{
		if (oEditText != null){
			// The keyboard is hidden and tracking dropped only when the field losing focus is the
			// tracked one; highlight and edit focus are removed either way.
			if (focusedEdit == oEditText){
				hideKeyboard(oEditText, false);
				focusedEdit = null;
			}
			oEditText.setHighlight(false);
			oEditText.clearEditFocus();
		}
	}
	
	@Override
	public void onItemSelected(CustEditText oEditText, int imeAction){
		if (oEditText == null)
			return;

		// Every IME action closes the keyboard; only one from the key field also submits.
		hideKeyboard(oEditText, false);
		updateConfirmButton(false);	//force remove red highlight
		
		if (oEditText == views.input){
			submitConfirm();
		}
	}

	@Override
	public void onLanguageChanged(Language lang){
		// Table content is redrawn with the new language before RefreshRunnable is posted for the
		// rest of the page.
		updateTitleWidth();	//update title width
		final TableBaseView oTable = tableView;
		if (oTable != null){
			oTable.onDataUpdated(lang);
		}
		
		StockHelper.runOnUiThread(new RefreshRunnable(this), activity);
	}
	
	@Override
	public void onThemeChanged(CardTier theme){
		super.onThemeChanged(theme);
		final TableBaseView oTable = tableView;
		if (oTable != null){
			oTable.notifyRowData(theme);
		}
		
		StockHelper.runOnUiThread(new RefreshRunnable(this), activity);
		// views.root holds the separator found in onCreateView, recolored for the new theme.
		setBackgroundColorRes(views.root, ThemeKey.BDCOLOR_SEP_DEF);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
		// Views are only looked up here; listeners and the adapter are attached in onViewCreated
		// once the view exists.
		final View rootView = inflater.inflate(LayoutIds.rightsubticket_confirm_view_ctrl, container, false);

		views.primaryButton = rootView.findViewById(ViewIds.btn_Confirm);
		views.label = rootView.findViewById(ViewIds.lblCap_SecKey);
		views.secondaryButton = rootView.findViewById(ViewIds.btn_Refresh);
		views.input = rootView.findViewById(ViewIds.edit_SecKey);

		tableView = rootView.findViewById(ViewIds.view_TableContent);
		views.root = rootView.findViewById(ViewIds.view_sep1);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle oState){
		super.onViewCreated(view,oState); //must call super first
		if (tableView != null){
			// The table is made visible on the UI thread of the table's own activity.
			final VisibilityTask setupTask = new VisibilityTask(tableView, true);
			StockHelper.runOnUiThread(setupTask, tableView._activity);

			// The adapter draws into the table's list view and is created once per created view.
			tableAdapter = new SubTicketListAdapter(activity, tableView.views.listView);
			tableView.setAdapter(tableAdapter);
			tableAdapter.range = order;	// a reply that came before the page was built
		}
		if (views.input != null)
			views.input.listener = this;

		if (views.secondaryButton != null){
			// Reset and next actions are delegated to listener objects holding this fragment.
			views.secondaryButton.setOnClickListener(new ResetClickListener(this));
		}
		if (views.primaryButton != null){
			views.primaryButton.setOnClickListener(new NextClickListener(this));
		}
	}

	@Override
	public void onDetach(){
		// With no parent, submitConfirm and updateSecKeyVisibility skip all parent work.
		parentListener = null;
		super.onDetach();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
	}

	@Override
	public void onAttach(Context oContext){
		super.onAttach(oContext);
	}
	@Override
	public void onResume(){
		super.onResume();
		// Re-reads the permission state each time the page resumes, so the key row matches it.
		updateSecKeyVisibility();
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onStart(){
		super.onStart();
	}
	@Override
	public void onStop(){
		super.onStop();
	}

	/**
	 * Builds the style for the key field and posts it to the UI thread through
	 * FieldStyleResetRunnable, which receives all three backgrounds. With markError true the
	 * message is the LBL_REQUIRED string and the color opaque red; with false the message is empty
	 * and the color is the theme's default gray text color.
	 */
	public final void updateConfirmButton(final boolean markError){
		final CustEditText oEditText = views.input;
		final int layout_error = DrawableRes.bg_edit_text_white_flatten;
		final int layout_highlight = DrawableRes.bg_edit_text_white_flatten_highlight;
		final int layout_normal = DrawableRes.bg_edit_text_white_flatten_red;
		final String errorMessage = (markError) ? StockHelper.getResString(StringRes.LBL_REQUIRED) : "";
		final int color = (markError) ? Color.parseColor("#FFFF0000") : StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_GRAY);
		StockHelper.runOnUiThread(new FieldStyleResetRunnable(this, oEditText, markError, layout_error, layout_normal, layout_highlight, errorMessage, color), activity);
	}

	/**
	 * Checks that the security key is filled in when it is required, then lets the parent ticket
	 * send the right subscription request. Otherwise the key field is marked as required.
	 */
	public void submitConfirm(){
		// A required but empty key only marks the field; no request is built.
		if (PermissionManager.getInstance().isBlocked (mainType, subType) && StringUtils.isNullOrEmpty(secKeyText))
		{
			updateConfirmButton(true);
		}else if (parentListener != null){
			final SubTicketFragment parent = (SubTicketFragment)parentListener;
			// Only the parent's priceFragment submits; any other instance does nothing here.
			if (this == parent.priceFragment){
				// The key is stored on the parent before building, because the request reads it
				// back from parent.currencyCode.
				parent.currencyCode = secKeyText;
				// The overlay stays up once a request is sent and is hidden below whenever nothing
				// is sent.
				parent.setOverlayVisible(true);
				boolean submitted = true;
				final ExerciseRecord record = parent.subscribedSymbol;
				// Needs a subscribed record with a non-empty firstId and a parent.lastPrice other
				// than Long.MIN_VALUE.
				if (record != null && !StringUtils.isNullOrEmpty(record.firstId) && parent.lastPrice != Long.MIN_VALUE){
					final boolean useSecKey = PermissionManager.getInstance().isBlocked(parent.mainType, parent.subType);
					FixMessage request = null;
					StringUtils.isNullOrEmpty(null);
					final String clientId = record.firstId;
					final String entitlementId = record.secondId;
					// The exercised quantity comes from parent.lastPrice and the amount from
					// parent.lastQty.
					final long exerciseQty = parent.lastPrice;
					final String stockCode = record.stockCode;
					final double exerciseAmount = parent.lastQty;
					final String transId = useSecKey ? parent.exchangeName : null;
					final String secKey = useSecKey ? parent.currencyCode : null;
					final Country country = RequestBuilder.market;
					// An empty client or entitlement ID, or a quantity of zero or less, leaves
					// request null, so submitted becomes false.
					if (!StringUtils.isNullOrEmpty(clientId) && !StringUtils.isNullOrEmpty(entitlementId) && exerciseQty > 0L){
						final FieldStore fields = new FieldStore();
						fields.putString(FieldKey.CLIENT_ID, clientId == null ? "" : clientId);
						fields.putString(FieldKey.ENTITLEMENT_ID, entitlementId);
						fields.putLong(FieldKey.EXERCISED_QTY, exerciseQty);
						fields.putString(FieldKey.STOCK_CODE, stockCode == null ? "" : stockCode);
						// Locale.US fixes the decimal point and three decimals are kept, e.g.
						// 1234.5 becomes "1234.500" and 0.12345 becomes "0.123".
						final String amountText = String.format(Locale.US, "%1$.3f", Double.valueOf(exerciseAmount));
						fields.putString(FieldKey.EXERCISE_AMT, amountText);
						if (!StringUtils.isNullOrEmpty(transId)){
							fields.putString(FieldKey.TODO_TRANS_ID, transId);
						}
						if (!StringUtils.isNullOrEmpty(secKey)){
							fields.putString(FieldKey.TODO_KEY, secKey);
						}
						// One field block is wrapped in a DEFAULT channel, and the channel in a
						// RightSub message.
						final Channel message = new Channel(OrderRequestType.DEFAULT);
						message.add(fields, false);
						request = new FixMessage(RequestType.RightSub);
						request.addBlock(message);
					}
					if (request != null){
						// The BaseRequest is keyed by the subscribed record's firstId.
						parent.sendNetworkRequest(request, new BaseRequest(parent.subscribedSymbol.firstId));
					}else{
						submitted = false;
					}
				}else{
					submitted = false;
				}
				if (!submitted){
					parent.setOverlayVisible(false);
				}
			}
		}
	}

	/**
	 * Shows the security key row only when it is required and passes the same state to the parent ticket.
	 */
	public final void updateSecKeyVisibility()
	{
		// The same isBlocked result both shows or hides the key row and goes to the parent.
		final boolean useful = PermissionManager.getInstance().isBlocked(mainType, subType);
		StockHelper.runOnUiThread(new VisibilityUpdater(this, useful), activity);

		PanelCallback parent = parentListener;
		if (parent != null){
			// Only when this page is the parent's priceFragment does the parent's skipUpdate
			// follow the key requirement.
			if (this == ((SubTicketFragment)parent).priceFragment){
				((SubTicketFragment)parent).skipUpdate = useful;
			}
		}
	}

	@Override
	public void onItemClicked(SubscriptionRegistry oSubject, DataKey nCode){
		super.onItemClicked(oSubject, nCode);
		// Only a PermissionManager notification with that particular key ordinal re-runs the
		// visibility check; super handles every notification first.
		if (oSubject instanceof PermissionManager && nCode.ordinal() == 63)
			updateSecKeyVisibility();
	}

	/**
	 * Rebuilds the fixed row layout: two ID lines, five stock and quantity lines, and one amount
	 * line, each labelled with a localized string and read from its DataKey in ConfirmOrder mode.
	 */
	public final void rebuildSections(){
		ArrayList<TicketLine> section1 = new ArrayList<TicketLine>();
		section1.add(new TicketLine(StockHelper.getResString(StringRes.LBL_ENTITLEMENT_ID), DataKey.EntID, OrderType.ConfirmOrder));
		section1.add(new TicketLine(StockHelper.getResString(StringRes.LBL_ACCOUNT_ID), DataKey.ClientID, OrderType.ConfirmOrder));

		ArrayList<TicketLine> section2 = new ArrayList<TicketLine>();
		section2.add(new TicketLine(StockHelper.getResString(StringRes.LBL_STOCK), DataKey.StockCode, OrderType.ConfirmOrder));
		section2.add(new TicketLine(StockHelper.getResString(StringRes.LBL_SUB_RATE), DataKey.Rate, OrderType.ConfirmOrder));
		section2.add(new TicketLine(StockHelper.getResString(StringRes.LBL_SUB_PRICE), DataKey.Price, OrderType.ConfirmOrder));
		section2.add(new TicketLine(StockHelper.getResString(StringRes.LBL_EXERCISE_QTY), DataKey.ExerciseQty, OrderType.ConfirmOrder));
		section2.add(new TicketLine(StockHelper.getResString(StringRes.LBL_EXERCISABLE_QTY), DataKey.ExercisableQty, OrderType.ConfirmOrder));

		ArrayList<TicketLine> section3 = new ArrayList<TicketLine>();
		section3.add(new TicketLine(StockHelper.getResString(StringRes.LBL_AMOUNT), DataKey.ExerciseAmount, OrderType.ConfirmOrder));

		// The shared list is replaced under its own lock, so code that also locks it never sees it
		// half-filled.
		synchronized (sections){
			sections.clear();
			if (section1.size() > 0)
				sections.add(section1);
			if (section2.size() > 0)
				sections.add(section2);
			if (section3.size() > 0)
				sections.add(section3);
		}

		// The adapter gets its own copy of the groups plus a total row count, then schedules a
		// redraw.
		if (tableAdapter != null){
			final ArrayList<ArrayList<TicketLine>> sectionList = sections;
			synchronized (tableAdapter.groups){
				tableAdapter.groups.clear();
				if (sectionList != null && sectionList.size() > 0)
					tableAdapter.groups.addAll(sectionList);
			}
			//total row count over all sections
			tableAdapter.count = 0;
			// Summed across all groups: 2 + 5 + 1 gives 8 rows for the layout built above.
			synchronized (tableAdapter.groups){
				for (Object section : tableAdapter.groups)
					tableAdapter.count += ((ArrayList)section).size();
			}
			tableAdapter.scheduleDataRefresh();
		}
	}
}
