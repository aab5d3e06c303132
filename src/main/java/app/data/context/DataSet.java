/*
 * Holds lists of entries, tags, codes and groups plus six ratios and a rank, each starting unset
 * (NaN or Integer.MIN_VALUE) until callers fill them; cloning gives the copy its own lists.
 */
package app.data.context;

import app.base.SubscriptionRegistry;
import java.util.ArrayList;
import java.util.Iterator;

public class DataSet extends SubscriptionRegistry
{
	public DataSet()
	{
	}

	@Override
	public Object clone()
	{
		// The copy gets new lists: records holds a clone of each LabeledEntry, while tags, codes
		// and groups hold the same elements as the source.
		DataSet instance = (DataSet) super.clone();
		instance.records = new ArrayList();
		for (Iterator localIterator = records.iterator(); localIterator.hasNext();) {
			LabeledEntry elem = (LabeledEntry) localIterator.next();
			instance.records.add(elem.clone());
		}
		instance.tags = new ArrayList(tags);

		instance.codes = new ArrayList(codes);

		instance.groups = new ArrayList(groups);
		return instance;
	}

	public ArrayList records = new ArrayList();

	public ArrayList tags = new ArrayList();
	public ArrayList codes = new ArrayList();
	public ArrayList groups = new ArrayList();
	public double ratioA = Double.NaN; 
	public double ratioB = Double.NaN;
	public double ratioC = Double.NaN;
	public double ratioD = Double.NaN;
	public double ratioE = Double.NaN;
	public double ratioF = Double.NaN; 
	public int rank = Integer.MIN_VALUE;
}
