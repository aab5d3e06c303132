package app.caldalio.ui;

import android.animation.ValueAnimator;

/**
 * Applies each animated height to the quantity panel and requests a layout so the change shows
 * frame by frame.
 */
public class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		if(panel.viewHolder.qtyPanel!=null) {
			int value = (Integer) animation.getAnimatedValue();
			panel.viewHolder.qtyPanel.getLayoutParams().height = value;
			panel.viewHolder.qtyPanel.requestLayout();
		}
	}
    
    public final CaldaLioFragment panel; 
    
    public HeightUpdateListener(CaldaLioFragment p) {
    	panel = p;
    }
   
}
