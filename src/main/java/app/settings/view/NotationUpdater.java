/*
 * Shows the selection marker only on the order type row whose string equals the store's current
 * order type, and hides the rest, all under the orderTypes lock.
 */
package app.settings.view;

import android.view.View;

import com.taltelin.mobilecore.customctrl.NotationView;

import app.compat.StringUtils;

public class NotationUpdater implements Runnable {
    public final OrderTypeFragment owner;


    public NotationUpdater(OrderTypeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized(this.owner.orderTypes) {
            for (int index = 0; index < this.owner.orderTypes.size(); index++) {
                // A null or empty store.orderType selects nothing. For example, with order types A
                // and B and orderType B, index 1 becomes VISIBLE and index 0 INVISIBLE.
                boolean selected = !StringUtils.isNullOrEmpty(this.owner.store.orderType) && this.owner.orderTypes.get(index).equals(this.owner.store.orderType);
                if (index < this.owner.notationViews.size()) {
                    this.owner.notationViews.get(index).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }

    }
}
