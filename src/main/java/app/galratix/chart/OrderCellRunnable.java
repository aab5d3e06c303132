/*
 * Runnable that fills one order queue cell and its surrounding parentheses. Only in panel style
 * does the cell get its text, white lettering and a background tinted with the bid or ask row
 * colour. The parentheses are filled and coloured whenever they exist, whether or not panel style
 * is on.
 */
package app.galratix.chart;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TextView;

import app.ui.ThemeKey;
import app.format.StockHelper;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public class OrderCellRunnable implements Runnable {

	public final UCOrderQueueView target;
	public final TextView cell;
	public final String text;
	public final TextView openParen;
	public final int color;
	public final TextView closeParen;

	public OrderCellRunnable(final UCOrderQueueView target, final TextView cell, final String text, final TextView openParen, final int color, final TextView closeParen) {
		this.target = target;
		this.cell = cell;
		this.text = text;
		this.openParen = openParen;
		this.color = color;
		this.closeParen = closeParen;
	}

	@Override
	public void run() {
		// Panel style is a static flag, so it affects every order queue view at once.
		if (UCOrderQueueView.usePanelStyle) {
			// The tint comes from the bid or ask row colour, depending on which side the target
			// queue shows.
			final int themeColor = StockHelper.getThemeColor(target.isBidSide ? ThemeKey.BGCOLOR_ROW_BID : ThemeKey.BGCOLOR_ROW_ASK);
			if (cell != null) {
				cell.setText(text);
				cell.setTextColor(0xFFFFFFFF);
				final Drawable background = cell.getBackground();
				// BlendModeColorFilter is only available from Android Q on
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// LIGHTEN keeps, per channel, the lighter of the background and the theme
					// colour.
					background.setColorFilter(new BlendModeColorFilter(themeColor, BlendMode.LIGHTEN));
				} else {
					// Older platforms take the PorterDuff overload, which uses the same LIGHTEN
					// rule.
					background.setColorFilter(themeColor, PorterDuff.Mode.LIGHTEN);
				}
			}
		}

		if (openParen != null) {
			// Each bracket gets the supplied colour so that it matches its value.
			openParen.setText("(");
			openParen.setTextColor(color);
		}

		if (closeParen != null) {
			closeParen.setText(")");
			closeParen.setTextColor(color);
		}
	}

}
