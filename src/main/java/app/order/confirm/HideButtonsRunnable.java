/*
 * Swaps the fragment's detail fragment into the frame container and schedules a 500 ms delayed
 * EnableUpdatesRunnable. It then shows the symbol, exchange and index-type views and hides the
 * back button. Last, it attaches the fragment's shared layout listener to the detail view's tree;
 * ShowButtonsRunnable later removes that same listener.
 */
package app.order.confirm;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.ViewIds;

public class HideButtonsRunnable implements Runnable {
    public final SubTicketFragment fragment;

    public HideButtonsRunnable(SubTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // With no detail fragment there is nothing to show, so no views or listeners are touched
        // either.
        if (this.fragment.detailFragment == null) {
            return;
        }

        FragmentManager fragmentManager = this.fragment.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(ViewIds.frame_container,
                this.fragment.detailFragment);
        // The back stack entry lets a back press undo this replace.
        transaction.addToBackStack(null);
        transaction.commit();

        // The no-argument Handler binds to the calling thread's Looper, so this runnable must run
        // on a Looper thread such as the UI thread.
        new Handler().postDelayed(
                new EnableUpdatesRunnable(this.fragment),
                500L);

        if (this.fragment.views.backButton != null) {
            this.fragment.views.backButton.setVisibility(View.GONE);
        }

        if (this.fragment.views.symbolLabel != null) {
            this.fragment.views.symbolLabel.setVisibility(View.VISIBLE);
        }
        if (this.fragment.views.exchangeLabel != null) {
            this.fragment.views.exchangeLabel.setVisibility(View.VISIBLE);
        }
        if (this.fragment.views.indexTypeImage != null) {
            this.fragment.views.indexTypeImage.setVisibility(View.VISIBLE);
        }

        // The rest only wires up width tracking, so each missing piece below just skips it.
        if (this.fragment.detailFragment == null) {
            return;
        }
        View container = this.fragment.detailFragment.getView();
        if (container == null) {
            return;
        }

        ViewTreeObserver vto = container.getViewTreeObserver();
        if (vto == null
                || !vto.isAlive()) {
            return;
        }

        // The listener is created once and kept on the fragment, so ShowButtonsRunnable can remove
        // this exact instance.
        if (this.fragment.layoutListener == null) {
            this.fragment.layoutListener
                    = new LayoutWidthUpdater(this.fragment, container);
        }
        vto.addOnGlobalLayoutListener(this.fragment.layoutListener);
    }
}
