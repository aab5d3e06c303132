/*
 * Runnable that stops the refresh indicator on a CompositeCtrl's refresh layout, and does nothing
 * when that layout reference is null.
 */
package app.ui.anim;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public class StopRefreshTask implements Runnable
{
    public final CompositeCtrl control;

    public StopRefreshTask(CompositeCtrl control)
    {
        this.control = control;
    }

    @Override
    public void run()
    {
        if (control.refs.refreshLayout != null)
        {
            control.refs.refreshLayout.setRefreshing(false);
        }
    }
}
