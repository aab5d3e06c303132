/*
 * Holds one news story's fields keyed by an id string, which alone decides equality and hashing.
 * copyFrom merges another item in field by field and notifies subscribers with each field's
 * DataKey where a value changes; setNewsDate, setTakeDate and setStoryContent follow the same
 * change-then-notify rule for single fields. The two id lists are guarded by synchronizing on the
 * list objects themselves, both when cloned and when rewritten.
 */
package app.data.context;

import app.base.SubscriptionRegistry;
import app.field.DataKey;
import app.field.NewsCategory;
import java.util.ArrayList;
import java.util.Date;

import app.compat.StringUtils;

public class NewsItem extends SubscriptionRegistry 
{
	public final String id;
	public ArrayList categoryIds = new ArrayList();
	public ArrayList companyIds = new ArrayList();
	public String headline = null;
	public String langCode = null;
	public Date newsDate = StringUtils.newEmptyDate();
	public Date takeDate = StringUtils.newEmptyDate();
	public String catId = null; 
	public String subCatId = null;
	public int priority = Integer.MIN_VALUE;
	public NewsCategory kind = NewsCategory.None;
	public boolean urgent = false;
	public boolean hidden = false;
	public String storyContent = null; 
	public String sourceCode = null;

	//constructor without param
	public NewsItem()
	{
		id = "";
	}

	//constructor with id param
	public NewsItem( String title)
	{
		// Null or empty ids are stored as "", and equals treats such an id as matching nothing.
		if (StringUtils.isNullOrEmpty(title)) {
			title = "";
		}
		id = title;
	}

	@Override
	public Object clone()
	{
		NewsItem instance = (NewsItem) super.clone();
		instance.newsDate = ((Date)newsDate.clone());
		instance.takeDate = ((Date)takeDate.clone());
		// Copying the id lists under their own locks keeps a concurrent copyFrom from rewriting
		// them mid-copy; the dates are cloned so the copy does not share them.
		synchronized (categoryIds) {
			instance.categoryIds = new ArrayList(categoryIds);
		}
		synchronized (companyIds) {
			instance.companyIds = new ArrayList(companyIds);
		}
		return instance;
	}

	@Override
	public boolean equals( Object obj)
	{
		Boolean flag = Boolean.FALSE;
		if ((obj != null) && ((obj instanceof NewsItem))) {
			NewsItem instance = (NewsItem) obj;
			// Only a non-empty id on the other item can match, so two items whose ids are both ""
			// are not equal.
			if ((!StringUtils.isNullOrEmpty(instance.id)) && (instance.id.equals(id))) {
				flag = Boolean.TRUE;
			}
		}
		return flag;
	}

	@Override
	public int hashCode()
	{
		return id.hashCode();
	}

	// copy the fields of another item into this one
	public void copyFrom( NewsItem info, boolean isCover)
	{
		// An empty source list leaves this item's category ids untouched; a non-empty one replaces
		// them, dropping null, empty and duplicate entries, e.g. source ["a", "", "a", "b"] gives
		// ["a", "b"].
		int sequence = info.categoryIds.size();
		if (sequence > 0) {
			ArrayList bool = info.categoryIds;
		
			// The clear alone sets changed, so replacing ["a"] with ["a"] still notifies
			// CategoryIDs.
			boolean changed = false;
			synchronized (categoryIds) {
				if (categoryIds.size() > 0) {
					categoryIds.clear();
					changed = true;
				}
				if ((bool != null) && (bool.size() > 0)) {
					for (String code : (Iterable<String>) bool) {
						if ((!StringUtils.isNullOrEmpty(code)) && (!categoryIds.contains(code))) {
							categoryIds.add(code);
							changed = true;
						}
					}
				}
			}
			if (changed) {
				notifySubscribers(DataKey.CategoryIDs);
			}
		}
		// Company ids follow the same replace-and-filter rule as the category ids.
		if (info.companyIds.size() > 0) {
			ArrayList sublist = info.companyIds;
			
			boolean flag = false;
			synchronized (companyIds) {
				if (companyIds.size() > 0) {
					companyIds.clear();
					flag = true;
				}
				if ((sublist != null) && (sublist.size() > 0)) {
					for (String serial : (Iterable<String>) sublist) {
						if ((StringUtils.isNullOrEmpty(serial)) || (companyIds.contains(serial)))
							continue;
						companyIds.add(serial);
						flag = true;
					}
				}
			}
			if (flag) {
				notifySubscribers(DataKey.CompanyIDs);
			}
		}
		String source = info.headline;
		// Strings are copied only when the source value is non-null and differs, so a null in the
		// source never clears a value here.
		if ((source != null) && ((headline == null) || (!headline.equals(source)))) {
			headline = source;
			notifySubscribers(DataKey.Headline);
		}

		String sublist = info.langCode;
		if ((sublist != null) && ((langCode == null) || (!langCode.equals(sublist)))) {
			langCode = sublist;
			notifySubscribers(DataKey.LangCode);
		}

		// Empty source dates are skipped; the setters copy the time into this item's existing Date
		// objects.
		if (!StringUtils.isEmptyDate(info.newsDate)) {
			setNewsDate(info.newsDate);
		}
		if (!StringUtils.isEmptyDate(info.takeDate)) {
			setTakeDate(info.takeDate);
		}

		sublist = info.catId;
		if ((sublist != null) && ((catId == null) || (!catId.equals(sublist)))) {
			catId = sublist;
			notifySubscribers(DataKey.CatID);
		}

		sublist = info.subCatId;
		if ((sublist != null) && ((subCatId == null) || (!subCatId.equals(sublist)))) {
			subCatId = sublist;
			notifySubscribers(DataKey.SubCatID);
		}

		// These four fields are overwritten without checks or notifications, even when the source
		// still holds its defaults.
		this.priority = info.priority;
		this.kind = info.kind;
		this.urgent = info.urgent;
		this.hidden = info.hidden;

		sublist = info.storyContent;
		// Story content is taken only when isCover is true and the source has content.
		if ((isCover) && (sublist != null)) {
			setStoryContent(sublist);
		}
		sublist = info.sourceCode;
		if ((sublist != null) && ((sourceCode == null) || (!sourceCode.equals(sublist)))) {
			sourceCode = sublist;
			notifySubscribers(DataKey.SourceCode);
		}
	}

	public void setTakeDate(Date date)
	{
		// A null date resets takeDate to the empty date; the field's Date object is updated in
		// place, not replaced.
		if (date == null) {
			date = StringUtils.newEmptyDate();
		}
		if (!takeDate.equals(date)) {
			takeDate.setTime(date.getTime());
			notifySubscribers(DataKey.TakeDate);
		}
	}

	public void setStoryContent( String instruction)
	{
		// Passing null always notifies, even when the content is already null, because either side
		// being null counts as a change.
		if ((storyContent == null) || (instruction == null) || (!storyContent.equals(instruction))) {
			storyContent = instruction;
			notifySubscribers(DataKey.StoryContent);
		}
	}

	public void setNewsDate(Date date)
	{
		if (date == null) {
			date = StringUtils.newEmptyDate();
		}
		if (!newsDate.equals(date)) {
			newsDate.setTime(date.getTime());
			notifySubscribers(DataKey.NewsDate);
		}
	}
}
