/*
 * Runnable wrapper that calls refreshButtons on the text select view given at construction, so the
 * call can be queued.
 */
package app.numpad;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

public class TextSelectRefresher implements Runnable {

    public final UCTextSelectView textSelectView;

    public TextSelectRefresher(UCTextSelectView textSelectView) {
        super();
        this.textSelectView = textSelectView;
    }

    @Override
    public void run() {
        textSelectView.refreshButtons();
    }
}
