/*
 * Callback contract for closing other rows, size changes and horizontal scrolls.
 */
package app.table;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

public interface ScrollListener
{
	void closeOthers(int sourcePos);
	void onSizeChanged(int w, int h);
	void onHorizontalScroll(CustHorizontalScrollView sender);
}
