/*
 * Click handler that passes the clicked view to BrokerLoginFragment.focusNextField so focus moves
 * on from it.
 */
package app.login.ui;

import android.view.View;

public class BrokerClickListener implements View.OnClickListener {
    public final BrokerLoginFragment fragment;

    public BrokerClickListener(BrokerLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.focusNextField(view);
    }
}
