/*
 * Orders map entries by their Integer keys, ascending; the tooltip passed to the constructor is
 * ignored.
 */
package app.chart.tooltip;

import java.util.Comparator;
import java.util.Map;

public class EntryKeyComparator implements Comparator
	{
		public EntryKeyComparator(OhlcTooltip tooltip)
		{
		}

		@Override
		public int compare(Object arg0, Object arg1)
		{
			Map.Entry<Integer, Integer> entryA = (Map.Entry<Integer, Integer>)arg0;
			Map.Entry<Integer, Integer> entryB = (Map.Entry<Integer, Integer>)arg1;
			int iKeyA = entryA.getKey();
			int iKeyB = entryB.getKey();
			
			// Compares instead of subtracting, so keys of opposite sign cannot overflow; for
			// example, keys 5 and 20 give -1.
			return iKeyA < iKeyB ? -1 : iKeyA == iKeyB ? 0 : 1;
		}
	}
