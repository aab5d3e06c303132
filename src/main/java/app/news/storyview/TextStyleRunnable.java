package app.news.storyview;

import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

/**
 * The <code>Runnable</code> for updating the text view's style. 
 * 
 */
public class TextStyleRunnable implements Runnable {
	public final NewsFragment owner;
	public final TextView textView;
	public final StateListDrawable drawable;
	public final int color;

	/**
	 * Creates a <code>TextStyleRunnable</code> instance.
	 * 
	 * @param fragment the <code>NewsFragment</code> instance
	 * @param text the text view to update its color
	 * @param style the color for the text view
	 * @param colorDrawable the background state list drawable
	 */
	public TextStyleRunnable(NewsFragment fragment, TextView text, int style, StateListDrawable colorDrawable) {
	    super();
	    
	    owner = fragment;
	    textView = text;
		color = style;
		drawable = colorDrawable;
	}

	/**
	 * Sets the text color before the background, with both steps done through the fragment. The
	 * fields are fixed at construction, so this can be posted to another thread.
	 */
	@Override
	public void run() {
		// Nothing is checked for null here, so the fragment's setters receive textView as it was
		// given.
		NewsFragment fragment = this.owner;
		fragment.setTextColorOnView(this.textView, this.color);
		fragment.setBackgroundDrawable(this.textView, this.drawable);
	}
}
