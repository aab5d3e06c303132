/*
 * Shows the detail view of one quote. It inflates a layout, moves five section views into a
 * composite control, and binds a Quote whose display fields are drawn into labels by updateField.
 * onPopoverArgsChanged stores the incoming quote in pendingQuote and posts a ChartRefreshTask.
 * onAfterPause binds that quote when it differs from the current one, and onBeforeResume unbinds.
 * bindQuote detaches the old quote, subscribes the new one over displayFields, picks the product
 * style, passes the quote to each child view, and redraws every display field with animations off.
 * Selecting an order queue row or clicking a link sends a page request.
 */
package app.quote.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.field.CardTier;
import app.field.DataKey;
import app.field.Exchange;
import app.field.PageId;
import app.field.QuoteDelayMode;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.data.context.Quote;
import app.data.context.QuoteState;
import app.cache.request.DetailRequest;
import app.cache.request.RequestBase;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.galratix.chart.LinkClickCallback;
import app.galratix.chart.TLogNameMode;
import app.keypad.v2.grid.GridColorRefresher;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.ui.anim.VisibilityListener;
import app.ui.bottombar.WatchlistFragment;

import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.BrokerQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

import java.util.ArrayList;

public class QuoteDetailFragment extends WatchlistFragment implements
		VisibilityListener, LinkClickCallback, OrderQueueListener {

	/**
	 * References filled in onCreateView; findViewById gives null for any id missing from the
	 * layout, which is why most uses check for null first.
	 */
	public final DetailViews views = new DetailViews();

	/**
	 * Keys that bindQuote subscribes on the quote and redraws; resetDisplayFields rebuilds the
	 * list.
	 */
	public final ArrayList<DataKey> displayFields = new ArrayList<>();
	/**
	 * Filled by the constructor with Symbol, Nominal, PrevClose and WntLink.
	 */
	public final ArrayList<DataKey> subscribedFields = new ArrayList<>();

	public TLogNameMode idMode = TLogNameMode.IDOnly;

	/**
	 * The quote currently bound. bindQuote is the only place that sets it, and it also removes
	 * this fragment as a subscriber from the old quote.
	 */
	public Quote quote = null;
	/**
	 * Underlying quote, looked up from the session state whenever the UdrlySymbol field is drawn.
	 */
	public Quote udrlyQuote = null;
	/**
	 * Last quote received as popover args; it is bound only later, in onAfterPause.
	 */
	public Quote pendingQuote = null;

	public QuoteDetailFragment() {
		super();
		resetDisplayFields();

		// Locks on the list itself, the same lock resetDisplayFields takes for displayFields.
		synchronized (subscribedFields) {
			if (subscribedFields.size() > 0) {
				subscribedFields.clear();
			}
			subscribedFields.add(DataKey.Symbol);
			subscribedFields.add(DataKey.Nominal);
			subscribedFields.add(DataKey.PrevClose);
			subscribedFields.add(DataKey.WntLink);
		}
	}

	@Override
	public void onVisibilityChanged(final FrameLayout fl, final Boolean visible) {

	}

	@Override
	public void onVisibilityRequested(final FrameLayout fl, final Boolean visible) {

	}

	@Override
	public void onPopoverArgs(final Object arg1) {
		// Same as a changed-args call without force.
		onPopoverArgsChanged(arg1, false);
	}

	@Override
	public void onPopoverArgsChanged(final Object arg1, final boolean force) {
		// Arguments that are not a Quote leave pendingQuote as it was, but the refresh task is
		// still posted.
		if (arg1 instanceof Quote) {
			pendingQuote = (Quote) arg1;
		}
		// The refresh runs on the current activity's UI thread and carries the force flag.
		StockHelper.runOnUiThread(new ChartRefreshTask(this, force), BaseApplication.currentActivity);
	}

	@Override
	public void onOrderSelected(final OrderQueueView qView, final QuoteState state) {
		// Leave if the order data is not set, or there is no quote (or quote code) set
		if ((state == null) || (quote == null) || StringUtils.isNullOrEmpty(quote.code)) {
			return;
		}

		// The order's average price becomes the price of the ticket request.
		final String symbol = quote.code;
		final double price = state.average;
		// Leave if there is no symbol
		if (StringUtils.isNullOrEmpty(symbol)) {
			return;
		}

		// A single-symbol request for the bound quote's code, with the selected price, sent to the
		// equity ticket page.
		final DetailRequest r = new DetailRequest();
		r.setSingleValue(symbol, true);
		r.price = price;

		sendPageRequest(PageId.EquityTicket, r);
	}

	@Override
	public void onLinkClicked(final String link) {
		// A null or empty link is ignored; otherwise the link travels as the request payload to
		// the QuoteL1 page.
		if (!StringUtils.isNullOrEmpty(link)) {
			final RequestBase r = new RequestBase();
			r.payload = link;
			sendPageRequest(PageId.QuoteL1, r);
		}
	}

	@Override
	public void onViewStateRestored(final Bundle savedInstanceState) {
		// Only the base callback runs, which just marks the lifecycle call as made.
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onLanguageChanged(final Language lang) {
		final DetailViews wss = views;
		// The title width is recomputed first, then the order queue labels are redone for the new
		// language and the T-log view is reset.
		updateTitleWidth();

		if (wss.orderQueue != null) {
			wss.orderQueue.updateLabels(lang);
		}

		if (wss.tlogView != null) {
			wss.tlogView.reset();
		}

	}


	@Override
	public void onThemeChanged(final CardTier theme) {
		// The base class applies the theme before the child views are themed or refreshed.
		super.onThemeChanged(theme);

		final DetailViews wss = views;

		if (wss.orderQueue != null) {
			wss.orderQueue.applyTheme(theme);
		}

		if (wss.tlogView != null) {
			wss.tlogView.refresh();
		}

		if (wss.wntLink != null) {
			wss.wntLink.refresh();
		}

		// the rows take their colours when built: recoloured, then their values redrawn
		for (QuoteTCPairView pairs : new QuoteTCPairView[] {wss.pairViewL, wss.pairViewR}) {
			// Covers the left and right pair views; a null view is skipped.
			if (pairs != null) {
				StockHelper.runOnUiThread(new GridColorRefresher(pairs), pairs.activity);
				pairs.loadMainFields();
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final View view = inflater.inflate(LayoutIds.quote_detail_view_ctrl, container, false);

		// Hand the root view group to the base class
		this.layout.container = (ViewGroup) view;

		// Each cast throws ClassCastException if the view with that id has a different type.
		views.compCtrl = (CompositeCtrl) view.findViewById(ViewIds.compCtrl);
		views.topView = (RelativeLayout) view.findViewById(ViewIds.viewTop);
		views.pairView = (RelativeLayout) view.findViewById(ViewIds.viewPair);
		views.brokerView = (RelativeLayout) view.findViewById(ViewIds.viewBroker);
		views.wntView = (RelativeLayout) view.findViewById(ViewIds.viewWnt);
		views.newsView = (RelativeLayout) view.findViewById(ViewIds.viewNews);
		view.findViewById(ViewIds.lblCap_AFEFF);
		views.netChgLabel = (TextView) view.findViewById(ViewIds.lblVal_NChg);
		views.pctChgLabel = (TextView) view.findViewById(ViewIds.lblVal_PChg);
		views.priceLabel = (TextView) view.findViewById(ViewIds.lblVal_Price);
		views.afeFFLabel = (TextView) view.findViewById(ViewIds.lblVal_AFEFF);

		views.newsLine1 = (TextView) view.findViewById(ViewIds.lblVal_NewsLine1);
		views.newsLine2 = (TextView) view.findViewById(ViewIds.lblVal_NewsLine2);
		views.newsLine3 = (TextView) view.findViewById(ViewIds.lblVal_NewsLine3);
		views.newsLine4 = (TextView) view.findViewById(ViewIds.lblVal_NewsLine4);
		views.expandButton = (CustImageButton) view.findViewById(ViewIds.btn_ExpandBroker);


		views.tlogView = (UCTLogMiniView) view.findViewById(ViewIds.tlogMiniView);

		views.orderQueue = (OrderQueueView) view.findViewById(ViewIds.orderqueueview);
		views.brokerQueue = (BrokerQueueView) view.findViewById(ViewIds.brokerQueueView);
		views.wntLink = (UCWntLinkView) view.findViewById(ViewIds.wntLinkView);
		views.pairViewL = (QuoteTCPairView) view.findViewById(ViewIds.quotePairViewL);
		views.pairViewR = (QuoteTCPairView) view.findViewById(ViewIds.quotePairViewR);

		return view;
	}


	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view,  savedInstanceState);

		final DetailViews wss = views;

		// The expand button is wired to BrokerModeToggleListener, with this fragment as owner.
		if (wss.expandButton != null) {
			wss.expandButton.setOnClickListener(new BrokerModeToggleListener(this));
		}

		// Remove views that are being inserted
		if (wss.topView != null) {
			// Each section is detached from the inflated container, because Android refuses to add
			// a view that still has a parent, and the sections are re-added to compCtrl below.
			layout.container.removeView(wss.topView);
		}
		if (wss.pairView != null) {
			layout.container.removeView(wss.pairView);
		}
		if (wss.brokerView != null) {
			layout.container.removeView(wss.brokerView);
		}
		if (wss.wntView != null) {
			layout.container.removeView(wss.wntView);
		}
		if (wss.newsView != null) {
			layout.container.removeView(wss.newsView);
		}

		// Inject views
		if (wss.compCtrl != null) {
			// compCtrl gets the child fragment manager, fillLast turned off, and this fragment as
			// scroll listener; onDestroyView clears that listener again.
			wss.compCtrl.setFragmentManager(this.getChildFragmentManager());
			wss.compCtrl.fillLast = false;
			wss.compCtrl.scrollListener = this;
		}

		if (wss.topView != null) {
			// Sections are added in this order: top, pair, broker, warrant, news.
			wss.compCtrl.addGroup(wss.topView, Integer.MAX_VALUE);
		}

		if (wss.pairView != null) {
			wss.compCtrl.addGroup(wss.pairView, Integer.MAX_VALUE);
		}

		if (wss.brokerView != null) {
			wss.compCtrl.addGroup(wss.brokerView, Integer.MAX_VALUE);
		}

		if (wss.wntView != null) {
			wss.compCtrl.addGroup(wss.wntView, Integer.MAX_VALUE);
		}

		if (wss.newsView != null) {
			wss.compCtrl.addGroup(wss.newsView, Integer.MAX_VALUE);
		}

		// Initialise the OrderQueue control
		if (wss.orderQueue != null) {
			wss.orderQueue.expanded = true;
			wss.orderQueue.updateQueue(5, false, false);
			wss.orderQueue.setPriceLoading(true);
			// Registering as listener routes row selections to onOrderSelected.
			wss.orderQueue.listener = this;
		}

		if (wss.wntLink != null) {
			// Links clicked in the warrant view come back through onLinkClicked; onDestroyView
			// clears the binder.
			wss.wntLink.binder = this;
		}
	}

	@Override
	public void onItemClicked(final SubscriptionRegistry source, final DataKey key) {
		// The base class handles the click first; only a Quote source redraws the clicked key.
		super.onItemClicked(source, key);
		if (source instanceof Quote) {
			updateField(key, (Quote) source);
		}
	}

	@Override
	public void onBeforeResume() {
		// Binding null detaches the current quote and gives each child view a null data context.
		bindQuote(null);
	}

	@Override
	public void onAfterPause() {
		// Reference comparison: the same quote object is not unbound and subscribed again.
		if (pendingQuote != quote) {
			bindQuote(pendingQuote);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		// Cleanup scrollview listener
		if (views.compCtrl != null) {
			views.compCtrl.scrollListener = null;
			views.compCtrl.clearGroups();
		}

		if(views.wntLink != null) {
			views.wntLink.binder = null;
		}

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// onDestroy and onDetach run only the base callbacks, which just mark the calls as made.
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onAttach(final Context activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The parameter shadows the field, so this.quote always means the bound quote.
	 */
	public void bindQuote(final Quote quote) {
		if (this.quote != null) {
			// Detach
			this.quote.removeSubscriber(this);
			this.quote = null;
		}

		if (quote != null) {
			// Fetch
			this.quote = quote;
			// Display fields are rebuilt before subscribeAll, so the subscription always covers
			// the current nine keys.
			resetDisplayFields();
			this.quote.subscribeAll(this, displayFields);
		}

			// Check for Warrant/CBBC here after quote is set
		ProductKind styleL = ProductKind.StockL;
		ProductKind styleR = ProductKind.StockR;
		if (this.quote != null) {
			if (this.quote.isCbbc()) {
				styleL = ProductKind.CBBCL;
				styleR = ProductKind.CBBCR;
			} else if (this.quote.isRecType23()) {
				styleL = ProductKind.WarrantL;
				styleR = ProductKind.WarrantR;
			}
		}

		// For record type 23 or warrant quotes, the warrant link view gets null here; updateField
		// gives it the underlying quote when it draws UdrlySymbol.
		final boolean isWnt = ((this.quote != null) && (this.quote.isRecType23() || this.quote.isWarrant()));

		if (views.wntLink != null) {
			views.wntLink.setDataContext(isWnt ? null : this.quote);
		}
		if (views.tlogView != null) {
			views.tlogView.setDataContext(this.quote);
		}

		if (views.orderQueue != null) {
			views.orderQueue.setDataContext(this.quote);
		}

		if (views.brokerQueue != null) {
			views.brokerQueue.setDataContext(this.quote);
		}

		if (views.pairViewL != null) {
			views.pairViewL.bindData(this.quote, styleL);
		}

		if (views.pairViewR != null) {
			views.pairViewR.bindData(this.quote, styleR);
		}

		// Disable animations for preloaded data
		this.animateEnabled = false;
		// With no quote bound, a Quote built from null passes updateField's null guard, so each
		// label is redrawn from that object instead of keeping the old values.
		final Quote targetQuote = (this.quote != null ? this.quote : new Quote(null));

		// UdrlySymbol is first in the list, so the underlying quote is resolved before the other
		// fields are drawn.
		for (final DataKey d : this.displayFields) {
			this.updateField(d, targetQuote);
		}

		// Reenable animations after the current UI pass
		StockHelper.runOnUiThread(new ChartReadyTask(this), BaseApplication.currentActivity);

		//Scroll to the top of the layout:
		views.compCtrl.scrollToTop(true);

	}

	// Fields displayed by this view
	public final void resetDisplayFields() {
		// Cleared and refilled under the list's lock, so the result is always the same nine keys
		// in the same order.
		synchronized (this.displayFields) {
			if (this.displayFields.size() > 0) {
				this.displayFields.clear();
			}

			this.displayFields.add(DataKey.UdrlySymbol);
			this.displayFields.add(DataKey.Nominal);
			this.displayFields.add(DataKey.NetChg);
			this.displayFields.add(DataKey.PctChg);
			this.displayFields.add(DataKey.NewsLine1);
			this.displayFields.add(DataKey.NewsLine2);
			this.displayFields.add(DataKey.NewsLine3);
			this.displayFields.add(DataKey.NewsLine4);
			this.displayFields.add(DataKey.AFEFundFlow);
		}
	}

	/**
	 * The first switch maps a key to its label and text. NetChg, AFEFundFlow and UdrlySymbol are
	 * drawn directly there; the second switch writes the text for the simple keys. Example:
	 * Nominal takes priceLabel and the formatted source.nominal, then goes to updateTextView.
	 */
	public final void updateField(final DataKey key, final Quote source) {
		// Validate work items
		if ((source == null) || key.equals(DataKey.None)) {
			return;
		}

		// Map the key to the control
		TextView curLabel = null;
		String valueString = null;

		switch (key) {
			case NetChg:
				final TextView netChgLabel = this.views.netChgLabel;
				final String iString = ValueFormat.formatValue(QuoteField.NetChg, source.netChg);
				updateTextWithFormat(netChgLabel, iString, CellStyle.UpDownVal, source.netChg, false);
				// The percent and price labels are also passed source.netChg, so they change with
				// the net change; only the price label call passes true.
				updateNumberText(this.views.pctChgLabel, CellStyle.PctChg, source.netChg, false);
				updateNumberText(this.views.priceLabel, CellStyle.UpDownVal, source.netChg, true);
				break;

			case PctChg:
				curLabel = this.views.pctChgLabel;
				valueString = ValueFormat.formatValue(QuoteField.PctChg, source.pctChg);
				break;

			case Nominal:
				curLabel = this.views.priceLabel;
				valueString = ValueFormat.formatValue(QuoteField.Nominal, source.nominal);
				break;

			case UdrlySymbol:
				String udrly = source.udrlySymbol;
				// The underlying symbol is normalised with no exchange and realtime mode before
				// the session lookup.
				udrly = StockHelper.formatSymbol(udrly, Exchange.None, QuoteDelayMode.Realtime);

				Quote updatedUdrly = sessionState.getQuoteItem(udrly, false);

				// udrlyQuote is cleared first, so an underlying that is not found leaves it null
				// rather than stale.
				if (udrlyQuote != null) {
					udrlyQuote = null;
				}

				// Copy the data if found
				if (updatedUdrly != null) {
					udrlyQuote = updatedUdrly;
				}

				// Update the underlying section
				final Exchange exchange = StockHelper.getExchange(quote != null ? quote.code : null);
				final boolean isWnt = ((quote != null) && (quote.isRecType23() || quote.isWarrant()));
				// If the quote's exchange is not allowed, the left pair view gets null as its
				// underlying.
				final boolean showTCP = app.dataSync.isExchangeAllowed(exchange);

				// Only warrant-type quotes show the underlying in the link view, matching the null
				// that bindQuote gave it for them.
				if (views.wntLink != null && isWnt) {
					views.wntLink.setDataContext(udrlyQuote);
				}

				if (views.pairViewL != null) {
					views.pairViewL.setDataContextUdrly(showTCP ? udrlyQuote : null);
				}

				break;

			case AFEFundFlow:

				final TextView afefnValue = views.afeFFLabel;
				valueString = ValueFormat.formatValue(QuoteField.FormatAFEFF, source.afeFundFlow);

				updateTextWithFormat(afefnValue, valueString, CellStyle.UpDownVal, source.afeFundFlow, false);

				break;

			// A default placed before other cases does not change how cases match; keys not listed
			// fall through to nothing.
			default:
				break;

			case NewsLine1:
				curLabel = this.views.newsLine1;
				valueString = source.newsLine1;
				break;

			case NewsLine2:
				curLabel = this.views.newsLine2;
				valueString = source.newsLine2;
				break;

			case NewsLine3:
				curLabel = this.views.newsLine3;
				valueString = source.newsLine3;
				break;

			case NewsLine4:
				curLabel = this.views.newsLine4;
				valueString = source.newsLine4;
				break;


		}

		// Filter the target
		switch (key) {
			case Nominal:
			case PctChg:
			case NewsLine1:
			case NewsLine2:
			case NewsLine3:
			case NewsLine4:
				this.updateTextView(curLabel, valueString);
				break;

			default:
				break;
		}
	}
}
