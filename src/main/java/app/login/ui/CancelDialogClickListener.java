/*
 * Click handler that calls onRefresh with false on the login fragment's listener. It reaches that
 * fragment through the page's view state listener, cast to the bottom bar LoginFragment.
 */
package app.login.ui;

import android.view.View;

import app.base.BaseFragment;

public class CancelDialogClickListener implements View.OnClickListener {
    public final AccountPage page;

    public CancelDialogClickListener(AccountPage Page) {
        page = Page;
    }

    @Override
    public void onClick(View v) {
        if (page.viewStateListener != null) {
            app.ui.bottombar.LoginFragment fragment = (app.ui.bottombar.LoginFragment) page.viewStateListener;
            if (fragment.listener != null) {
                fragment.listener.onRefresh(fragment, false);
            }
        }
    }
}
