/*
 * Drives a news panel made of a symbol search bar, a row of category tabs, a headline list and, in
 * full layout, a story pane beside the list. loadSource swaps the subscribed Instrument for the
 * chosen category and symbol. Instrument notifications arriving through onItemClicked reach
 * applyHeadlines, which rebuilds the shared headlines list under its lock, sorts it newest first
 * and hands a copy to the adapter. requestMoreNews asks for further pages, and selectHeadline
 * requests one story and rebinds the story fragment's subscription. View changes are wrapped in
 * small task objects and posted through StockHelper.runOnUiThread.
 */
package app.news.storyview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.BaseApplication;
import app.ui.DimenIds;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.ConfirmListener;
import app.config.loader.UrlBuilder;
import app.base.Marker;
import app.base.RatioBarDrawable;
import app.mobile.core.common.SelectRowTask;
import app.base.SubscriptionRegistry;
import app.ui.widget.dialog.Direction;
import app.ui.widget.dialog.PopoverFragment;
import app.data.context.Instrument;
import app.data.context.NewsItem;
import app.cache.request.FlaggedRequest;
import app.cache.request.IndexedRequest;
import app.cache.request.RequestBase;
import app.model2.record.RootRecord;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.NewsCategory;
import app.field.PanelLayout;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.SortOrder;
import app.field.UrlKey;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.ui.bottombar.WatchlistFragment;
import app.keypad.v2.StockPadListener;
import app.stocksearch.view.SearchListener;
import app.stocksearch.view.StockSearchFragment;
import app.compat.StringUtils;
import app.common.language.Language;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import lib.support.util.lang.Checks;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class NewsFragment extends WatchlistFragment implements NewsCallback,
        StockPadListener, Marker, SearchListener, ConfirmListener {

    /**
     * Its views are looked up in onCreateView, so they stay null until the layout is inflated.
     */
    public final SearchBarViews searchBar = new SearchBarViews(null);

    /**
     * Filled in step by rebuildButtons, so the tab and the divider at the same index belong to the
     * same category.
     */
    public final ArrayList tabViews = new ArrayList<>();
    public final ArrayList dividerViews = new ArrayList<>();

    public StockSearchFragment popover2;
    public NewsStoryFragment newsStoryFragment;
    public CustTableBaseView tableView;

    public StockPadView stockPad;

    public boolean needsRefresh = false;
    /**
     * Width in dip; in full layout it is converted to pixels and applied to the headline list,
     * leaving the rest of the width for the story pane.
     */
    public int storyWidth = 500;

    /**
     * Number of headlines asked for by each request in requestMoreNews.
     */
    public int pageSize = 50;

    /**
     * Guarded by synchronizing on itself while being cleared, filled, sorted or read for paging;
     * the list handed to the UI is a copy taken under that lock.
     */
    public ArrayList headlines = new ArrayList<>();
    public NewsListAdapter adapter;
    public NewsCategory sourceType;
    public Instrument loader;
    public NewsItem selectedHeadline;

    /**
     * Starts with no source category, no subscribed loader and no selected headline, and marks the
     * fragment as the news deep-link target.
     */
    public NewsFragment() {
        new ArrayList<>();
        sourceType = NewsCategory.None;
        loader = null;
        selectedHeadline = null;
        new Handler();
        mainType = DeepLinkTarget.News;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, so that view creation can place it in the story frame
        // and selectHeadline can bind stories to it.
        this.newsStoryFragment = new NewsStoryFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate( LayoutIds.news_view_ctrl, container, false );

        searchBar.scrollView = view.findViewById( ViewIds.scrollView_H );
        searchBar.leftContainer = view.findViewById( ViewIds.viewButtons );
        searchBar.prevButton = view.findViewById( ViewIds.btn_Cancel );
        searchBar.nextButton = view.findViewById( ViewIds.btn_StockSearch );
        searchBar.rightContainer = view.findViewById( ViewIds.frame_NewsStory );
        searchBar.searchEdit = view.findViewById( ViewIds.txt_Symbol );
        searchBar.titleView = view.findViewById( ViewIds.lblVal_Market );
        searchBar.divider = view.findViewById( ViewIds.view_VLineSep );
        this.tableView = view.findViewById(
                ViewIds.view_TableContent );

        if ( this.tableView != null ) {

            // The adapter reports back to this fragment through its listener.
            adapter = new NewsListAdapter(activity, tableView.views.listView);

            adapter.listener = this;

            // In full layout the list is fixed at storyWidth (500 dip by default), and the story
            // fragment replaces the content of frame_NewsStory. In any other layout the story
            // frame is hidden instead.
            if ( this.displayMode == PanelLayout.Full ) {
                int w = appSettings.dipToPixels( storyWidth );
                ViewGroup.LayoutParams lps = tableView.getLayoutParams();
                lps.width = w;
                tableView.setLayoutParams( lps );

                FragmentManager fm = getChildFragmentManager();
                Objects.requireNonNull( fm );
                FragmentTransaction trans = fm.beginTransaction();
                trans.addToBackStack( null );
                trans.replace( ViewIds.frame_NewsStory, this.newsStoryFragment );
                trans.commit();
            }
            else {
                searchBar.rightContainer.setVisibility( View.GONE );
            }

            // A footer left disabled is re-enabled and the table's loading flag cleared, so paging
            // can trigger again.
            if ( true != this.tableView.views.footerContainer.isEnabled() ) {
                this.tableView.loading=false;
                this.tableView.views.footerContainer.setEnabled( true );
            }
            // Stops any pull-to-refresh spinner left running and lets the user pull again.
            if ( this.tableView.views.refreshLayout != null ) {
                this.tableView.views.refreshLayout.setRefreshing(false);
                this.tableView.views.refreshLayout.setEnabled( true );
            }

            tableView.initialized = true;
            // Both containers are added as footer views, in this order: footer first, then header.
            tableView.addFooterView(tableView.views.footerContainer);
            tableView.addFooterView(tableView.views.headerContainer);

            tableView.refreshListener = this;
            tableView.setAdapter( adapter );
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Tabs are rebuilt on each start so they follow the current filtered category list.
        rebuildButtons();

        // update the visible and enabled status
        StockHelper.runOnUiThread(new UpdateTabsEnabledTask(this), activity);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Rebuilds the category tabs. It posts a clear of the old views, recreates one tab and one
     * divider for each offered category that has a group in infoSession, then posts their
     * addition, styles them and sets their texts.
     */
    public final void rebuildButtons() {
        StockHelper.runOnUiThread(new ClearViewsTask(this), BaseApplication.currentActivity);

        Locale locale = StockHelper.vietnamLocale;
        tabViews.clear();
        dividerViews.clear();

        ArrayList srcTypes = app.dataSync.getFilteredItems();
        for (int i = 0, count = srcTypes.size(); i < count; ++i) {
            NewsCategory srcType = (NewsCategory) srcTypes.get( i );
            Instrument c = this.infoSession.findGroup( srcType, false );
            // Categories without a group are skipped, so tabViews can be shorter than srcTypes.
            // The index i still counts the skipped entries when the ids below are derived.
            if ( null == c ) continue;

            TextView tab = null;
            View divider = null;
            if ( this.activity != null ) {

                // Each tab is 92 dip wide and fills the bar's height.
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                        appSettings.dipToPixels(92),
                        ViewGroup.LayoutParams.MATCH_PARENT );

                tab = new TextView( this.activity );
                tab.setId( i * 1000 );
                tab.setLayoutParams( lps );
                tab.setGravity(Gravity.CENTER);
                Resources res = this.activity.getResources();
                float sz = res.getDimension(DimenIds.fontsize_small);
                tab.setTextSize( TypedValue.COMPLEX_UNIT_PX, sz );
                tab.setLines( 1 );
                // The tag carries the category's Instrument, which updateTabsStyle reads for its
                // colour and refreshRows reads for its text.
                tab.setTag( c );

                tab.setFocusable( false );
                tab.setClickable( true );

                tab.setOnClickListener(new ItemClickListener(this));
            }

            if ( this.activity != null ) {
                // The divider is a 1-pixel-wide full-height view, coloured later in
                // updateTabsStyle.
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams( 1, ViewGroup.LayoutParams.MATCH_PARENT );
                divider = new View( this.activity );
                divider.setId( i * 2000 );
                divider.setLayoutParams( lps );
            }

            // cache the created views
            this.tabViews.add( tab );
            this.dividerViews.add( divider );
        }

        // Posted only after both lists are filled, so the task finds the new views.
        StockHelper.runOnUiThread(new AddViewsTask(this), BaseApplication.currentActivity);

        updateTabsStyle();

        refreshRows();
    }

    /**
     * Text colour and divider colour come from the current theme, so this is called again from
     * onThemeChanged.
     */
    public final void updateTabsStyle() {

        int fore = StockHelper.getThemeColor( ThemeKey.FGCOLOR_TEXT_DEF_WHITE );
        int back = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF );

        for (Object tabObj : tabViews ) {

            TextView tab = (TextView) tabObj;
            Instrument c = (Instrument) tab.getTag();

            // background drawable with disabled, pressed and default states
            StateListDrawable selected = null;
            // Only a tab whose tag holds an Instrument gets a state background; otherwise null is
            // passed on.
            if ( null != c ) {
                selected = new StateListDrawable();
                // The category's own hex colour, falling back to light grey, is the shared base of
                // all three states; the pressed state also uses the theme button colour.
                int colorBack = StringUtils.parseColor( c.color, Color.LTGRAY );
                int colorFront = StockHelper.getThemeColor( ThemeKey.BGCOLOR_BTN_DEF_D );

                RatioBarDrawable normal = new RatioBarDrawable( 0, colorBack, 0.85f );
                RatioBarDrawable pressed = new RatioBarDrawable( colorFront, colorBack, 0.75f );
                RatioBarDrawable disabled = new RatioBarDrawable( 0, colorBack, 0.75f );

                // StateListDrawable takes the first state set that matches. The empty set matches
                // anything, so it must come last or it would hide the disabled and pressed states.
                selected.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_enabled},
                        disabled);
                selected.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                        pressed);
                selected.addState(new int[]{},
                        normal);
            }
            StockHelper.runOnUiThread(new TextStyleRunnable(this, tab, fore, selected), activity );
        }

        for (Object o : dividerViews ) {

            View divider = (View) o;

            StockHelper.runOnUiThread(new BackgroundColorRunnable(this, divider, back), activity );
        }
    }

    /**
     * Returns false when no category is chosen or no url can be built, and true once a request is
     * sent. An initial request has no start date. A later one passes the date of the last, oldest
     * listed headline so the next page continues from it.
     */
    public final boolean requestMoreNews(boolean initial) {

        NewsCategory type = this.sourceType;
        String sns = this.pendingName;

        if ( NewsCategory.None == type )
            return false;

        // get the last article and the date of that article
        Date atStart = null;
        if ( !initial ) {
            // Read under the list's lock because applyHeadlines may be clearing and refilling it
            // at the same time.
            synchronized ( this.headlines ) {
                int numItems = headlines.size();
                if ( numItems > 0 ) {
                    NewsItem si = (NewsItem) headlines.get(numItems - 1);
                    if ( si != null ) {
                        atStart = si.newsDate;
                    }
                }
            }
        }

        // generate the url request for news headlines
        String url = quoteManager.newsHeadlineUrl( pageSize, type, atStart, sns );
        if ( !Checks.isEmpty(url) ) {
            FlaggedRequest request = new FlaggedRequest();
            request.flags = UrlKey.Url_NewsHeadline;
            // The flag marks whether this request is the first page or a continuation.
            request.flagged = initial;
            request.category = type;
            request.setSingleValue(sns,  true);
            this.sendStockRequest(url, request);
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );

        // wire the standard buttons
        if (searchBar.searchEdit != null)
            searchBar.searchEdit.listener = this;
        if (searchBar.prevButton != null )
            searchBar.prevButton.setOnClickListener(new RefreshClickListener(this));

        // set visible state
        boolean visibility = (this.displayMode == PanelLayout.Full
        || this.displayMode == PanelLayout.Overlay
        || this.displayMode == PanelLayout.Popover
        || this.displayMode == PanelLayout.Drawer
        || this.displayMode == PanelLayout.Table);

        int visibility2 = ((visibility) ? View.VISIBLE : View.GONE);
        searchBar.searchEdit.setVisibility(visibility2);
        searchBar.prevButton.setVisibility(visibility2);
        searchBar.titleView.setVisibility(visibility2);
    }

    /**
     * Ignores a null source, DataKey.None and every event other than the one ordinal tested below.
     * For that event, the entries of source.items are taken as ids and resolved with
     * sessionState.getIndexItem. Ids with no item are dropped.
     */
    public final void applyHeadlines(DataKey event, Instrument source) {

        if ( source == null || event == DataKey.None )
            return;

        if ( event.ordinal() == 126 ) {

            ArrayList items;
            synchronized ( this.headlines ) {
                this.headlines.clear();
                for (String item : ( ArrayList<String> )source.items ) {

                    NewsItem si = sessionState.getIndexItem(item, false);
                    if ( si != null ) {
                        this.headlines.add(si);
                    }
                }
                // sort the result
                Collections.sort( this.headlines, new StoryComparator( this, DataKey.NewsDate, SortOrder.Descending) );
                // The copy is what leaves the lock, so later UI work never touches the shared
                // list.
                items = new ArrayList<>( this.headlines );
            }

            // deselect the selected item if it is no longer listed
            if ( this.selectedHeadline != null && !items.contains(this.selectedHeadline) ) {
                selectHeadline( null );
            }

            // In full layout with nothing selected, the newest headline is looked up again by id
            // and given to ResetAdapterTask.
            if ( this.displayMode == PanelLayout.Full && items.size() > 0 && this.selectedHeadline == null ) {
                NewsItem si = (NewsItem) items.get( 0 );
                si = sessionState.getIndexItem(si.id, false);
                StockHelper.runOnUiThread(new ResetAdapterTask(this, si) , this.activity );
            }

            if ( this.adapter != null ) {
                StockHelper.runOnUiThread(new ShowListTask(this, items) , this.activity );
            }
        }
    }

    public final void refreshTicker() {

        // Only posts a table refresh task; it does not reload headlines.
        StockHelper.runOnUiThread(new RefreshTableTask(this) , this.activity );
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        // show the overlay if a refresh is pending
        if ( this.needsRefresh ) {
            this.setOverlayVisible( true );
        }
    }

    @Override
    public void onThemeChanged(CardTier themeType) {
        super.onThemeChanged(themeType);

        // set the theme for the managed image buttons

        setImageResource2( searchBar.prevButton, ThemeKey.DRAW_BTN_CANCEL_TITLE);
        setImageResource2( searchBar.nextButton, ThemeKey.DRAW_BTN_SEARCH_TITLE);

        int back = StockHelper.getThemeColor( ThemeKey.BDCOLOR_SEP_DEF);

        View divider = searchBar.divider;
        if ( divider != null ) {
            divider.setBackgroundColor( back );
        }
        if ( this.adapter != null ) {
            adapter.refreshRows();
        }
        if (this.tableView != null ) {
            this.tableView.resetRefresh();
        }
        this.updateTabsStyle();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onRequestSuccess(RootRecord action)
    {
        // One url key ordinal clears the last update time and hides the overlay, and another
        // cancels the search popover. Every call, even with a null action, ends in refreshTicker.
        if ( action != null )
        {
            int ordinal = action.urlKey.ordinal();
            if ( ordinal != 6 )
            {
                if ( ordinal == 10 )
                {
                    this.popover2.onCancel();
                }
            }
            else
            {
                setLastUpdate( null );
                this.setOverlayVisible(false);
            }
        }

        // refresh the display
        refreshTicker();
    }

    @Override
    public void onItemSelected(final CustEditText sender, int eventID) {
        if ( sender == null )
            return;

        String text = sender.getText().toString();
        // The symbol is upper-cased in the US locale and passed through StringUtils.strip with a
        // space.
        text = StringUtils.strip(text.toUpperCase( Locale.US), " ");

        Exchange type = Exchange.None;

        refreshUi();
        // With the stock pad in use, the text is formatted as a realtime symbol before it becomes
        // the search text.
        setSearchText( ( appSettings.useStockPad ? StockHelper.formatSymbol(text, type, QuoteDelayMode.Realtime) : text), true);

        hideKeyboard(sender,false);
    }

    @Override
    public void onTextCleared(CustEditText sender) {

        hideKeyboard( sender, false);
        // Clearing the search box while no search text is held only refreshes the symbol label.
        if ( sender == this.searchBar.searchEdit && Checks.isEmpty( this.searchText ) ) {
            requestQuotes();
        }
    }

    @Override
    public void onTextChanged(CustEditText sender, String text) {
    }

    @Override
    public void onFocusLost(CustEditText sender) {
    }

	/**
	 * Normalises the code and, only when it differs from pendingName, stores it, refreshes the
	 * symbol label and reloads the current category for that symbol. notifyPageChanged runs
	 * whenever wireMarket is set, even with no change.
	 */
	public final void setSearchText(String code, boolean wireMarket) {

	    String text = code;

        String norm = StockHelper.formatSymbol(text, Exchange.None, QuoteDelayMode.Keep);
        if ( !norm.equals( this.pendingName ) ) {

            this.pendingName = norm;

            this.requestQuotes();
            this.loadSource( this.sourceType, this.pendingName );
        }

        if ( wireMarket )
            notifyPageChanged(true);
	}

    @Override
    public void setPendingClose(){

        // Marks the close as pending before the tabs are rebuilt and the source chosen.
        this.isPendingClose = true;

        rebuildButtons();

        // keep the current source type if it is still offered, else take the first one
        NewsCategory srcType = NewsCategory.None;

        ArrayList srcTypes = app.dataSync.getFilteredItems();
        if (srcTypes.size() > 0) {
            // The current category is kept if it is not None and still offered; otherwise the
            // first offered one is used. With none offered, the source becomes None.
            if (this.sourceType!= srcType && srcTypes.contains(this.sourceType)) {
                srcType = this.sourceType;
            }
            else {
                srcType = (NewsCategory) srcTypes.get( 0  );
            }
        }

        this.requestQuotes();

        this.loadSource( srcType, this.pendingName );
        this.notifyPageChanged( true );
    }

    @Override
    public void onPopoverClosed(boolean success)
    {
        if (!this.skipUpdate)
            this.refreshUi();

        this.isPendingClose = false;

        // A successful close clears the symbol, empties the source, which empties the list, and
        // clears the last update time.
        if ( success ) {

            // clear the search value
            this.pendingName = null;

            this.requestQuotes();

            // reset the source type
            this.loadSource( NewsCategory.None, this.pendingName );

            Checks.clear(lastUpdate);
        }
        this.setOverlayVisible(false);
        StockHelper.runOnUiThread(new RelayoutTask(this), this.activity);

        this.refreshUi();
    }

    @Override
    public void onFocusGained(CustEditText sender) {

        if ( appSettings.useStockPad )
        {
            // The stock pad is created once and reused; its code is reset to empty each time
            // before it is shown as a 320×300 popover above the search box.
            if ( this.stockPad == null ) {
                this.stockPad = new StockPadView(this.activity, null);
                this.stockPad.stockListener = this;
            }
            this.stockPad.setStockCode( "" );
            showPopover( this.stockPad, this.searchBar.searchEdit, 320, 300, Direction.Up, true );
        }
        else
        {
            // Without the stock pad, the system keyboard is enabled and the search box is emptied
            // for new input.
            this.setFocusedEditText(sender);
            this.searchBar.searchEdit.keyboardEnabled = true;
            if ( sender == this.searchBar.searchEdit  && sender != null ) {
                this.searchBar.searchEdit.setText("");
            }
        }
    }

    @Override
    public void onInputChanged(String inputValue)
    {
    }

    /**
     * Posts one text update per tab, using the Instrument stored in each tab's tag.
     */
    public final void refreshRows() {

        for (Object tabObj : this.tabViews ) {
            TextView tab = (TextView) tabObj;
            Instrument c = (Instrument) tab.getTag();
            StockHelper.runOnUiThread(new SetItemTextTask(this, tab, c), this.activity);
        }
    }

    /**
     * Derives the exchange and its market button caption from pendingName, normalises the symbol
     * for realtime quotes and posts both to the search bar.
     */
    public final void requestQuotes() {

        String code = pendingName;

        Exchange exch = StockHelper.getExchange(code);
        String caption = ValueFormat.getMarketButtonLabel(exch);

        code = StockHelper.normalizeSymbol(code, QuoteDelayMode.Realtime);

        StockHelper.runOnUiThread(new SetTextTask(this, code, caption), BaseApplication.currentActivity);
    }

    @Override
    public void onWorkspaceChanged() {

        // The overlay shows while the first page loads, and is hidden at once when no request
        // could be sent.
        setOverlayVisible( true );
        if ( ! this.requestMoreNews( true ) ) {
            setOverlayVisible(false);
        }
    }

    @Override
    public void onValueConfirmed(String inputValue, Exchange type) {

        this.refreshUi();

        inputValue = ( appSettings.useStockPad ? StockHelper.formatSymbol(inputValue, type, QuoteDelayMode.Realtime) : inputValue );
        this.setSearchText(inputValue, true);
    }

    @Override
    public void onCancel(StockSearchFragment sender)
    {

        this.refreshUi();
    }

    @Override
    public void onItemSelected(StockSearchFragment sender, String selectedName)
    {
        if (Checks.isEmpty(selectedName))
            return;

        this.setSearchText(selectedName, true);

        this.refreshUi();
    }

    @Override
    public void onSearchRequested(StockSearchFragment sender, String keyword, int page)
    {
        // A search is sent only for a non-empty keyword and a page of 1 or more.
        if ( !Checks.isEmpty(keyword) && page != Integer.MIN_VALUE && page >= 1 ) {
            String url = quoteManager.stockLookupUrl( keyword, page );
            if ( !Checks.isEmpty(url) ) {
                IndexedRequest request = new IndexedRequest();
                request.flags = UrlKey.Url_StockSearch;
                request.indexName = keyword;
                request.index = page;
                Language language = appSettings.language;
                this.sendStockRequest(url, request);
            }
        }
    }

    @Override
    public void onKeyTapped(View sender, String edit)
    {

        boolean phoneEnv = ( appSettings.deviceSize == DeviceType.Phone );

        if ( this.popover2 == null ) {
            this.popover2 = new StockSearchFragment();
            this.popover2.searchListener = this;
        }

        // On a phone the popover is full width and the screen height minus 95. Elsewhere it is
        // centred at 40% width and 70% height, so a 1000×800 screen gives 400×560.
        int w = ( ( phoneEnv ) ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (appSettings.screenWidth * 0.4) );
        int h = ( ( phoneEnv ) ? (appSettings.screenHeight - 95 ) : (int) (appSettings.screenHeight * 0.70) );

        Direction dir = ( ( phoneEnv ) ? Direction.Any : Direction.Center );

        this.showPopoverFragment(popover2, null	, w, h, dir, true);
    }

    @Override
    public void onLanguageChanged(Language lang)
    {

        this.updateTitleWidth();

        if (this.stockPad != null)
        {
            this.stockPad.refreshButtons();
        }

        if (this.tableView != null)
            tableView.onRefreshDone(lang);

        this.refreshRows();
        this.requestQuotes();
    }

    @Override
    public void onDialogReady(PopoverFragment fragment) {

        // In half layout the list's checked row is selected again on the table's activity thread.
        if ( this.displayMode == PanelLayout.Half ) {
            CustTableBaseView table = tableView;
            int position = table.views.listView.getCheckedItemPosition();
            Activity tableActivity = table.activity;
            if ( tableActivity != null ) {
                tableActivity.runOnUiThread(new SelectRowTask(table, position, false));
            }
        }

        if ( searchBar.searchEdit != null ) {
            searchBar.searchEdit.clearEditFocus();
        }
    }

    /**
     * The old loader is unsubscribed first so it stops notifying this fragment. Then the new
     * loader is found and subscribed, the selection is cleared and the headlines are rebuilt. With
     * no category or no loader found, an empty Instrument of category None is passed instead,
     * which produces an empty list.
     */
    public final void loadSource(NewsCategory newCaption, String code) {

        if ( this.loader != null ) {
            this.loader.removeSubscriber(this);
            this.loader = null;
        }
        // initialize the items array
        if ( NewsCategory.None != newCaption ) {
            this.loader = sessionState.getStockItem(newCaption, code, true);
            if ( this.loader != null ) {
                this.loader.subscribe(this, DataKey.Pnacs);
            }
        }

        // set the source type and name, then change the list of items
        this.sourceType = newCaption;
        this.selectHeadline( null );
        Instrument items = this.loader != null ? this.loader : new Instrument(NewsCategory.None);

        this.applyHeadlines( DataKey.Pnacs, items );

        StockHelper.runOnUiThread(new UpdateTabsEnabledTask(this), this.activity);
    }

    /**
     * Stores the item and requests its story, but only when it has both an id and a date. The
     * story fragment's subscription then moves from the old item to the new one, and updateStory
     * runs even when item is null.
     */
    public final void selectHeadline(NewsItem item ) {


        if ( this.selectedHeadline != null ) {
            this.selectedHeadline = null;
        }

        // set the selected story as passed in
        if ( item != null ) {
            this.selectedHeadline = item;

            String id = item.id;
            Date date = item.newsDate;

            if ( !Checks.isEmpty(id) && !Checks.isEmptyDate(date) ) {
                String url = quoteManager.newsStoryUrl( id, date );
                if ( !Checks.isEmpty(url) ) {
                    RequestBase request = new RequestBase();
                    request.flags = UrlKey.Url_NewsStory;
                    this.sendStockRequest(url, request);
                }
            }
        }

        // inform the detail view that the selected item has changed
        NewsStoryFragment fragment = this.newsStoryFragment;
        if ( fragment != null ) {

            // clear any old subscription
            if ( fragment.newsItem != null ) {
                fragment.newsItem.removeSubscriber(fragment);
                fragment.newsItem = null;
            }

            // subscribe to the story item
            if ( item != null ) {
                fragment.newsItem = item;
                item.subscribeAll(fragment, fragment.subscribedKeys);
            }

            fragment.updateStory();
        }
    }

    /**
     * The passed date is not used. The superclass gets null, lastUpdate takes its time from
     * infoSession.getInfoScsTime() when Checks.isEmptyDate(null) holds, and a refresh notice
     * follows.
     */
    @Override
    public void setLastUpdate(Date date) {

        super.setLastUpdate( null );
        if ( Checks.isEmptyDate(null) ) {
            lastUpdate.setTime(infoSession.getInfoScsTime().getTime());
        }
        this.notifyRefresh(false);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey property)
    {

        super.onItemClicked( source, property );

        // Only Instrument sources reach applyHeadlines, which then filters on the property.
        if ( source instanceof Instrument ) {
            applyHeadlines( property, (Instrument) source );
        }
    }
}
