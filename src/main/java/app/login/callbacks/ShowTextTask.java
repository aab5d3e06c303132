/*
 * Runnable that puts the given text on the fragment's message label and either shows the label or
 * sets it GONE, so it takes no space; a missing label is skipped.
 */
package app.login.callbacks;

import android.view.View;

public class ShowTextTask implements Runnable {
    public final WatchlistFragment screen;
    public final String text;
    public final boolean visible;

    public ShowTextTask(WatchlistFragment Screen, String Text, boolean Visible) {
        screen = Screen;
        text = Text;
        visible = Visible;
    }

    @Override
    public void run() {
        if (screen.views.messageLabel != null) {
            screen.views.messageLabel.setText(text);
            screen.views.messageLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
