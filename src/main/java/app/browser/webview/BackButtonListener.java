/*
 * Forwards each click on the attached view to requestClose on the fragment given at construction.
 */
package app.browser.webview;

import android.view.View;

public class BackButtonListener implements View.OnClickListener {
    private final BrowserFragment f;

    public BackButtonListener(BrowserFragment frag) {
        f = frag;
    }

    @Override
    public void onClick(View v) {
        f.requestClose();
    }
}
