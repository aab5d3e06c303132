/*
 * Drives an options-chain screen: the user picks an exchange group and a series, and the fragment
 * shows the underlying's quote in header labels, strikes in the middle table, calls in the bid
 * table and puts in the ask table. setSelectedSeries is the hub: it resolves the series,
 * resubscribes the underlying quote, copies the sorted strikes into strikePrices, gathers call and
 * put codes for a background load, and hands strikePrices to all three adapters. pendingLoads
 * counts outstanding loads through setOverlayVisible. The three tables share vertical scrolling
 * through setPanel, and the two side scroll views share horizontal scrolling through
 * syncHorizontalScroll. The views and adapters come from onCreateView and onViewCreated, and
 * onResume needs them before it calls setSelectedSeries.
 */
package app.derivatives.options.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;
import app.ui.anim.Tagged;
import app.base.AnchoredDialog;
import app.base.Direction;
import app.base.SubscriptionRegistry;
import app.table.view.SectionCallback;
import c.a.b.u2.b.selector.DoubleSelector;
import c.a.b.u2.b.selector.SelectorCallback;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.PageId;
import app.market.model.ExpirySeries;
import app.market.model.Leg;
import app.market.model.OptionChain;
import app.market.model.PriceRange;
import app.market.model.Watchlist;
import app.data.context.Quote;
import app.cache.request.RequestBase;
import app.cache.request.DetailRequest;
import app.model2.record.RootRecord;
import app.ui.bottombar.WorkspaceCallbacks;
import app.numpad.TextSelectItemListener;
import app.ui.bottombar.WatchlistFragment;
import app.format.CellStyle;
import app.format.QuoteField;
import app.field.UrlKey;
import app.format.StockHelper;
import app.format.ValueFormat;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.TCCustHorizontalScrollView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import app.common.language.Language;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

/**
 * The same instance is registered as listener on all three tables, both select views, both side
 * scroll views and the options panel, so every one of those callbacks lands in this class.
 */
public class OptionsFragment extends WatchlistFragment
	implements TextSelectItemListener, SectionCallback, Tagged, SelectorCallback {
	/**
	 * Filled by onCreateView. setPanel, syncHorizontalScroll and onThemeChanged read its tables
	 * and scroll views without null checks, so those calls need the view to exist.
	 */
	public final OptionsViewHolder viewHolder = new OptionsViewHolder(null);
	/**
	 * The three adapters are created in onViewCreated, one per table, and each gets strikePrices
	 * as its row list in setSelectedSeries.
	 */
	public UnderlyingAdapter underlyingAdapter = null;
	public AskAdapter askAdapter = null;
	public BidAdapter bidAdapter = null;
	/**
	 * Data keys subscribed on the underlying quote. fillWatchedFields rebuilds it, and readers
	 * take its lock.
	 */
	public ArrayList watchedFields = null;
	/**
	 * Ranges of the option chains whose low and high match selectedExchange, sorted by
	 * LevelComparator and mirrored into the options panel's left list.
	 */
	public ArrayList seriesKeys = null;
	/**
	 * Sorted copy of the selected series' strikes. Its index is the row index in all three tables,
	 * which is how bindFooter maps a touched row to a strike.
	 */
	public ArrayList<Double> strikePrices = null;
	/**
	 * Groups returned for the code "HK" in onViewCreated. onResume takes the first entry as
	 * selectedExchange.
	 */
	public ArrayList<Leg> exchangeList = null;
	/**
	 * Set in onDataReady to twice the half-width of the space beside the strike column.
	 * syncHorizontalScroll subtracts half of it.
	 */
	public int scrollOffset = 0;
	public ExpirySeries selectedSeries = null;
	public Leg selectedExchange = null;
	public Quote currentQuote = null;
	/**
	 * Number of loads still outstanding. The loading overlay is shown while it is non-zero.
	 */
	public int pendingLoads = 0;
	public DoubleSelector optionsPanel;
	public AnchoredDialog popupDialog;
	/**
	 * Code whose response onResponse waits for. When a response matches it, that response decides
	 * pendingCode.
	 */
	public String requestingCode = null;

	/**
	 * The lists are created before any view exists, so fillWatchedFields can lock on watchedFields
	 * from the constructor.
	 */
	public OptionsFragment() {
		this.watchedFields = new ArrayList();
		this.seriesKeys = new ArrayList();
		this.strikePrices = new ArrayList();
		this.exchangeList = new ArrayList();
		this.mainType = DeepLinkTarget.Options;
		fillWatchedFields();
	}

	// Counts running loads; once all are done the tables scroll to the middle strike.
	@Override
	public void setOverlayVisible(boolean z) {
		// Each true call must be matched by a false call, or the counter never returns to zero.
		// Example: 7 strikes give row (7-1)/2 = 3, the middle of rows 0 to 6. 4 strikes give row
		// 1. With fewer than 3 strikes no scroll happens.
		if (z) {
			this.pendingLoads++;
		} else {
			this.pendingLoads--;
		}
		if (this.pendingLoads == 0) {
			OptionsViewHolder optionsViewHolder = this.viewHolder;
			Objects.requireNonNull(optionsViewHolder);
			if (this.strikePrices.size() >= 3) {
				int size = (this.strikePrices.size() - 1) / 2;
				TCTableBaseView tCTableBaseView = optionsViewHolder.underlyingTable;
				if (tCTableBaseView != null) {
					tCTableBaseView.scrollToRow(size, false);
				}
				TCTableBaseView tCTableBaseView2 = optionsViewHolder.bidTable;
				if (tCTableBaseView2 != null) {
					tCTableBaseView2.scrollToRow(size, false);
				}
				TCTableBaseView tCTableBaseView3 = optionsViewHolder.askTable;
				if (tCTableBaseView3 != null) {
					tCTableBaseView3.scrollToRow(size, false);
				}
			}
		}
		// The parent only sees the combined state, so two overlapping loads keep the overlay up
		// until both have finished.
		super.setOverlayVisible(this.pendingLoads != 0);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
	}

	@Override
	public void onLanguageChanged(Language language) {
		// Only the title width and the panel texts are refreshed here. The header labels keep
		// their text until refreshHeader runs again.
		updateTitleWidth();
		DoubleSelector doubleSelector = this.optionsPanel;
		if (doubleSelector != null) {
			doubleSelector.onDataChanged(language);
		}
	}

	@Override
	public void onThemeChanged(CardTier cardTier) {
		super.onThemeChanged(cardTier);
		DoubleSelector doubleSelector = this.optionsPanel;
		if (doubleSelector != null) {
			doubleSelector.applyTheme(cardTier);
		}
		// The tables are cleared without null checks, so a theme change must come after
		// onCreateView has filled the holder.
		this.viewHolder.underlyingTable.clear();
		this.viewHolder.bidTable.clear();
		this.viewHolder.askTable.clear();
	}

	@Override
	public void onDataReady() {
		// the strike column takes 100dp; bid and ask tables are three half-widths of the rest wide
		int dpToPx = StockHelper.dpToPx(100);
		// Example: a content width of 1180 px with 100 dp = 300 px gives a half-width of
		// (1180-300)/2 = 440. The side tables become 1320 px wide and scrollOffset becomes 880.
		int width = (this.layout.contentView.getWidth() - dpToPx) / 2;
		int i = width * 3;
		TCTableBaseView tCTableBaseView = this.viewHolder.bidTable;
		if (tCTableBaseView != null) {
			ViewGroup.LayoutParams layoutParams = tCTableBaseView.holder.listView.getLayoutParams();
			layoutParams.width = i;
			this.viewHolder.bidTable.holder.listView.setLayoutParams(layoutParams);
		}
		TCTableBaseView tCTableBaseView2 = this.viewHolder.askTable;
		if (tCTableBaseView2 != null) {
			ViewGroup.LayoutParams layoutParams2 = tCTableBaseView2.holder.listView.getLayoutParams();
			layoutParams2.width = i;
			this.viewHolder.askTable.holder.listView.setLayoutParams(layoutParams2);
		}
		this.scrollOffset = width * 2;
		// The chain reload is posted to the content view's queue, so it runs after the new widths
		// have been set on the layout params.
		this.layout.contentView.post(new ReloadChainTask(this));
	}

	public final void setSelectedSeries(ExpirySeries expirySeries) {
		// Accepts null. It then falls back to the first unexpired series of the first chain in
		// seriesKeys. If none is found, selectedSeries stays null, strikePrices ends empty and the
		// header shows "--".
		this.selectedSeries = expirySeries;
		Quote quote = null;
		// without a series, take the first one of the first chain that is not expired
		if (expirySeries == null && this.seriesKeys.size() > 0) {
			OptionChain optionChain = this.infoSession.findQuoteInstrument((PriceRange) this.seriesKeys.get(0), false);
			if (optionChain != null && optionChain.expiries.size() > 0) {
				Iterator it = optionChain.expiries.iterator();
				while (true) {
					if (!it.hasNext()) {
						break;
					}
					ExpirySeries expirySeries2 = (ExpirySeries) it.next();
					if (!expirySeries2.expired) {
						this.selectedSeries = expirySeries2;
						break;
					}
				}
			}
		}
		// The underlying comes from the watchlist for the series' range. The loop swaps the kept
		// item for the next one only when the kept timestamp compares as exactly 1 against it, so
		// with a greater-than result of 1 the earliest item wins.
		Watchlist watchlistFor = this.selectedSeries != null ? this.infoSession.findQuote(this.selectedSeries.range, false) : null;
		if (watchlistFor != null) {
			app.market.model.Quote tickItem = null;
			Iterator it2 = watchlistFor.items.iterator();
			while (true) {
				if (!it2.hasNext()) {
					break;
				}
				app.market.model.Quote tickItem2 = (app.market.model.Quote) it2.next();
				if (tickItem == null || tickItem.timestamp.compareTo(tickItem2.timestamp) == 1) {
					tickItem = tickItem2;
				}
			}
			quote = this.sessionState.getQuoteItem(tickItem != null ? tickItem.symbol : null, true);
		}
		// The old quote is unsubscribed before the new one is subscribed. A code left in
		// pendingCode is released at this point and then cleared.
		Quote quote2 = this.currentQuote;
		if (quote2 != null) {
			quote2.removeSubscriber(this);
			this.currentQuote = null;
			if (!StringUtils.isEmpty(this.pendingCode)) {
				requestSymbol(this.pendingCode);
				this.pendingCode = null;
			}
		}
		// fillWatchedFields runs again before subscribing, so the subscribed key set is always the
		// same fourteen keys.
		if (quote != null) {
			this.currentQuote = quote;
			fillWatchedFields();
			this.currentQuote.subscribeAll(this, this.watchedFields);
		}
		// With no quote, a new Quote built from an empty code is used. Every watched label is
		// still rewritten instead of keeping the previous underlying's values.
		Quote quote3 = this.currentQuote;
		if (quote3 == null) {
			quote3 = new Quote("");
		}
		synchronized (this.watchedFields) {
			Iterator it3 = this.watchedFields.iterator();
			while (it3.hasNext()) {
				updateQuoteField((DataKey) it3.next(), quote3);
			}
		}
		// The series' own strike list is sorted in place and then copied. strikePrices is the list
		// the adapters read, so it is changed only under its lock.
		synchronized (this.strikePrices) {
			this.strikePrices.clear();
			if (this.selectedSeries != null && this.selectedSeries.strikes.size() > 0) {
				Collections.sort(this.selectedSeries.strikes, new DoubleComparator(this));
				this.strikePrices.addAll(this.selectedSeries.strikes);
			}
		}
		// Put codes come first, then call codes. Blank codes are skipped, and contains() drops
		// duplicates, so a code shared by a put and a call is loaded once.
		ArrayList arrayList = new ArrayList();
		ExpirySeries expirySeries3 = this.selectedSeries;
		if (expirySeries3 != null) {
			Collection values = expirySeries3.puts.values();
			synchronized (values) {
				for (app.market.model.Quote tickItem3 : (Collection<app.market.model.Quote>) values) {
					if (!StringUtils.isEmpty(tickItem3.symbol) && !arrayList.contains(tickItem3.symbol)) {
						arrayList.add(tickItem3.symbol);
					}
				}
			}
			Collection values2 = this.selectedSeries.calls.values();
			synchronized (values2) {
				for (app.market.model.Quote tickItem4 : (Collection<app.market.model.Quote>) values2) {
					if (!StringUtils.isEmpty(tickItem4.symbol) && !arrayList.contains(tickItem4.symbol)) {
						arrayList.add(tickItem4.symbol);
					}
				}
			}
		}
		// The overlay counter is raised before the background load of the gathered codes starts.
		setOverlayVisible(true);
		StockHelper.runInBackground(new SymbolLoadTask(this, arrayList), Integer.MIN_VALUE);
		refreshHeader();
		UnderlyingAdapter underlyingAdapter2 = this.underlyingAdapter;
		ArrayList<Double> arrayList2 = this.strikePrices;
		// All three adapters receive the same strikePrices list. The ask and bid adapters get the
		// new series as their chain before their refresh tasks are posted, so those tasks read the
		// new chain on the UI thread.
		StockHelper.runOnUiThread(new ListUpdateTask(underlyingAdapter2, arrayList2), underlyingAdapter2.activity);
		AskAdapter askAdapter2 = this.askAdapter;
		ArrayList<Double> arrayList3 = this.strikePrices;
		ExpirySeries expirySeries4 = this.selectedSeries;
		askAdapter2.chain = expirySeries4;
		StockHelper.runOnUiThread(new AskRefreshTask(askAdapter2, arrayList3), askAdapter2.activity);
		BidAdapter bidAdapter2 = this.bidAdapter;
		ArrayList<Double> arrayList4 = this.strikePrices;
		ExpirySeries expirySeries5 = this.selectedSeries;
		bidAdapter2.chain = expirySeries5;
		StockHelper.runOnUiThread(new BidRefreshTask(bidAdapter2, arrayList4), bidAdapter2.activity);
		View view = this.layout.contentView;
		// A follow-up task runs 500 ms later from the content view's queue.
		view.postDelayed(new PostRefreshTask(this), 500);
	}

	/**
	 * Always leaves the same fourteen keys in the same order. Clearing first keeps repeated calls
	 * from adding duplicates.
	 */
	public final void fillWatchedFields() {
		synchronized (this.watchedFields) {
			if (this.watchedFields.size() > 0) {
				this.watchedFields.clear();
			}
			this.watchedFields.add(DataKey.Symbol);
			this.watchedFields.add(DataKey.LongName);
			this.watchedFields.add(DataKey.Nominal);
			this.watchedFields.add(DataKey.Open);
			this.watchedFields.add(DataKey.High);
			this.watchedFields.add(DataKey.Low);
			this.watchedFields.add(DataKey.PrevClose);
			this.watchedFields.add(DataKey.LastQty0);
			this.watchedFields.add(DataKey.BidQty);
			this.watchedFields.add(DataKey.BidPrice);
			this.watchedFields.add(DataKey.AskQty);
			this.watchedFields.add(DataKey.AskPrice);
			this.watchedFields.add(DataKey.PctChg);
			this.watchedFields.add(DataKey.NetChg);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first rebuild uses whatever exchange was selected before. The second runs after
		// selectedExchange is reset to the first entry of exchangeList, or to null when the list
		// is empty, so seriesKeys and the panel match the new exchange before the series is
		// reapplied.
		rebuildSeriesList();
		refreshExchangeSelector();
		refreshHeader();
		this.selectedExchange = null;
		this.selectedExchange = this.exchangeList.size() > 0 ? this.exchangeList.get(0) : null;
		rebuildSeriesList();
		// selectedSeries is kept from the last visit. When it is null, setSelectedSeries picks a
		// default from the rebuilt seriesKeys.
		setSelectedSeries(this.selectedSeries);
	}

	public final void rebuildSeriesList() {
		// A chain is kept only when it has at least one expiry and its low and high equal those of
		// selectedExchange. With no selected exchange the list comes out empty. Each range appears
		// once.
		synchronized (this.seriesKeys) {
			if (this.seriesKeys.size() > 0) {
				this.seriesKeys.clear();
			}
			Iterator it = this.infoSession.futuresList.iterator();
			while (it.hasNext()) {
				OptionChain optionChain = (OptionChain) it.next();
				if (optionChain != null && optionChain.expiries.size() > 0) {
					Leg leg = this.selectedExchange;
					if (leg != null && optionChain.low == leg.low && optionChain.high == leg.high && !this.seriesKeys.contains(optionChain.range)) {
						this.seriesKeys.add(optionChain.range);
					}
				}
			}
			Collections.sort(this.seriesKeys, new LevelComparator(this));
		}
		// The panel's left list is replaced with the same ranges under its own lock, skipping
		// duplicates. Its adapters are refreshed after the lock is released.
		DoubleSelector doubleSelector = this.optionsPanel;
		if (doubleSelector != null) {
			ArrayList arrayList = this.seriesKeys;
			synchronized (doubleSelector.leftItems) {
				doubleSelector.leftItems.clear();
				if (arrayList != null) {
					if (arrayList.size() > 0) {
						Iterator it2 = arrayList.iterator();
						while (it2.hasNext()) {
							PriceRange next = (PriceRange) it2.next();
							if (!doubleSelector.leftItems.contains(next)) {
								doubleSelector.leftItems.add(next);
							}
						}
					}
				}
			}
			doubleSelector.refreshAdapters();
		}
	}

	public final void refreshExchangeSelector() {
		// Builds a one-entry selection list. The entry is the group's label in the current
		// language, or a string resource when no group is found. A group missing from exchangeList
		// gives index -1, which falls back to 0, and both selectors get the same list and index.
		ArrayList arrayList = new ArrayList();
		Leg findLeg = this.infoSession.getLeg("HK", "HKEX");
		arrayList.add(findLeg != null ? findLeg.attributes.get(this.appSettings.language) : StockHelper.getResString(StringRes.TT_DERIVATIVES_HKEX));
		int indexOf = this.exchangeList.indexOf(findLeg);
		if (indexOf == -1) {
			indexOf = 0;
		}
		UCTextSelectView uCTextSelectView = this.viewHolder.selectView;
		if (uCTextSelectView != null) {
			uCTextSelectView.setSelections(arrayList);
			this.viewHolder.selectView.setSelected(indexOf);
		}
		UCTextSelectView uCTextSelectView2 = this.viewHolder.drawerSelectView;
		if (uCTextSelectView2 != null) {
			uCTextSelectView2.setSelections(arrayList);
			this.viewHolder.drawerSelectView.setSelected(indexOf);
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View inflate = layoutInflater.inflate(LayoutIds.options_view_ctrl, viewGroup, false);
		// The inflated root becomes layout.contentView. onDataReady measures and posts to it, and
		// onViewCreated removes the drawer from it.
		this.layout.contentView = (ViewGroup) inflate;
		this.viewHolder.selectView = (UCTextSelectView) inflate.findViewById(ViewIds.viewSelect);
		this.viewHolder.selectOptionsButton = (Button) inflate.findViewById(ViewIds.btn_selectOptions);
		OptionsViewHolder optionsViewHolder = this.viewHolder;
		CustImageButton custImageButton = (CustImageButton) inflate.findViewById(ViewIds.btn_Search);
		Objects.requireNonNull(optionsViewHolder);
		this.viewHolder.menuButton = (CustImageButton) inflate.findViewById(ViewIds.btn_Menu);
		OptionsViewHolder optionsViewHolder2 = this.viewHolder;
		TextView textView = (TextView) inflate.findViewById(ViewIds.lblCap_BuyOptions);
		Objects.requireNonNull(optionsViewHolder2);
		OptionsViewHolder optionsViewHolder3 = this.viewHolder;
		TextView textView2 = (TextView) inflate.findViewById(ViewIds.lblCap_SellOptions);
		Objects.requireNonNull(optionsViewHolder3);
		this.viewHolder.productLabel = (TextView) inflate.findViewById(ViewIds.lbl_SelProduct);
		this.viewHolder.dateLabel = (TextView) inflate.findViewById(ViewIds.lbl_SelDate);
		OptionsViewHolder optionsViewHolder4 = this.viewHolder;
		View findViewById = inflate.findViewById(ViewIds.viewSepH1);
		Objects.requireNonNull(optionsViewHolder4);
		OptionsViewHolder optionsViewHolder5 = this.viewHolder;
		View findViewById2 = inflate.findViewById(ViewIds.viewSepH2);
		Objects.requireNonNull(optionsViewHolder5);
		OptionsViewHolder optionsViewHolder6 = this.viewHolder;
		View findViewById3 = inflate.findViewById(ViewIds.viewSepH3);
		Objects.requireNonNull(optionsViewHolder6);
		OptionsViewHolder optionsViewHolder7 = this.viewHolder;
		View findViewById4 = inflate.findViewById(ViewIds.viewSepH4);
		Objects.requireNonNull(optionsViewHolder7);
		OptionsViewHolder optionsViewHolder8 = this.viewHolder;
		View findViewById5 = inflate.findViewById(ViewIds.viewSepV1);
		Objects.requireNonNull(optionsViewHolder8);
		OptionsViewHolder optionsViewHolder9 = this.viewHolder;
		View findViewById6 = inflate.findViewById(ViewIds.viewSepV2);
		Objects.requireNonNull(optionsViewHolder9);
		OptionsViewHolder optionsViewHolder10 = this.viewHolder;
		View findViewById7 = inflate.findViewById(ViewIds.viewSepV3);
		Objects.requireNonNull(optionsViewHolder10);
		OptionsViewHolder optionsViewHolder11 = this.viewHolder;
		View findViewById8 = inflate.findViewById(ViewIds.viewSepV4);
		Objects.requireNonNull(optionsViewHolder11);
		this.viewHolder.openLabel = (TextView) inflate.findViewById(ViewIds.lblVal_Open);
		this.viewHolder.highLabel = (TextView) inflate.findViewById(ViewIds.lblVal_High);
		this.viewHolder.lowLabel = (TextView) inflate.findViewById(ViewIds.lblVal_Low);
		this.viewHolder.closeLabel = (TextView) inflate.findViewById(ViewIds.lblVal_Close);
		this.viewHolder.lastLabel = (TextView) inflate.findViewById(ViewIds.lbl_UdrlyLast);
		this.viewHolder.lastQtyLabel = (TextView) inflate.findViewById(ViewIds.lbl_UdrlyLastQty);
		this.viewHolder.pctChgLabel = (TextView) inflate.findViewById(ViewIds.lbl_UdrlyPctChg);
		this.viewHolder.netChgLabel = (TextView) inflate.findViewById(ViewIds.lbl_UdrlyNetChg);
		this.viewHolder.bidPriceLabel = (TextView) inflate.findViewById(ViewIds.lbl_BidPrice);
		this.viewHolder.bidQtyLabel = (TextView) inflate.findViewById(ViewIds.lbl_BidQty);
		this.viewHolder.askPriceLabel = (TextView) inflate.findViewById(ViewIds.lbl_AskPrice);
		this.viewHolder.askQtyLabel = (TextView) inflate.findViewById(ViewIds.lbl_AskQty);
		this.viewHolder.underlyingView = (RelativeLayout) inflate.findViewById(ViewIds.viewUdrly);
		this.viewHolder.leftScrollView = (TCCustHorizontalScrollView) inflate.findViewById(ViewIds.scrollView_Left);
		this.viewHolder.bidTable = (TCTableBaseView) inflate.findViewById(ViewIds.viewTableBid);
		this.viewHolder.rightScrollView = (TCCustHorizontalScrollView) inflate.findViewById(ViewIds.scrollView_Right);
		this.viewHolder.askTable = (TCTableBaseView) inflate.findViewById(ViewIds.viewTableAsk);
		this.viewHolder.underlyingTable = (TCTableBaseView) inflate.findViewById(ViewIds.viewTableUdrly);
		this.viewHolder.drawerView = (RelativeLayout) inflate.findViewById(ViewIds.viewDrawer);
		OptionsViewHolder optionsViewHolder12 = this.viewHolder;
		TextView textView3 = (TextView) inflate.findViewById(ViewIds.lbl_DrawerTitle);
		Objects.requireNonNull(optionsViewHolder12);
		this.viewHolder.drawerSelectView = (UCTextSelectView) inflate.findViewById(ViewIds.viewDrawerSelect);
		return inflate;
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		ImageButton imageButton = this.viewHolder.menuButton;
		if (imageButton != null) {
			imageButton.setOnClickListener(new ExpandClickListener(this));
		}
		Button button = this.viewHolder.selectOptionsButton;
		if (button != null) {
			button.setOnClickListener(new ShowDialogClickListener(this));
		}
		// Each table gets the fragment as listener, a new adapter bound to its list view, and a
		// fixed list-view tag.
		TCTableBaseView tCTableBaseView = this.viewHolder.bidTable;
		if (tCTableBaseView != null) {
			tCTableBaseView.listener = this;
			this.bidAdapter = new BidAdapter(this.activity, this.viewHolder.bidTable.holder.listView);
			this.viewHolder.bidTable.setAdapter(this.bidAdapter);
			this.viewHolder.bidTable.setListViewTag(111);
		}
		TCTableBaseView tCTableBaseView2 = this.viewHolder.askTable;
		if (tCTableBaseView2 != null) {
			tCTableBaseView2.listener = this;
			this.askAdapter = new AskAdapter(this.activity, this.viewHolder.askTable.holder.listView);
			this.viewHolder.askTable.setAdapter(this.askAdapter);
			this.viewHolder.askTable.setListViewTag(222);
		}
		TCTableBaseView tCTableBaseView3 = this.viewHolder.underlyingTable;
		if (tCTableBaseView3 != null) {
			tCTableBaseView3.listener = this;
			this.underlyingAdapter = new UnderlyingAdapter(this.activity, this.viewHolder.underlyingTable.holder.listView);
			this.viewHolder.underlyingTable.setAdapter(this.underlyingAdapter);
			this.viewHolder.underlyingTable.setListViewTag(333);
		}
		// exchangeList is rebuilt from the groups for "HK" each time a view is created. A null or
		// empty result leaves it empty, and onResume then selects no exchange.
		synchronized (this.exchangeList) {
			if (this.exchangeList.size() > 0) {
				this.exchangeList.clear();
			}
			ArrayList legs2 = this.infoSession.getGroupsBySymbol("HK");
			if (legs2 != null && legs2.size() > 0) {
				Iterator it = legs2.iterator();
				while (it.hasNext()) {
					this.exchangeList.add((Leg) it.next());
				}
			}
		}
		refreshExchangeSelector();
		RelativeLayout relativeLayout = this.viewHolder.drawerView;
		if (relativeLayout != null) {
			// The drawer is detached from the content view after being captured in the holder, so
			// it no longer appears in the page while the holder still references it.
			this.layout.contentView.removeView(relativeLayout);
		}
		OptionsViewHolder optionsViewHolder = this.viewHolder;
		UCTextSelectView uCTextSelectView = optionsViewHolder.selectView;
		if (uCTextSelectView != null) {
			uCTextSelectView.alignMode = 3;
			uCTextSelectView.selectionListener = this;
		}
		UCTextSelectView uCTextSelectView2 = optionsViewHolder.drawerSelectView;
		if (uCTextSelectView2 != null) {
			uCTextSelectView2.drawerMode = true;
			uCTextSelectView2.alignMode = 2;
			uCTextSelectView2.selectionListener = this;
		}
		// The panel and dialog are built only when missing. onDestroy sets both to null, so they are
		// rebuilt for the next view.
		if (this.optionsPanel == null) {
			this.optionsPanel = new DoubleSelector(this.activity);
			this.optionsPanel.callback = this;
		}
		if (this.popupDialog == null) {
			this.popupDialog = new AnchoredDialog(this.activity);
			this.popupDialog.setSize(0, 310);
			AnchoredDialog anchoredDialog = this.popupDialog;
			anchoredDialog.direction = Direction.Down;
			anchoredDialog.setContentView(this.optionsPanel);
		}
		// The anchor is set on every call because each new view has a new options button, even
		// when the dialog itself is reused.
		this.popupDialog.anchor = this.viewHolder.selectOptionsButton;
		OptionsViewHolder optionsViewHolder2 = this.viewHolder;
		TCCustHorizontalScrollView tCCustHorizontalScrollView = optionsViewHolder2.leftScrollView;
		if (tCCustHorizontalScrollView != null) {
			tCCustHorizontalScrollView.scrollListener = this;
		}
		TCCustHorizontalScrollView tCCustHorizontalScrollView2 = optionsViewHolder2.rightScrollView;
		if (tCCustHorizontalScrollView2 != null) {
			tCCustHorizontalScrollView2.scrollListener = this;
		}
	}

	public final void refreshHeader() {
		// Product name and year-month expiry fall back to "--" when no series is selected. With a
		// series but no matching chain, only the product stays "--". The texts are applied on the
		// UI thread of the current activity.
		String str = "--";
		String str2;
		if (this.selectedSeries != null) {
			OptionChain optionChain = this.infoSession.findQuoteInstrument(this.selectedSeries.range, false);
			if (optionChain != null) {
				str = optionChain.attributes.get(this.appSettings.language);
			}
			str2 = ValueFormat.formatDate(QuoteField.YearMth, this.selectedSeries.expiry);
		} else {
			str2 = "--";
		}
		SummaryTextUpdater headerUpdateTask = new SummaryTextUpdater(this, str, str2);
		Locale locale = StockHelper.vietnamLocale;
		StockHelper.runOnUiThread(headerUpdateTask, BaseApplication.currentActivity);
	}

	public final void updateQuoteField(DataKey dataKey, Quote quote) {
		TextView textView;
		String str;
		TextView textView2;
		String formatValue;
		CellStyle cellStyle;
		short flag;
		// Ignores DataKey.None and a null quote. Most keys write one label and return. Open, High
		// and Low break out of the switch into setTextWithStyle with a cell style and the quote's
		// flag for that value. Keys not listed, such as Symbol and LongName, do nothing.
		if (dataKey != DataKey.None && quote != null) {
			switch (dataKey) {
				case Nominal:
					textView = this.viewHolder.lastLabel;
					str = ValueFormat.formatValue(QuoteField.Nominal, Double.valueOf(quote.nominal));
					updateTextView(textView, str);
					return;
				case NetChg:
					updateTextView(this.viewHolder.netChgLabel, ValueFormat.formatValue(QuoteField.NetChg, quote.netChg));
					// The percentage label is also refreshed on the UI thread whenever the net
					// change arrives.
					StockHelper.runOnUiThread(new PctChangeUpdater(this, quote), BaseApplication.currentActivity);
					return;
				case PrevClose:
					// the previous close also refreshes open, high and low
					updateQuoteField(DataKey.Open, quote);
					updateQuoteField(DataKey.High, quote);
					updateQuoteField(DataKey.Low, quote);
					updateTextView(this.viewHolder.closeLabel, ValueFormat.formatValue(QuoteField.PrevClose, Double.valueOf(quote.prevClose)));
					return;
				case Open:
					textView2 = this.viewHolder.openLabel;
					formatValue = ValueFormat.formatValue(QuoteField.Open, quote.open);
					cellStyle = CellStyle.FlagOpen;
					flag = quote.flagOpen;
					break;
				case BidPrice:
					updateTextView(this.viewHolder.bidPriceLabel, ValueFormat.formatValue(QuoteField.FormatFuturesNominal, Double.valueOf(quote.bidPrice)));
					return;
				case BidQty:
					updateTextView(this.viewHolder.bidQtyLabel, ValueFormat.formatValue(QuoteField.FuturesQty, Long.valueOf(quote.bidQty)));
					return;
				case AskPrice:
					updateTextView(this.viewHolder.askPriceLabel, ValueFormat.formatValue(QuoteField.FormatFuturesNominal, Double.valueOf(quote.askPrice)));
					return;
				case AskQty:
					updateTextView(this.viewHolder.askQtyLabel, ValueFormat.formatValue(QuoteField.FuturesQty, Long.valueOf(quote.askQty)));
					return;
				case High:
					textView2 = this.viewHolder.highLabel;
					formatValue = ValueFormat.formatValue(QuoteField.High, quote.high);
					cellStyle = CellStyle.FlagHigh;
					flag = quote.flagHigh;
					break;
				case Low:
					textView2 = this.viewHolder.lowLabel;
					formatValue = ValueFormat.formatValue(QuoteField.Low, quote.low);
					cellStyle = CellStyle.FlagLow;
					flag = quote.flagLow;
					break;
				case LastQty0:
					updateTextView(this.viewHolder.lastQtyLabel, ValueFormat.formatValue(QuoteField.FuturesQty, Long.valueOf(quote.lastQty0)));
					return;
				case PctChg:
					// The formatted percent change is wrapped in parentheses before it is shown.
					updateTextView(this.viewHolder.pctChgLabel, String.format(Locale.US, "(%s)", ValueFormat.formatValue(QuoteField.PctChg, Double.valueOf(quote.pctChg))));
					return;
				default:
					return;
			}
			setTextWithStyle(textView2, formatValue, cellStyle, flag);
		}
	}

	// Opens the derivatives ticket for the contract in the touched row of the bid or ask table.
	@Override
	public void bindFooter(View view, int i, int i2) {
		// A row past the end of strikePrices gives NaN, which finds a contract only if the map
		// holds a NaN key. The bid table looks in calls and the ask table in puts, keyed by the
		// strike as a Double.
		double d = 0.0d;
		if (i2 < this.strikePrices.size()) {
			d = this.strikePrices.get(i2).doubleValue();
		} else {
			d = Double.NaN;
		}
		app.market.model.Quote tickItem = null;
		if (view.equals(this.viewHolder.bidTable)) {
			ExpirySeries expirySeries = this.selectedSeries;
			if (expirySeries != null) {
				tickItem = (app.market.model.Quote) expirySeries.calls.get(Double.valueOf(d));
			}
		} else if (view.equals(this.viewHolder.askTable)) {
			ExpirySeries expirySeries2 = this.selectedSeries;
			if (expirySeries2 != null) {
				tickItem = (app.market.model.Quote) expirySeries2.puts.get(Double.valueOf(d));
			}
		}
		if (tickItem != null) {
			String str = tickItem.symbol;
			if (!StringUtils.isEmpty(str)) {
				// The ticket request carries only the contract code. Price is NaN and active is
				// true.
				DetailRequest requestDetail = new DetailRequest();
				requestDetail.symbol = str;
				requestDetail.price = Double.NaN;
				requestDetail.active = true;
				RequestBase requestBase = new RequestBase();
				requestBase.payload = requestDetail;
				sendPageRequest(PageId.DerivativesTicket, requestBase);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Listeners are detached and selections emptied before the parent is destroyed. Dropping
		// optionsPanel and popupDialog makes onViewCreated build new ones for the next view.
		UCTextSelectView uCTextSelectView = this.viewHolder.selectView;
		if (uCTextSelectView != null) {
			uCTextSelectView.selectionListener = null;
			uCTextSelectView.setSelections(null);
			this.viewHolder.selectView.setSelected(Integer.MAX_VALUE);
		}
		UCTextSelectView uCTextSelectView2 = this.viewHolder.drawerSelectView;
		if (uCTextSelectView2 != null) {
			uCTextSelectView2.selectionListener = null;
			uCTextSelectView2.setSelections(null);
			this.viewHolder.drawerSelectView.setSelected(Integer.MAX_VALUE);
		}
		if (this.optionsPanel != null) {
			this.optionsPanel = null;
		}
		if (this.popupDialog != null) {
			this.popupDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void setPanel(FrameLayout frameLayout, int i, int i2, Boolean bool) {
		// Called when one table scrolls vertically. The other two scroll by the same offset i2, so
		// rows with the same strike stay level. The reporting table is skipped because it has
		// already moved.
		if (frameLayout != this.viewHolder.bidTable) {
			this.viewHolder.bidTable.scrollByOffset(i2);
		}
		if (frameLayout != this.viewHolder.underlyingTable) {
			this.viewHolder.underlyingTable.scrollByOffset(i2);
		}
		if (frameLayout != this.viewHolder.askTable) {
			this.viewHolder.askTable.scrollByOffset(i2);
		}
	}

	public void syncHorizontalScroll(TCCustHorizontalScrollView tCCustHorizontalScrollView, int i, int i2) {
		// The other side view moves to the list-view width minus half of scrollOffset minus the
		// source position i. Example: a 1320 px table and scrollOffset 880 with a source at 100
		// give 1320-440-100 = 780, so the two views move in opposite directions.
		int width = (this.viewHolder.bidTable.holder.listView.getWidth() - (this.scrollOffset / 2)) - i;
		HorizontalScrollView horizontalScrollView = this.viewHolder.leftScrollView;
		if (tCCustHorizontalScrollView != horizontalScrollView) {
			horizontalScrollView.smoothScrollTo(width, 0);
		}
		HorizontalScrollView horizontalScrollView2 = this.viewHolder.rightScrollView;
		if (tCCustHorizontalScrollView != horizontalScrollView2) {
			horizontalScrollView2.smoothScrollTo(width, 0);
		}
	}

	public final void updateSubscriptions(ArrayList list) {
		// A null list means no symbols, so every held symbol is released. The added symbols are
		// taken before setSymbols is called with the new list, and they are subscribed after the
		// removed ones are released.
		if (list == null) {
			list = new ArrayList();
		}
		ArrayList addedSymbols = getAddedSymbols(list);
		releaseSymbols(getRemovedSymbols(list));
		setSymbols(list, true);
		subscribeSymbols(addedSymbols);
	}

	@Override
	public void bindItem(View view, int i, int i2, DataKey dataKey, int i3) {
	}

	@Override
	public void onClear() {
		// Reapplies the current series, which resubscribes the quote and reloads the tables. With
		// no series nothing happens.
		ExpirySeries expirySeries = this.selectedSeries;
		if (expirySeries != null) {
			setSelectedSeries(expirySeries);
		}
	}

	@Override
	public void bindHeader(View view, int i, int i2) {
	}

	@Override
	public void onResponse(RootRecord responseBase) {
		RootRecord quoteResponse = responseBase;
		// only responses whose type has ordinal 30 are handled here
		if (quoteResponse != null && quoteResponse.mode.ordinal() == 30) {
			// When the response answers requestingCode, its marked flag decides whether the code
			// is kept in pendingCode for a later release, and requestingCode is cleared. Every
			// handled response lowers the overlay counter once, whether or not the codes match.
			if (StockHelper.isSameSymbol(quoteResponse.hint, this.requestingCode)) {
				this.pendingCode = quoteResponse.marked ? quoteResponse.hint : null;
				this.requestingCode = null;
			}
			setOverlayVisible(false);
		}
	}

	@Override
	public void onBuyStateChanged(boolean z) {
		// Subscriptions are dropped and pendingCode forgotten, so the later release paths have no
		// pending code left to send.
		clearSubscriptions();
		this.pendingCode = null;
	}

	public void onDismiss() {
	}

	@Override
	public void onItemClick(View view, int i) {
		// Any selection in either select view opens the workspace menu through listener, when a
		// listener is set.
		WorkspaceCallbacks sideMenu = this.listener;
		if (sideMenu != null) {
			sideMenu.onMenuRequested();
		}
	}

	public void onShow() {
	}

	@Override
	public void onItemClicked(SubscriptionRegistry observableItem, DataKey dataKey) {
		// Updates that come from a Quote are routed to updateQuoteField for the changed key, after
		// the parent has handled them.
		super.onItemClicked(observableItem, dataKey);
		if (observableItem instanceof Quote) {
			updateQuoteField(dataKey, (Quote) observableItem);
		}
	}

	@Override
	public void onAttach(Context context) {
		// The activity is kept for the adapters, panel and dialog built in onViewCreated.
		super.onAttach(context);
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public void onDestroyView() {
		// Teardown order: stop listening to the underlying quote, release every list symbol,
		// release a pending code, then dismiss the popup before the parent destroys the view.
		if (this.currentQuote != null) {
			this.currentQuote.removeSubscriber(this);
			this.currentQuote = null;
		}
		updateSubscriptions(null);
		if (!StringUtils.isEmpty(this.pendingCode)) {
			requestSymbol(this.pendingCode);
			this.pendingCode = null;
		}
		dismissPopup();
		super.onDestroyView();
	}

	public final void dismissPopup() {
		// Does nothing when the dialog is null or not showing.
		Dialog dialog = this.popupDialog;
		if (dialog != null && dialog.isShowing()) {
			this.popupDialog.dismiss();
		}
	}

	@Override
	public void addPanel(FrameLayout frameLayout, int i) {
	}

	// Requests are sent in chunks of at most 30 codes.
	public final boolean subscribeSymbols(ArrayList list) {
		// Example: 65 codes go out as 30, 30 and 5, raising pendingLoads three times, so three
		// handled responses are needed before the overlay hides. Returns false only for an empty
		// list.
		if (list.size() == 0) {
			return false;
		}
		int i = 0;
		boolean z = true;
		while (i < list.size()) {
			ArrayList arrayList = new ArrayList();
			for (int i2 = i; i2 < list.size() && arrayList.size() < 30; i2++) {
				arrayList.add(list.get(i2));
			}
			i += arrayList.size();
			if (arrayList.size() > 0) {
				setOverlayVisible(true);
				requestListRefresh(arrayList, UrlKey.Sub);
			}
		}
		return z;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public final boolean requestSymbol(String str) {
		// A blank code returns false. Otherwise the single code goes through releaseSymbols.
		if (StringUtils.isEmpty(str)) {
			return false;
		}
		ArrayList arrayList = new ArrayList();
		arrayList.add(str);
		return releaseSymbols(arrayList);
	}

	// Requests are sent in chunks of at most 30 codes.
	public final boolean releaseSymbols(ArrayList list) {
		// Unlike subscribeSymbols, these chunks go through sendListRequest and do not raise the
		// overlay counter. Returns false only for an empty list.
		if (list.size() == 0) {
			return false;
		}
		boolean z = true;
		int i = 0;
		while (i < list.size()) {
			ArrayList arrayList = new ArrayList();
			for (int i2 = i; i2 < list.size() && arrayList.size() < 30; i2++) {
				arrayList.add(list.get(i2));
			}
			i += arrayList.size();
			if (arrayList.size() > 0) {
				sendListRequest(arrayList, UrlKey.Sub);
			}
		}
		return z;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
