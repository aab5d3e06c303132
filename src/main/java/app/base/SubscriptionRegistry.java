/*
 * Maps each ItemCallback to the list of DataKeys it follows and calls back matching subscribers
 * when a key is announced. The map is concurrent, and each key list is guarded by synchronizing on
 * that list. Removing the last key of a list drops the subscriber from the map.
 */
package app.base;

import app.field.DataKey;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class SubscriptionRegistry implements Cloneable {
	public ConcurrentHashMap subscribers;

	public SubscriptionRegistry() {
		subscribers = new ConcurrentHashMap();
	}

	@Override
	public void finalize() throws Throwable {
		if (subscribers.size() > 0) {
			subscribers.clear();
		}
		super.finalize();
	}

	public void subscribe(ItemCallback subscriber, DataKey dataKey) {
		ArrayList<DataKey> list = new ArrayList<>();
		list.add(dataKey);
		subscribeAll(subscriber, list);
	}

	public void subscribeAll(ItemCallback subscriber, ArrayList<DataKey> dataKeys) {
		if (subscriber == null) {
			return;
		}
		if (dataKeys == null || dataKeys.size() == 0) {
			return;
		}
		ArrayList<DataKey> selected;
		// Retry loop. The list is read under the map lock but changed under its own lock, so in
		// between the subscriber may be removed. After locking, the list is checked to still be
		// the mapped one; if not, the loop starts over.
		while (true) {
		synchronized (subscribers) {
			// For a new subscriber, duplicate keys are dropped, so A, B, A is stored as A, B.
			if (!subscribers.containsKey(subscriber)) {
				selected = new ArrayList<DataKey>();
				for (DataKey dataKey : dataKeys) {
					if (!selected.contains(dataKey)) {
						selected.add(dataKey);
					}
				}
				subscribers.put(subscriber, selected);
				return;
			}
			selected = (ArrayList<DataKey>) subscribers.get(subscriber);

		}
		if (selected == null) {
			continue;
		}
		synchronized (selected) {
			if (subscribers.get(subscriber) != selected) {
				continue;
			}
			for (DataKey dataKey : dataKeys) {
				if (!selected.contains(dataKey)) {
					selected.add(dataKey);
				}
			}
		}
		return;
		}

	}

	public void notifySubscribers(DataKey key) {
		// Iterates over a snapshot of the keys, so callbacks may subscribe or unsubscribe without
		// disturbing the loop. An empty key list matches any key, and each callback runs while its
		// list is locked.
		ArrayList<ItemCallback> list = new ArrayList<>(subscribers.keySet());
		for (ItemCallback callback : list) {

			ArrayList<DataKey> selected = (ArrayList<DataKey>) subscribers
					.get(callback);
			if (selected == null) {
				continue;
			}
			synchronized (selected) {
				if (selected.size() == 0 || selected.contains(key)) {
					callback.onItemClicked(this, key);
				}
			}
		}
	}

	@Override
	public Object clone() {
		SubscriptionRegistry obj;
		try {
			obj = (SubscriptionRegistry) super.clone();
			// super.clone would share the subscriber map, so the copy gets a new empty map and
			// starts with no subscribers.
			obj.subscribers = new ConcurrentHashMap();
			return obj;
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public void unsubscribe(ItemCallback subscriber, DataKey dataKey) {
		ArrayList<DataKey> selected;
		selected = (ArrayList<DataKey>) subscribers.get(subscriber);
		if (selected == null) {
			return;
		}
		synchronized (selected) {
			if (!selected.contains(dataKey)) {
				return;
			}
			// Removing the only key drops the whole entry instead of leaving an empty list behind.
			if (selected.size() == 1) {
				subscribers.remove(subscriber);
			} else {
				selected.remove(dataKey);
			}
		}
	}

	public void removeSubscriber(ItemCallback subscriber) {
		if (subscriber == null) {
			return;
		}
		if (subscribers.size() > 0 && subscribers.containsKey(subscriber)) {
			subscribers.remove(subscriber);
		}
	}

	public void unsubscribeAll(ItemCallback subscriber,
							   ArrayList<DataKey> dataKeys) {
		if (dataKeys == null || dataKeys.size() == 0) {
			return;
		}
		ArrayList<DataKey> selected = (ArrayList<DataKey>) subscribers
				.get(subscriber);
		if (selected == null) {
			return;
		}
		synchronized (selected) {
			for (DataKey dataKey : dataKeys) {
				if (selected.contains(dataKey)) {
					selected.remove(dataKey);
				}
			}
			// Removing keys that the list does not hold changes nothing. The entry is dropped only
			// once every key is gone.
			if (selected.size() == 0) {
				subscribers.remove(subscriber);
			}
		}
	}

}
