/*
 * On click, clears both login fields by passing ClearFieldsRunnable to StockHelper.runOnUiThread
 * with the fragment's activity, so the edits happen on the UI thread.
 */
package app.login.ui;

import android.view.View;

import app.format.StockHelper;

public class RefreshClickListener implements View.OnClickListener {
    public final BrokerLoginFragment fragment;

    public RefreshClickListener(BrokerLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ClearFieldsRunnable v = new ClearFieldsRunnable(fragment);
        StockHelper.runOnUiThread(v, fragment.activity);
    }
}
