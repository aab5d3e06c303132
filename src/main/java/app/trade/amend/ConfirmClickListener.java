/*
 * Click listener that ignores the clicked view and calls onWorkspaceChanged on the
 * AmendOrderFragment2 it was built with.
 */
package app.trade.amend;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final AmendOrderFragment2 fragment;

    public ConfirmClickListener(AmendOrderFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onWorkspaceChanged();
    }
}
