/*
 * Keeps a queue view and a flag; when run, it copies the view's locked state into highlighting on
 * both queues and the flag into the clickability of the bid and ask buttons.
 */
package app.quote.detail;

import android.widget.Button;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

/**
 * Applies the lock state to both queues and sets whether the row buttons are clickable.
 */
public class ButtonEnabler implements Runnable{

    public final OrderQueueView queueView;
    public final boolean enabled;

    public ButtonEnabler(final OrderQueueView qv, final boolean flag) {
        this.queueView = qv;
        this.enabled = flag;
    }

    @Override
    public void run() {
        if (this.queueView.bidQueueView != null) {
            // Highlighting follows queueView.locked, not the enabled flag given at construction.
            this.queueView.bidQueueView.setHighlightEnabled(this.queueView.locked);
        }
        if (this.queueView.askQueueView != null) {
            this.queueView.askQueueView.setHighlightEnabled(this.queueView.locked);
        }
        // Each view is null-checked on its own, so a missing one is skipped without stopping the
        // rest.
        if (this.queueView.priceHolder.bidButton != null) {
            this.queueView.priceHolder.bidButton.setClickable(this.enabled);
        }
        if (this.queueView.priceHolder.askButton != null) {
            this.queueView.priceHolder.askButton.setClickable(this.enabled);
        }
    }
}
