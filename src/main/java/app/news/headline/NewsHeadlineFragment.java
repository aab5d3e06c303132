package app.news.headline;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.compat.StringUtils;

import app.common.language.Language;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.base.SubscriptionRegistry;
import app.data.context.Instrument;
import app.data.context.NewsItem;
import app.cache.request.FlaggedRequest;
import app.cache.request.RequestBase;
import app.model2.record.RootRecord;
import app.field.CardTier;
import app.field.DataKey;
import app.field.NewsCategory;
import app.field.PageId;
import app.field.ScreenMode;
import app.field.SortOrder;
import app.field.UrlKey;
import app.format.StockHelper;
import app.numpad.TextSelectItemListener;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceLayoutAttacher;
import app.table.view.SectionCallback;
import app.table.view.StopRefreshRunnable;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

/**
 * Headline list screen. It keeps the news filter, the subscribed instrument and two story ID
 * lists, the raw order and the sorted display order, and reloads headlines whenever the filter or
 * workspace changes.
 */
public class NewsHeadlineFragment extends WatchlistFragment implements SectionCallback, TextSelectItemListener {

    public final ToolbarViews views = new ToolbarViews();

    // ListView adapters
    public HeadlineAdapter adapter = null;

    // Data field lists
    public final ArrayList<DataKey> displayTypes = new ArrayList<>();
    public final ArrayList<NewsCategory> filterTypes = new ArrayList<>();
    public final ArrayList<String> storyIds = new ArrayList<>();
    /**
     * The display order that bindFooter and the adapter read. It is filled only by
     * processDataType, under its own lock.
     */
    public final ArrayList<String> sortedStoryIds = new ArrayList<>();

    // Current active data set
    public Instrument currentDataSet = null;

    // Current selected filter
    public NewsCategory filter = NewsCategory.All;

    // Current sort fields
    public DataKey sortField = DataKey.NewsDate;
    public SortOrder sortOrder = SortOrder.Descending;

    public NewsHeadlineFragment() {
        resetDisplayTypes();
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        isOverlayShown = visible;
        StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(this, visible), activity);

        // Hiding the overlay also ends the list's pull-to-refresh state. Showing it leaves the
        // list alone.
        TCTableBaseView list = views.listView;
        if (list != null && !visible) {
            StopRefreshRunnable action = new StopRefreshRunnable(list);
            StockHelper.runOnUiThread(action, BaseApplication.currentActivity);
        }
    }

    @Override
    public void setPanel(FrameLayout container, int index, int count, Boolean history) {
        // Do nothing
    }

    @Override
    public void addPanel(FrameLayout container, int height) {
        // Do nothing
    }

    @Override
    public void bindItem(View container, int section, int index, DataKey field, int depth) {
        // Do nothing
    }

    @Override
    public void bindHeader(View container, int section, int index) {
        // Do nothing
    }

    @Override
    public void bindFooter(View container, int section, int index) {
        // An index past the sorted list sends no request, so a stale row tap after the list shrank
        // does nothing.
        String itemKey = null;
        synchronized (sortedStoryIds) {
            if (index < sortedStoryIds.size()) {
                itemKey = sortedStoryIds.get(index);
            }
        }
        if (itemKey != null) {
            // Send a news story request for the selected item
            RequestBase request = new RequestBase();
            request.payload = itemKey;
            sendPageRequest(PageId.NewsStory, request);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);
    }

    @Override
    public void onLanguageChanged(Language language) {
        updateTitleWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View contentView = inflater.inflate(LayoutIds.news_headline_view_ctrl, container, false);
        layout.owner = (ViewGroup) contentView;

        views.compactToolbar = contentView.findViewById(ViewIds.viewTitleCompact);
        views.toolbar = contentView.findViewById(ViewIds.viewTitle);
        views.toolbarTitle = contentView.findViewById(ViewIds.lbl_Title);
        views.emptyLabel = contentView.findViewById(ViewIds.lbl_Service);
        views.searchButton = contentView.findViewById(ViewIds.btn_Expand);
        views.backButton = contentView.findViewById(ViewIds.btn_Back);
        views.shareButton = contentView.findViewById(ViewIds.btn_Search);
        views.listView = contentView.findViewById(ViewIds.viewTable);
        views.selectView = contentView.findViewById(ViewIds.viewSelect);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        ImageButton expandButton = views.searchButton;
        if (expandButton != null) {
            expandButton.setOnClickListener(new NewsClickListener(this));
        }

        ImageButton backButton = views.backButton;
        if (backButton != null) {
            backButton.setOnClickListener(new CloseClickListener(this));
        }

        ImageButton shareButton = views.shareButton;
        if (shareButton != null) {
            shareButton.setOnClickListener(new StockSearchClickListener(this));
        }

        // Check whether this is a compact screen
        boolean compactScreen = subType.equals(ScreenMode.Compact);

        UCTextSelectView filterView = views.selectView;
        if (!compactScreen && filterView != null) {
            filterView.alignMode = 3;
            filterView.selectionListener = this;
        }

        // Set the appropriate view visibility
        RelativeLayout toolbar = views.toolbar;
        if (toolbar != null) {
            toolbar.setVisibility(compactScreen ? View.GONE : View.VISIBLE);
        }

        ImageButton expandButton2 = views.searchButton;
        if (expandButton2 != null) {
            expandButton2.setVisibility(compactScreen ? View.VISIBLE : View.GONE);
        }

        if (views.listView != null) {
            views.listView.loadMoreListener = this;
            // The adapter exists only when the list view was found. processDataType relies on
            // this.
            adapter = new HeadlineAdapter(activity, views.listView.viewHolder.listView);
            views.listView.setAdapter(adapter);
            views.listView.setHeaderVisible(!compactScreen);
            views.listView.setRefreshEnabled(!compactScreen);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Release the active data set
        applyDataSet(null);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuild the filter list
        buildFilterTypes();
        updateFilterSelections();

        // Take over the pending search text, if any
        String search = (!StringUtils.isNullOrEmpty(searchText)) ? searchText : null;
        searchText = null;

        pendingName = search;

        // Restore the last selected news filter
        applyFilter(filter, true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Cast and store the activity
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onThemeChanged(CardTier tier) {
        super.onThemeChanged(tier);
    }

    @Override
    public void onDisconnected() {
        // Rebuild the filter list
        buildFilterTypes();
        applyFilter(filter, true);
    }

    @Override
    public void onSellStateChanged(boolean isActive) {
        setOverlayVisible(false);
    }

    @Override
    public void onRequestSuccess(RootRecord request) {
        // Clear the refreshing state
        if (request != null && request.urlKey.ordinal() == 6) {
            setOverlayVisible(false);
        }
    }

    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey field) {
        super.onItemClicked(source, field);

        if (source instanceof Instrument) {
            processDataType(field, (Instrument) source);
        }
    }

    @Override
    public void onRefresh() {
        // Compact screens never pull to refresh. If no request could be built, the overlay is
        // hidden again at once so it is not left showing.
        if (!subType.equals(ScreenMode.Compact) && isAnyConnected()) {
            setOverlayVisible(true);

            if (!fetchHeadlines(false)) {
                setOverlayVisible(false);
            }
        }
    }

    @Override
    public void onWorkspaceChanged() {
        // A load is already in progress while the overlay is shown. Returning here stops duplicate
        // requests; applyFilter hides the overlay first, so a new filter is always reloaded.
        if (isOverlayShown) {
            return;
        }

        // Reload the news headlines
        if (isAnyConnected()) {
            setOverlayVisible(true);

            if (!fetchHeadlines(true)) {
                setOverlayVisible(false);
            }
        }
    }

    @Override
    public void onItemClick(View view, int index) {
        // Apply the news filter type
        NewsCategory newFilter = NewsCategory.None;
        // A tap outside the list maps to None, which applyFilter turns into the first available
        // filter.
        if (index < filterTypes.size()) {
            newFilter = filterTypes.get(index);
        }

        applyFilter(newFilter, false);
    }

    @Override
    public void onClear() {
        onWorkspaceChanged();
    }

    /* Applies the given filter to the current view */
    public final void applyFilter(NewsCategory filterType, boolean ignoreSame) {
        // Discard duplicate filter changes
        if (!ignoreSame && filterType == filter) {
            return;
        }

        // Update the global filter
        filter = filterType;

        if (filter.equals(NewsCategory.None)) {
            // Fall back to the first available filter
            filter = (filterTypes.size() > 0) ? StringUtils.firstItem(filterTypes) : filter;
        }

        // Some filters fall back to the general news filter
        switch (filter.ordinal()) {
            // Ordinals 1 and 2 are replaced by AllSnap when only snapshot access exists, and by
            // All otherwise. This depends on the declaration order of NewsCategory.
            case 1:
            case 2:
                filter = (app.dataSync.isPackSnap() && !app.dataSync.hasHkRealtime()) ? NewsCategory.AllSnap : NewsCategory.All;
                break;

            default:
                // Do nothing
                break;
        }

        // Retrieve the data instrument with the appropriate filter
        Instrument newInstrument = sessionState.getStockItem(filter, pendingName, true);

        // Activate an existing instrument
        applyDataSet(newInstrument);

        // Reset the list views
        TCTableBaseView listView = views.listView;
        if (listView != null) {
            listView.scrollToRow(0, false);
        }

        // Update the filter selection options
        updateFilterSelections();

        // Reload the news headlines; a load still in progress was for the previous filter
        setOverlayVisible(false);
        onWorkspaceChanged();
    }

    /* Sends a downstream request to fetch headlines */
    public final boolean fetchHeadlines(boolean preserve) {
        // Do nothing for invalid filters
        if (filter.equals(NewsCategory.None)) {
            return false;
        }

        Date lastDate = null;

        // When preserve is true there is no date, so the first page is fetched again. When false,
        // paging continues after the last story. If that story cannot be found, lastDate stays
        // null and the first page is fetched.
        if (!preserve) {
            // Retrieve the last news item in the current list (with thread lock)
            synchronized (storyIds) {
                if (storyIds.size() > 0) {
                    String lastId = StringUtils.lastItem(storyIds);
                    NewsItem newsItem = sessionState.getIndexItem(lastId, false);

                    lastDate = (newsItem != null) ? newsItem.newsDate : null;
                }
            }
        }

        // Retrieve the number of requested news items
        int limitSize = 50;

        // Retrieve a news request with the given parameters
        String request = app.sessionSettings.newsHeadlineUrl(limitSize, filter, lastDate, pendingName);

        // An empty URL means no request can be built. Returning false lets the callers hide the
        // overlay again.
        if (StringUtils.isNullOrEmpty(request)) {
            return false;
        }

        // Build the downstream request tag for the news headlines
        FlaggedRequest rt = new FlaggedRequest();
        rt.title = request;
        rt.flags = UrlKey.Url_NewsHeadline;
        // refresh is set from preserve, so the response handler can tell a full reload from an
        // appended page.
        rt.flagged = preserve;
        rt.category = filter;
        rt.setSingleValue(pendingName, true);

        // Send a downstream request for the news headlines
        sendStockRequest(rt.title, rt);
        return true;
    }

    /* Applies the given instrument to the current view */
    public final void applyDataSet(Instrument instrument) {
        // Unsubscribe from the current instrument
        if (currentDataSet != null) {
            currentDataSet.removeSubscriber(this);
            currentDataSet = null;
        }

        // Subscribe to the given instrument reference
        if (instrument != null) {
            // Store the given instrument reference
            currentDataSet = instrument;

            // Reset the set of display types
            resetDisplayTypes();

            // Subscribe to all fields for the given instrument
            currentDataSet.subscribeAll(this, displayTypes);
        }

        // Process the news instrument with the given instrument data
        Instrument newsData = (currentDataSet != null) ? currentDataSet : new Instrument(NewsCategory.None);

        synchronized (displayTypes) {
            for (DataKey dataType : displayTypes) {
                processDataType(dataType, newsData);
            }
        }
    }

    /* Processes the latest instrument data for a given data type */
    public final void processDataType(DataKey dataType, Instrument instrument) {
        // Do nothing for empty field
        if (dataType.equals(DataKey.None)) {
            return;
        }

        // Retrieve the type ordinal for the specified field type
        int typeIndex = dataType.ordinal();

        // Copy or clear all sorted story IDs from the given instrument
        switch (typeIndex) {
            // Only the field with DataKey ordinal 126 rebuilds the lists. Reordering DataKey
            // changes which field this is.
            case 126:
                // Copy the story ID fields (with thread lock)
                synchronized (storyIds) {
                    if (storyIds.size() > 0) {
                        storyIds.clear();
                    }

                    if (instrument != null && instrument.items.size() > 0) {
                        storyIds.addAll(instrument.items);
                    }
                }

                // Enforce valid sort parameters
                DataKey typeId = (!sortField.equals(DataKey.None)) ? sortField : DataKey.NewsDate;
                SortOrder order = (!sortOrder.equals(SortOrder.Same)) ? sortOrder : SortOrder.Descending;

                // Sort the story IDs list according to the current sort options
                ArrayList<String> sortList;
                synchronized (storyIds) {
                    sortList = new ArrayList<>(storyIds);
                }
                Collections.sort(sortList, new HeadlineComparator(this, typeId, order));

                synchronized (sortedStoryIds) {
                    if (sortedStoryIds.size() > 0) {
                        sortedStoryIds.clear();
                    }

                    if (sortList.size() > 0) {
                        // Check whether or not the display size must be constrained
                        if (subType.equals(ScreenMode.Compact)) {
                            // Constrain the headlines to the default display count
                            final int headlineCount = 49;
                            sortedStoryIds.addAll(sortList.subList(0, Math.min(headlineCount, sortList.size())));
                        } else {
                            sortedStoryIds.addAll(sortList);
                        }
                    }
                }

                // Set a random field count on the adapter and trigger a list refresh
                adapter.fieldCount = (int)(1 + (new Random().nextDouble() * 4899));

                HeadlineListUpdater refreshAction = new HeadlineListUpdater(adapter, sortedStoryIds);
                // List changes are posted to the UI thread because this method can run on the data
                // thread.
                StockHelper.runOnUiThread(refreshAction, BaseApplication.currentActivity);

                // The empty label is updated after the list refresh is queued. Both are posted to
                // the same activity.
                StockHelper.runOnUiThread(new EmptyViewUpdater(this), BaseApplication.currentActivity);
                break;

            default:
                // Do nothing for unknown fields
                break;
        }
    }

    /* Rebuilds the list of available news filter types */
    public final void buildFilterTypes() {
        // Build the filter types list (with thread lock)
        synchronized (filterTypes) {
            if (filterTypes.size() > 0) {
                filterTypes.clear();
            }

            // Check if this is the compact layout
            if (subType.equals(ScreenMode.Compact)) {
                filterTypes.add(NewsCategory.All);
                return;
            }

            // Copy the available news filter types
            for (NewsCategory item : (ArrayList<NewsCategory>) app.dataSync.getFilteredItems()) {
                // Alerts are excluded in snapshot-only mode
                boolean isAlertAllowed = (!app.dataSync.isPackSnap() || app.dataSync.hasHkRealtime() || !item.equals(NewsCategory.AFEAlert));

                if (app.dataSync.isOnccFilterAllowed() || !item.equals(NewsCategory.Oncc)) {
                    // Skip excluded and duplicate filters
                    if (isAlertAllowed && !filterTypes.contains(item)) {
                        filterTypes.add(item);
                    }
                }
            }
        }
    }

    /* Updates the visible news filter selection options */
    public final void updateFilterSelections() {
        // Build the filter selection options
        ArrayList<String> displayOptions = new ArrayList<>();

        // Index of the current filter
        int filterIndex;

        // Build the news filter options list (with thread lock)
        synchronized (filterTypes) {
            // Do nothing if the filter types list is empty
            if (filterTypes.size() > 0) {
                for (NewsCategory filterObject : filterTypes) {
                    // Label each filter by its category instrument
                    Instrument filterItem = infoSession.findGroup(filterObject, false);
                    // A category without an instrument shows "--", so the labels keep the same
                    // count and order as filterTypes.
                    String output = (filterItem != null) ? filterItem.quote.get(appSettings.language) : "--";

                    displayOptions.add(output);
                }
            }

            // The index is read inside the lock so it matches the labels built above.
            filterIndex = filterTypes.indexOf(filter);
        }

        UCTextSelectView selectView = views.selectView;
        if (selectView != null) {
            selectView.setSelections(displayOptions);
            // When the current filter is missing from the list, for example a remapped filter, the
            // first option is shown as selected.
            selectView.setSelected((filterIndex != -1) ? filterIndex : 0);
        }
    }

    /* Resets the subscribed data fields */
    public final void resetDisplayTypes() {
        // Build the data field array
        synchronized (displayTypes) {
            if (displayTypes.size() > 0) {
                displayTypes.clear();
            }

            // Build the data field array
            displayTypes.add(DataKey.Pnacs);
        }
    }

}
