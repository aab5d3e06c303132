/*
 * Adapts a list of ready-made page views to a ViewPager. Each page's own View is the key object
 * returned by instantiateItem, which is why isViewFromObject compares by identity. Adding and
 * removing views are handed to AddViewTask and RemoveViewTask through the activity's
 * runOnUiThread.
 */
package app.quote.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class ChartPageAdapter extends PagerAdapter {
	public final TabMode screen;

	/**
	 * Holds the page Views in order; instantiateItem casts each entry to View, so only Views
	 * belong here.
	 */
	public ArrayList pages = new ArrayList();

	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		// A position past the end adds nothing and returns null as the key.
		if (position >= pages.size()) {
			return null;
		}
		final View view = (View)pages.get(position);
		// runOnUiThread runs the task at once when already on the UI thread and posts it
		// otherwise, so the add may happen after this returns.
		screen.activity.runOnUiThread(new AddViewTask(this, container, view));
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	/**
	 * The object is the View that instantiateItem returned, which RemoveViewTask casts back to
	 * View.
	 */
	@Override
	public void destroyItem(final ViewGroup container, int position, final Object object) {
		screen.activity.runOnUiThread(new RemoveViewTask(this, container, object));
	}

	public ChartPageAdapter(TabMode screen, Context context) {
		this.screen = screen;
	}
}
