/*
 * Click listener that passes each click and its view to the static
 * AmendOrderFragment2.applyQuickPriceIfValid for the fragment given at construction.
 */
package app.trade.amend;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final AmendOrderFragment2 fragment;

    public CancelClickListener(AmendOrderFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AmendOrderFragment2.applyQuickPriceIfValid(fragment, view);
    }
}
