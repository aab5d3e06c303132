package app.caldalio.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.model.PositionDetail;
import app.common.language.Language;
import app.field.CardTier;
import app.field.DeepLinkTarget;
import app.format.StockHelper;
import app.keypad.v2.grid.GridColorRefresher;
import app.keypad.v2.grid.GridTextRefresher;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.workspace.trade.caldalio.CaldaLioDetailsDataView;

/**
 * Popover fragment that shows one position's details. The popover calls push the current position
 * to the data view while it is open and clear it on close.
 */
public class CaldaLioDetailFragment extends WatchlistFragment {

    // view holder
    public final DetailViewHolder viewHolder = new DetailViewHolder();

    // detail data source
    public PositionDetail currentItem = null;

    // ---------------------------------------------------------------------------------------------------
    // constructor

    public CaldaLioDetailFragment() {

        // call super method
        super();

        // assign values
        this.mainType = DeepLinkTarget.CaldaLioDetail;
    }

    // ---------------------------------------------------------------------------------------------------
    // WatchlistBottom methods

    @Override
    public void onDataReady() {
    }

    /**
     * Text refresh is posted to the UI thread, so this handler can be called from any thread.
     */
    @Override
    public void onLanguageChanged(Language language) {

        // refresh own texts
        this.applyLanguage();

        // refresh state
        CaldaLioDetailsDataView pairView = this.viewHolder.dataView;
        // Before onViewCreated the view is null, and the language change is applied only to this
        // fragment's own texts.
        if (pairView != null) {

            // assign language
            pairView.language = language;

            // refresh texts
            StockHelper.runOnUiThread(new GridTextRefresher(pairView), pairView.activity);
        }
    }

    /**
     * The color refresh is posted to the UI thread, but the portfolio update runs right away on
     * the calling thread.
     */
    @Override
    public void onThemeChanged(CardTier tier) {

        // call super method
        super.onThemeChanged(tier);

        // update theme
        CaldaLioDetailsDataView pairView = this.viewHolder.dataView;
        if (pairView != null) {

            // resolve tier change
            StockHelper.runOnUiThread(new GridColorRefresher(pairView), pairView.activity);

            // refresh portfolio
            pairView.updatePortfolioAll();
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // PopoverDialog methods

    @Override
    public void setPendingClose() {

        // set state
        this.isPendingClose = true;

        // adjust tracking state
        CaldaLioDetailsDataView pairView = this.viewHolder.dataView;
        // Pushes the position that is already held, so a view created after onPopoverArgs still
        // receives it.
        if (pairView != null) pairView.setDataContext(this.currentItem);
    }

    /**
     * Any previous position is dropped first, so a non-PositionDetail argument leaves the fragment
     * with no item and an empty pending name.
     */
    @Override
    public void onPopoverArgs(Object item) {

        // check if detail is assigned
        if (this.currentItem != null) {

            // reset value
            this.pendingName = "";
            this.currentItem = null;
        }

        // check arguments
        if (item instanceof PositionDetail) {

            // assign flags
            this.currentItem = (PositionDetail) item;
            // The pending name is the position's board symbol.
            this.pendingName = this.currentItem.board;
        }

        // adjust tracking state
        CaldaLioDetailsDataView pairView = this.viewHolder.dataView;
        // The view gets the new item, or null, at once if it already exists.
        if (pairView != null) pairView.setDataContext(this.currentItem);
    }

    /**
     * Clears the view's data context, so it no longer tracks the position after closing. onStop
     * also calls this.
     */
    @Override
    public void onPopoverClosed(boolean byUser) {

        // check if refresh is needed
        if (!this.skipUpdate) this.refreshUi();

        // reset flags
        this.isPendingClose = false;

        // adjust tracking state
        CaldaLioDetailsDataView pairView = this.viewHolder.dataView;
        // The item itself is kept, so a later onStart can give it to the view again.
        if (pairView != null) pairView.setDataContext(null);
    }

    // ---------------------------------------------------------------------------------------------------
    // Fragment methods

    @Override
    public void onAttach(Context context) {

        // call super method
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // call super method
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // create the view
        View fragmentView = inflater.inflate(LayoutIds.autoportfoliodetails_view_ctrl, container, false);
        // Inflated with attachToRoot false, because the fragment manager adds the view to the
        // container.
        return fragmentView;
    }

    /**
     * Only the base onViewStateRestored runs, which just marks the lifecycle call as made.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {

        // mark lifecycle call as handled
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Each start hands the current item back to the data view, matching the clear done in onStop.
     */
    @Override
    public void onStart() {

        // call super method
        super.onStart();

        // set state
        this.setPendingClose();
    }

    /**
     * The data view is found here, so the holder is null in every callback that runs before the
     * view exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // call super method
        super.onViewCreated(view, savedInstanceState);

        // pick view from layout
        this.viewHolder.dataView = (CaldaLioDetailsDataView) view.findViewById(ViewIds.pairView_CaldaLioItem);
    }

    /**
     * Treated as a user close, so it refreshes the UI unless skipUpdate is set, and unbinds the
     * view.
     */
    @Override
    public void onStop() {

        // call super method
        super.onStop();

        // reset state
        this.onPopoverClosed(true);
    }

    @Override
    public void onResume() {

        // call super method
        super.onResume();
    }

    @Override
    public void onPause() {

        // call super method
        super.onPause();
    }

    @Override
    public void onDestroyView() {

        // call super method
        super.onDestroyView();

        // drop the destroyed view
        this.viewHolder.dataView = null;
    }

    /**
     * Only the base onDestroy runs, which just marks the lifecycle call as made.
     */
    @Override
    public void onDestroy() {

        // mark lifecycle call as handled
        super.onDestroy();
    }

    /**
     * Only the base onDetach runs, which just marks the lifecycle call as made.
     */
    @Override
    public void onDetach() {

        // mark lifecycle call as handled
        super.onDetach();
    }
}
