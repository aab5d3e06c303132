/*
 * Identifies an instrument by its news category kind and name, combined into a CacheKey that alone
 * drives equality and hashing, and carries an item list, localized quote strings, a color, a
 * category id, a snapshot flag and a last query time. Cloning gives the copy its own item list,
 * quote and date. reset clears each field and notifies subscribers; some notifications fire every
 * time, others only when the value actually changed.
 */
package app.data.context;

import app.base.SubscriptionRegistry;
import app.cache.key.CacheKey;
import app.common.localization.LocalizedStrings;
import app.field.DataKey;
import app.field.NewsCategory;
import java.util.ArrayList;
import java.util.Date;

import app.compat.StringUtils;

public class Instrument extends SubscriptionRegistry
{
	public final NewsCategory kind; 
	public final String name;
	public final CacheKey key; 
	public ArrayList items = new ArrayList(); 
	public LocalizedStrings quote = new LocalizedStrings(); 
	public String color = "#FFA0A0A0";
	public String categoryId = null;
	public int snapshotFlag = 0;
	public Date lastQueryTime = StringUtils.newEmptyDate();

	// constructor without marker 
	public Instrument()
	{
		kind = NewsCategory.None;
		name = "";
		key = new CacheKey(kind, "" );
	}

	// constructor with only type
	public Instrument(NewsCategory cls)
	{
		kind = cls;
		name = "";
		key = new CacheKey(kind, "" ); 
	}

	// constructor with type and marker 
	public Instrument(NewsCategory folder, String name)
	{
		kind = folder;
		// A null or empty name is stored as "", so the key built below holds "" rather than null.
		if (StringUtils.isNullOrEmpty(name)) {
			name = "";
		}
		this.name = name;
		key = new CacheKey(kind, this.name );
	}

	@Override
	public Object clone()
	{
		Instrument stock = (Instrument) super.clone();
		stock.items = new ArrayList();
		stock.items.addAll(items);
		stock.quote = ((LocalizedStrings) quote.clone());
		stock.lastQueryTime = ((Date) lastQueryTime.clone());
		return stock;
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean flag = false;
		if ((obj instanceof Instrument)) {
			// Two instruments are equal exactly when their CacheKeys are equal; hashCode uses the
			// same key, so the two methods agree.
			flag = ((Instrument) obj).key.equals(this.key);
		}

		return flag;
	}

	@Override
	public int hashCode()
	{
		return key.hashCode();
	}

	public void reset()
	{
		// The item list is cleared under its own lock, and Pnacs is notified only if there were
		// items to remove.
		synchronized (items) {
			if (items.size() > 0) {
				items.clear();
				notifySubscribers(DataKey.Pnacs);
			}
		}
		// Quote, color and category id are notified on every call, even when already cleared;
		// color becomes null here, not its initial default.
		quote.clear();
		notifySubscribers(DataKey.LongName);

		color = null;
		notifySubscribers(DataKey.ColorStr);

		categoryId = null;
		notifySubscribers(DataKey.CategoryID);

		if (snapshotFlag != 0) {
			snapshotFlag = 0;
			notifySubscribers(DataKey.IsSnapshot);
		}

		Date time = StringUtils.newEmptyDate();
		if (!lastQueryTime.equals(time)) {
			lastQueryTime.setTime(time.getTime());
			notifySubscribers(DataKey.LastQueryTime);
		}
	}
}
