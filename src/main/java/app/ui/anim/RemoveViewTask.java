/*
 * Runnable posted by ViewPagerAdapter.destroyItem that casts the pager's page object to View and
 * removes it from the container.
 */
package app.ui.anim;

import android.view.View;
import android.view.ViewGroup;

public class RemoveViewTask implements Runnable
{
    public final Object view;
    public final ViewGroup container;

    public RemoveViewTask(ViewPagerAdapter adapter, ViewGroup container, Object view)
    {
        this.container = container;
        this.view = view;
    }

    @Override
    public void run()
    {
        container.removeView((View) view);
    }
}
