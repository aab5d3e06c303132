/*
 * Shows the details of one selected ExerciseRecord in a popover fragment. onPopoverArgs stores the
 * record and its stock code, and onViewCreated finds the details view. onStart pushes the stored
 * record into that view through setPendingClose, and onStop calls onPopoverClosed, which detaches
 * the record from the view again. Language and theme changes refresh the view's text and colours
 * by posting runnables to the UI thread.
 */
package app.evnotra;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.field.CardTier;
import app.field.DeepLinkTarget;
import app.format.StockHelper;
import app.account.model.ExerciseRecord;
import app.ui.bottombar.WatchlistFragment;
import app.keypad.v2.grid.GridColorRefresher;
import app.keypad.v2.grid.GridTextRefresher;
import app.keypad.v2.grid.PairView;
import app.common.language.Language;

import com.taltelin.mobilecore.workspace.trade.evnotra.EvnoTraDetailsDataView;

public class EvnoTraDetailsFragment extends WatchlistFragment {
    public final DetailsViewHolder detailsHolder = new DetailsViewHolder(null);
    public ExerciseRecord selectedRecord = null;

    public EvnoTraDetailsFragment() {
        // Identifies this fragment to the base class as the EvnoTra details target.
        this.mainType = DeepLinkTarget.EvnoTraDetails;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.rightsubscriptiondetails_view_ctrl, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Until this runs, detailsView is null, so earlier setDataContext calls are skipped; the
        // stored record is applied later at onStart.
        this.detailsHolder.detailsView = (EvnoTraDetailsDataView) root.findViewById(ViewIds.pairView_EvnoTraItem);
    }

    @Override
    public void onLanguageChanged(Language language) {
        updateTitleWidth();
        PairView view = this.detailsHolder.detailsView;
        if (view != null) {
            // The new language is stored before the text refresh is posted, so the refresher sees
            // it.
            view.displayMode = language;
            StockHelper.runOnUiThread(new GridTextRefresher(view), view.activity);
        }
    }

    @Override
    public void onThemeChanged(CardTier tier) {
        EvnoTraDetailsDataView view;
        super.onThemeChanged(tier);
        // The colour refresh is posted to the UI thread, but updateSubscriptionAll runs at once on
        // the calling thread.
        if (!(this.detailsHolder.detailsView == null || (view = this.detailsHolder.detailsView) == null)) {
            StockHelper.runOnUiThread(new GridColorRefresher(view), view.activity);
            view.updateSubscriptionAll();
        }
    }

    @Override
    public void onWorkspaceChanged() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies any record that arrived before the view existed.
        setPendingClose();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing true closes the popover and detaches the record each time the fragment stops.
        onPopoverClosed(true);
    }

    @Override
    public void setPendingClose() {
        this.isPendingClose = true;
        if (this.detailsHolder.detailsView != null) {
            this.detailsHolder.detailsView.setDataContext(this.selectedRecord);
        }
    }

    @Override
    public void onPopoverArgs(Object args) {
        // Any previous selection is cleared first. As a result, args that are not an
        // ExerciseRecord, including null, leave nothing selected and an empty pending name.
        if (this.selectedRecord != null) {
            this.pendingName = "";
            this.selectedRecord = null;
        }
        if (args instanceof ExerciseRecord) {
            ExerciseRecord tempRecord = (ExerciseRecord) args;
            this.selectedRecord = tempRecord;
            this.pendingName = tempRecord.stockCode;
        }
        if (this.detailsHolder.detailsView != null) {
            this.detailsHolder.detailsView.setDataContext(this.selectedRecord);
        }
    }

    @Override
    public void onPopoverClosed(boolean closeAll) {
        // refreshUi is skipped while skipUpdate is set, but the pending flag and the view's record
        // are cleared either way.
        if (!this.skipUpdate) {
            refreshUi();
        }
        this.isPendingClose = false;
        if (this.detailsHolder.detailsView != null) {
            this.detailsHolder.detailsView.setDataContext(null);
        }
    }
}
