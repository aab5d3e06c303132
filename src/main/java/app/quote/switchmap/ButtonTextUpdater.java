/*
 * Runnable that sets the panel's action button text and then shows the button or removes it, doing
 * nothing when the button does not exist.
 */
package app.quote.switchmap;

import android.view.View;

public class ButtonTextUpdater implements Runnable {
    public final ServerConfig panel;
    public final String text;
    public final boolean visible;

    public ButtonTextUpdater(ServerConfig panel, String text, boolean visible) {
        this.panel = panel;
        this.text = text;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (panel.bottomButtons.actionButton != null) {
            panel.bottomButtons.actionButton.setText(text);
            // GONE is used rather than INVISIBLE, so a hidden button takes no layout space.
            panel.bottomButtons.actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
