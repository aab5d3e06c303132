/*
 * Drives the quantity panel's height from an integer animator: each frame writes the animated
 * value into the panel's layout height and asks for a new layout.
 */
package app.caldalio.ui;

import android.animation.ValueAnimator;

public class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		if(panel.rowViews.qtyPanel!=null) {
			// The cast needs an animator built with ofInt, as the panel toggle does.
			int value = (Integer) animation.getAnimatedValue();
			panel.rowViews.qtyPanel.getLayoutParams().height = value;
			panel.rowViews.qtyPanel.requestLayout();
		}
	}
    
    public final CaldaLioFragment panel; 
    
    public HeightUpdateListener(CaldaLioFragment p) {
    	panel = p;
    }
   
}
