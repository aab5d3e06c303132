/*
 * Holds one batch of items for a NetworkManager, with a start index, an end index and a sent flag.
 */
package app.trade.sync;

import java.util.ArrayList;

public class BatchRequest {
    public final NetworkManager owner;
    public final ArrayList items;
    public int startIndex = Integer.MIN_VALUE;
    public int endIndex = Integer.MIN_VALUE;
    public boolean isSent = false;

    public BatchRequest(NetworkManager owner, ArrayList items, int startIndex, int endIndex, boolean isSent) {
        this.owner = owner;
        this.items = new ArrayList();
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.isSent = isSent;
        // The caller's list must not be null. Its elements are copied into this batch's own list,
        // so later changes to that list do not reach the batch.
        if (items.size() > 0) {
            this.items.addAll(items);
        }

    }
}
