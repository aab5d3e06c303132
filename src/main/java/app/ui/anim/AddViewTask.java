/*
 * Runnable posted by ViewPagerAdapter.instantiateItem that attaches a cached page view to the
 * pager container.
 */
package app.ui.anim;

import android.view.View;
import android.view.ViewGroup;

public class AddViewTask implements Runnable
{
    public final View view;
    public final ViewGroup container;

    public AddViewTask(ViewPagerAdapter adapter, View view, ViewGroup container)
    {
        this.view = view;
        this.container = container;
    }

    @Override
    public void run()
    {
        // Adding a view that already has a parent throws, so views that are still attached are
        // skipped.
        if (view.getParent() == null)
        {
            container.addView(view);
        }
    }
}
