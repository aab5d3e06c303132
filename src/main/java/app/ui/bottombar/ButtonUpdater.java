/*
 * Runnable capturing a fragment, an image button and an index; running it calls the fragment's
 * setImageRes with that button and index.
 */
package app.ui.bottombar;

import android.widget.ImageButton;

public class ButtonUpdater implements Runnable
{
	public final WatchlistFragment owner;
	public final ImageButton button;
	public final int index;

	public ButtonUpdater(WatchlistFragment fragment, ImageButton imageButton, int i)
	{
		owner = fragment;
		button = imageButton;
		index = i;
	}
	
	@Override
	public void run()
	{
		owner.setImageRes(button, index);
	}
}
