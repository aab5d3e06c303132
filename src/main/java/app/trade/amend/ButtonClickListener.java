/*
 * Click listener that passes each click, with the clicked view, to the static
 * AmendOrderFragment2.applyQuickPrice for the fragment given at construction.
 */
package app.trade.amend;

import android.view.View;

public class ButtonClickListener implements View.OnClickListener {
    public final AmendOrderFragment2 fragment;

    public ButtonClickListener(AmendOrderFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AmendOrderFragment2.applyQuickPrice(fragment, view);
    }
}
