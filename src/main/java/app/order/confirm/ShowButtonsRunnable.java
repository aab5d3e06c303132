/*
 * Mirrors HideButtonsRunnable: it slides the fragment's price fragment into the frame container
 * and shows the back button. It hides the symbol, exchange and index-type views and the my-quote
 * controls. Then it detaches the layout listener that HideButtonsRunnable stored on the fragment
 * from the detail view's tree, so width updates stop while the price screen is shown.
 */
package app.order.confirm;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.AnimRes;
import app.ui.ViewIds;

public class ShowButtonsRunnable implements Runnable {
    public final SubTicketFragment fragment;

    public ShowButtonsRunnable(SubTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Without a price fragment nothing changes, including the header views.
        if (this.fragment.priceFragment == null) {
            return;
        }

        FragmentManager fragmentManager = this.fragment.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Custom animations apply only to operations added after this call, so it has to come
        // before replace.
        transaction.setCustomAnimations(
                AnimRes.slide_in_right,
                AnimRes.slide_out_left);
        transaction.addToBackStack(null);
        transaction.replace(ViewIds.frame_container,
                this.fragment.priceFragment);
        transaction.commit();

        if (this.fragment.views.backButton != null) {
            this.fragment.views.backButton.setVisibility(View.VISIBLE);
        }

        if (this.fragment.views.symbolLabel != null) {
            this.fragment.views.symbolLabel.setVisibility(View.GONE);
        }
        if (this.fragment.views.exchangeLabel != null) {
            this.fragment.views.exchangeLabel.setVisibility(View.GONE);
        }
        if (this.fragment.views.indexTypeImage != null) {
            this.fragment.views.indexTypeImage.setVisibility(View.GONE);
        }

        // INVISIBLE keeps these two controls' layout space, unlike the GONE views above, so the
        // header does not reflow.
        if (this.fragment.views.myQuoteImage != null) {
            this.fragment.views.myQuoteImage.setVisibility(View.INVISIBLE);
        }
        if (this.fragment.views.addToMyQuoteButton != null) {
            this.fragment.views.addToMyQuoteButton.setVisibility(View.INVISIBLE);
        }

        // A null listener means HideButtonsRunnable never attached one, so there is nothing to
        // remove.
        if (this.fragment.detailFragment == null
                || this.fragment.layoutListener == null) {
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

        // The field is left set, so the next HideButtonsRunnable reuses and re-adds the same
        // instance.
        vto.removeOnGlobalLayoutListener(this.fragment.layoutListener);
    }
}
