/*
 * Mutable holder for one RelativeLayout reference, null until a caller assigns it.
 */
package app.galratix.chart;

import android.widget.RelativeLayout;

public final class LayoutHolder
{
	public RelativeLayout layout = null;
}
