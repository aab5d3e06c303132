package app.news.storyview;

import android.view.View;

/**
 * The <code>Runnable</code> for updating the background's color. 
 * 
 */
public class BackgroundColorRunnable implements Runnable {
	public final NewsFragment owner;
	public final View view;
	public final int color;

	/**
	 * Creates a <code>BackgroundColorRunnable</code> instance.
	 * 
	 * @param fragment the <code>NewsFragment</code> instance
	 * @param background the background view to update its color
	 * @param style the color for the background view
	 */
	public BackgroundColorRunnable(NewsFragment fragment, View background, int style) {
	    super();
	    
	    owner = fragment;
	    view = background;
		color = style;
	}

	/**
	 * Holds its values fixed so it can be posted for the UI thread to run.
	 */
	@Override
	public void run() {
		View background = this.view;
		// A null view makes this do nothing.
		if (background != null)
			background.setBackgroundColor(this.color);
	}
}
