/*
 * Holds a list of field stores for one request type, together with a list of subscriber channels.
 * add and get lock the item list. filterByType locks the subscriber list while it copies the
 * matching channels into a new list, so the caller can walk the result without holding that lock.
 */
package app.trade.cache;

import java.util.ArrayList;
import java.util.Iterator;

public class Channel {
    public final OrderRequestType type;
    public final ArrayList<FieldStore> items = new ArrayList<FieldStore>();
    /**
     * Elements are cast to Channel in filterByType, so only Channel objects may be put here.
     */
    public final ArrayList subscribers = new ArrayList();

    /**
     * Without an explicit type the channel uses None.
     */
    public Channel() {
        this.type = OrderRequestType.None;
    }

    public Channel(OrderRequestType type) {
        this.type = type;
    }

    /**
     * Duplicates are kept. A null store is always skipped, and an empty store is kept only when
     * addIfEmpty is true, so add(emptyStore, false) changes nothing.
     */
    public void add(FieldStore store, boolean addIfEmpty) {
        synchronized (this.items) {
            if (store != null && (addIfEmpty || store.hasFields())) {
                this.items.add(store);
            }
        }
    }

    public FieldStore get(int index) {
        synchronized (this.items) {
            // An out-of-range index such as -1 or size() gives null instead of throwing.
            if (index >= 0 && index < this.items.size()) {
                return this.items.get(index);
            }
        }
        return null;
    }

    public ArrayList<Channel> filterByType(OrderRequestType type) {
        final ArrayList<Channel> list = new ArrayList<Channel>();
        synchronized (this.subscribers) {
            final Iterator i = this.subscribers.iterator();
            while (i.hasNext()) {
                final Channel channel = (Channel)i.next();
                // Passing null as type matches no subscriber, because equals(null) is false.
                if (channel.type.equals(type))
                    list.add(channel);
            }
        }

        return list;
    }

    public boolean hasItems() {
        return this.items.size() > 0;
    }
}
