/*
 * Runnable that writes text into the owner's valMarket view. It shows the view when visible is
 * true and removes it from layout with GONE otherwise; nothing happens while valMarket is null.
 */
package app.page;

import android.view.View;

public class TextUpdater implements Runnable {
    public final QuoteHKFragment owner;
    public final String text;
    public final boolean visible;

    public TextUpdater(QuoteHKFragment owner, String text, boolean visible) {
        this.owner = owner;
        this.text = text;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (owner.views.valMarket != null) {
            owner.views.valMarket.setText(text);
            owner.views.valMarket.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
