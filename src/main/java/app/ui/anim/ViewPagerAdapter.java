/*
 * PagerAdapter over a cached list of page views. addCachedView appends detached views, and
 * instantiateItem returns the view at a position and posts AddViewTask to attach it. destroyItem
 * posts RemoveViewTask, and clearCachedViews empties the list and notifies the pager. Attaching
 * and detaching both go through runOnUiThread on the current activity.
 */
package app.ui.anim;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.format.StockHelper;
import app.ui.BaseApplication;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter
{

    public ArrayList views = new ArrayList();

    public ViewPagerAdapter(Context context)
    {
    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        // Each page object is the view itself, so an identity check matches a page to its view.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        StockHelper.runOnUiThread(new RemoveViewTask(this, container, object), BaseApplication.currentActivity);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // A position at or past the list size yields null instead of throwing.
        if (position >= this.views.size())
            return null;
        View view = (View) this.views.get(position);
        StockHelper.runOnUiThread(new AddViewTask(this, view, container), BaseApplication.currentActivity);
        return view;
    }

    public void addCachedView(View view)
    {
        synchronized(views)
        {
            // Only views without a parent are cached; a view already in a layout is silently
            // ignored.
            if (view.getParent() == null)
            {
                views.add(view);
            }
        }
    }

    public void clearCachedViews()
    {
        synchronized(views)
        {
            if (views.size() > 0)
            {
                views.clear();
            }
        }
        // The pager is notified outside the lock, even when the list was already empty.
        notifyDataSetChanged();
    }
}
