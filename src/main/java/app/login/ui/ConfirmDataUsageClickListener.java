/*
 * Click handler that moves the agreement flow on, according to the ordinal of the page's agreement
 * type. At the first type, if data usage is already accepted, it switches the page to the data
 * usage agreement and redraws it. Otherwise, and at the second type, it reports onRefresh true,
 * marks the page accepted and dismisses the dialog.
 */
package app.login.ui;

import android.view.View;

import app.base.BaseFragment;

public class ConfirmDataUsageClickListener implements View.OnClickListener {
    public final AccountPage page;

    public ConfirmDataUsageClickListener(AccountPage Page) {
        page = Page;
    }

    @Override
    public void onClick(View v) {
        boolean update = false;
        // Any ordinal other than 0 or 1 leaves update false, so the click has no effect.
        switch (page.agreementType.ordinal()) {
            case 0:
                if (!page.dataUsageAccepted) {
                    update = true;
                }
                else {
                    page.agreementType = AgreementType.DataUsage;
                    page.applyAgreement();
                    page.refreshButtons();
                }
                break;
            case 1:
                update = true;
                break;
        }
        if (update) {
            if (page.viewStateListener != null) {
                app.ui.bottombar.LoginFragment fragment = (app.ui.bottombar.LoginFragment) page.viewStateListener;
                if (fragment.listener != null) {
                    fragment.listener.onRefresh(fragment, true);
                }
            }
            page.accepted = true;
            if (page.dialog != null) {
                page.dialog.dismiss();
            }
        }
    }
}
