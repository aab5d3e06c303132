/*
 * Models a news section identified by an id string, with localized titles, a list of ric strings,
 * a category, a rank and a last query time. copyFrom merges another section with the same id into
 * this one, notifying subscribers for each field that changes, and rebuilds the titles through
 * addItem. The title and ric lists are locked on the list objects while being changed or read.
 */
package app.data.context;

import app.base.SubscriptionRegistry;
import app.common.localization.LocalizedStrings;
import app.field.DataKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import app.compat.StringUtils;

public class NewsSection extends SubscriptionRegistry
{
	public NewsSection()
	{
		id = "";
	}

	public NewsSection(String id)
	{
		this.id = (StringUtils.isNullOrEmpty(id) ? "" : id);
	}

	@Override
	public Object clone()
	{
		// The ric list copy shares its strings, while each title is cloned so edits to the copy's
		// LocalizedStrings do not reach the source.
		NewsSection instance = (NewsSection) super.clone();
		instance.ricList = new ArrayList(ricList);
		instance.items = new ArrayList();
		for (Iterator localIterator = items.iterator(); localIterator.hasNext();) {
			LocalizedStrings elem = (LocalizedStrings) localIterator.next();
			instance.items.add((LocalizedStrings) elem.clone());
		}
		instance.lastQueryTime = ((Date) lastQueryTime.clone());
		return instance;
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean flag = false;
		if ((obj instanceof NewsSection)) {
			NewsSection info = (NewsSection) obj;
			flag = info.id.equals( id );
		}
		return flag;
	}

	public void addItem( LocalizedStrings content, boolean isAppend)
	{
		boolean flag = false;
		synchronized (items) {
			// When isAppend is true the existing titles are cleared first, so the new content
			// replaces them; when false it is added after them. Content that is null or has no
			// strings is never added, but a clear still notifies Titles.
			if ((isAppend) && (items.size() > 0)) {
				items.clear();
				flag = true;
			}
			if ((content != null) && (content.hasStrings())) {
				items.add( content );
				flag = true;
			}
		}
		if (flag) {
			notifySubscribers(DataKey.Titles);
		}
	}

	public void copyFrom(NewsSection section)
	{
		// Only a section with the same id is merged and any other is ignored; a null section
		// throws here.
		if (!section.equals(this)) {
			return;
		}

		String tag = section.category;
		// Category and rank follow the non-null-and-different rule, so a null source value never
		// clears the field here.
		if ((tag != null) && ((category == null) || (!category.equals(tag)))) {
			category = tag;
			notifySubscribers(DataKey.Category);
		}

		tag = section.rank;
		if ((tag != null) && ((rank == null) || (!rank.equals(tag)))) {
			rank = tag;
			notifySubscribers(DataKey.Rank);
		}

		if (!StringUtils.isEmptyDate(section.lastQueryTime)) {
			Date date = section.lastQueryTime;
			if (date == null) {
				date = StringUtils.newEmptyDate();
			}
			if (!lastQueryTime.equals(date)) {
				lastQueryTime.setTime( date.getTime() );
				notifySubscribers(DataKey.LastQueryTime);
			}
		}

		ArrayList list = section.ricList;
		boolean flag = false;
		// The ric list is replaced by the source's with duplicates skipped; null entries are not
		// filtered. Titles notifies if anything was cleared or added.
		synchronized (ricList) {
			if (ricList.size() > 0) {
				ricList.clear();
				flag = true;
			}
			if ((list != null) && (list.size() > 0)) {
				for (String serial : (Iterable<String>) list) {
					if (ricList.contains( serial )) {
						continue;
					}
					ricList.add( serial );
					flag = true;
				}
			}
		}
		if (flag) {
			notifySubscribers(DataKey.RicList);
		}

		// Titles are cleared under the lock and then re-added one at a time through addItem, which
		// skips empty entries and notifies for each one added; the source's LocalizedStrings
		// objects are shared, not cloned.
		flag = false;
		synchronized (this.items) {
			if (this.items.size() > 0) {
				this.items.clear();
				flag = true;
			}
		}
		if (flag) {
			notifySubscribers(DataKey.Titles);
		}

		for (Iterator localIterator1 = section.items.iterator(); localIterator1.hasNext();) {
			LocalizedStrings content = (LocalizedStrings) localIterator1.next();
			addItem(content, false);
		}
	}

	public LocalizedStrings getItem(int index)
	{
		LocalizedStrings content = null;
		// Indexes out of range, including negatives, yield null rather than throwing.
		synchronized (items) {
			if ((index > -1) && (index < items.size()))
				content = (LocalizedStrings) items.get(index);
		}
		return content;
	}

	public final String id;
	public ArrayList items = new ArrayList();
	public ArrayList ricList = new ArrayList();
	public String category = null;
	public String rank = null;
	public Date lastQueryTime = StringUtils.newEmptyDate();
}
