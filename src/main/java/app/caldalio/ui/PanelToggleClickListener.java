/*
 * Toggles the quantity panel open or closed with a 100 ms height animation and flips the expand
 * icon. The expanded state lives as a Boolean in the view tag.
 */
package app.caldalio.ui;

import android.animation.ValueAnimator;
import android.view.View;

import app.format.StockHelper;
import app.ui.ThemeKey;

public class PanelToggleClickListener implements View.OnClickListener
{

	@Override
	public void onClick(View v) 
	{
		if(panel.rowViews.drawerButton!=null) {
			// The tag must already hold a Boolean; its negation is the new state. From false, the
			// panel grows from 0 to 300 dp, or 240 dp in compact mode.
			boolean curPanelState = !((Boolean) v.getTag());
			int panelHeight = StockHelper.dpToPx(!panel.compact?300:240);
			int heightFrom = (curPanelState)?0:panelHeight;
			int heightTo = (!curPanelState)?0:panelHeight;
			int iconRes = (curPanelState)?ThemeKey.DRAW_BTN_EXPAND_DOWN:ThemeKey.DRAW_BTN_EXPAND_UP;
			ValueAnimator anim = ValueAnimator.ofInt(heightFrom,heightTo);  
			anim.addUpdateListener(new HeightUpdateListener(panel));  
			anim.addListener(new ExpandIconAnimatorListener(panel, iconRes));
			anim.setDuration(100);  
			anim.start();
			// Stored after starting, so the next click reverses direction.
			panel.rowViews.drawerButton.setTag(curPanelState);
		}
	}
 
	public final CaldaLioFragment panel; 
	
	public PanelToggleClickListener(CaldaLioFragment p) {
		panel = p;
	}
}
