/*
 * Click listener that hands each click and its view to the static
 * AmendOrderFragment2.applyQuickPrice, the same handler ButtonClickListener uses.
 */
package app.trade.amend;

import android.view.View;

public class FragmentClickListener implements View.OnClickListener {
    public final AmendOrderFragment2 fragment;

    public FragmentClickListener(AmendOrderFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AmendOrderFragment2.applyQuickPrice(fragment, view);
    }
}
