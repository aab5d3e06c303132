/*
 * Notified when the item identified by a data key is clicked.
 */
package app.base;

import app.field.DataKey;

public interface ItemCallback {
    void onItemClicked(SubscriptionRegistry sr, DataKey dk);
}
