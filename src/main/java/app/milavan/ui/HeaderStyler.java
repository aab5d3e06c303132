/*
 * Runnable posted after a header is bound that reapplies theme colors: the sub-header background
 * on the container and the caption color on the label. Each view is skipped while it is null.
 */
package app.milavan.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import app.format.StockHelper;
import app.ui.ThemeKey;

    public class HeaderStyler implements Runnable {
    	public final CashHeaderView header;
    	public HeaderStyler(CashHeaderView header) {
    		this.header = header;
    	}
		@Override
		public void run() {
            ViewGroup parentShape = this.header.viewHolder.container;
            if (parentShape != null){
                parentShape.setBackgroundColor(
                        StockHelper.getThemeColor(ThemeKey.BGCOLOR_HEADER_SUB));
            }
            TextView itemLabel = this.header.viewHolder.label;
            if (itemLabel != null) {
                itemLabel.setTextColor(
                        StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
            }
		}
    };
