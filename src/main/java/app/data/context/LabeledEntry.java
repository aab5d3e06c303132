/*
 * Stores a sequence code, a timestamp and a label, and notifies subscribers per field when
 * copyFrom changes one.
 */
package app.data.context;

import app.base.SubscriptionRegistry;
import app.field.DataKey;
import java.util.Date;

import app.compat.StringUtils;

public class LabeledEntry extends SubscriptionRegistry
{
	public LabeledEntry(int sequence, Date timestamp, String title)
	{
		code = sequence;
		// Copies the millis into this entry's own Date rather than keeping the caller's object; a
		// null timestamp throws here, unlike in the two-argument constructor.
		time.setTime( timestamp.getTime());
		label = title;
	}

	public LabeledEntry(int sequence, Date timestamp)
	{
		this.code = sequence;
		if (timestamp != null)
			time.setTime( timestamp.getTime());
	}

	public LabeledEntry()
	{
	}

	@Override
	public Object clone()
	{
		LabeledEntry inst = (LabeledEntry) super.clone();
		// The clone gets its own Date, so setTime on one does not move the other.
		inst.time = ((Date) this.time.clone());
		return inst;
	}

	public void copyFrom( LabeledEntry info, boolean isAll)
	{
		if (info == null) {
			return;
		}
		int sequence = info.code;
		// Without isAll an unset source code (Integer.MIN_VALUE) is skipped; with isAll it is
		// copied too. E.g. source MIN_VALUE and this 5: isAll false keeps 5, isAll true sets
		// MIN_VALUE.
		if (((sequence != Integer.MIN_VALUE) || (isAll)) && (code != sequence)) {
			code = sequence;
			notifySubscribers(DataKey.Seq);
		}
		// Tests the source's time: without isAll a source time is copied only when it is
		// non-empty; a null source time becomes the empty date.
		if (((info.time != null) && (!StringUtils.isEmptyDate( info.time))) || (isAll)) {
			Date date = info.time;
			if (date == null) {
				date = StringUtils.newEmptyDate();
			}
			if (!time.equals( date)) {
				time.setTime(date.getTime());
				notifySubscribers(DataKey.DateTime);
			}
		}
		String title = info.label;
		// A null source label is taken only with isAll, and then clears this label.
		if ((title != null) || (isAll)) {
			if ((label == null) || (title == null) || (!label.equals( title))) {
				label = title;
				notifySubscribers(DataKey.Label);
			}
		}
	}

	public int code = Integer.MIN_VALUE;

	public Date time = StringUtils.newEmptyDate();
	public String label = null;
}
