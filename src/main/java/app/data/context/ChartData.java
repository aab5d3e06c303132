package app.data.context;

import java.util.ArrayList;

/**
 * Chart bars cached for one chart key; released when the cache is cleared.
 */
public class ChartData
{
	public final ArrayList bars = new ArrayList();

	public void release()
	{
		synchronized (bars) {
			bars.clear();
		}
	}
}
