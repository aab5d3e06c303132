/*
 * Opens the LoginDerivatives page on the owner's numPad. Views are initialized first when its
 * fragment manager exists, and then the page is bound with no item. Without a numPad it does
 * nothing.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

import app.field.PageId;

public class LoginDerivativesTask implements Runnable {

    public final AppDelegate owner;

    public LoginDerivativesTask(AppDelegate owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.numPad != null) {
            PageId pageId = PageId.LoginDerivatives;
            if (owner.numPad.fragmentManager != null)
                owner.numPad.initViews();
            owner.numPad.bindItem(pageId, null);
        }
    }
}
