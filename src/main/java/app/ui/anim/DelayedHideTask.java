/*
 * SwipeRefreshLayout listener tied to a CompositeCtrl. When the control's pullToRefresh flag is
 * off, onRefresh schedules no stop of the indicator.
 */
package app.ui.anim;

import android.os.Handler;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public class DelayedHideTask implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
{
    public final CompositeCtrl control;

    public DelayedHideTask(CompositeCtrl control)
    {
        this.control = control;
    }

    // Notifies the listener, then stops the refresh indicator after a second
    @Override
    public void onRefresh()
    {
        if (control.scrollListener != null)
        {
            control.scrollListener.onVisibilityChanged(control, false);
        }

        if (control.pullToRefresh)
        {
            // The delayed RefreshTask posts again through runOnUiThread, and that post is what
            // finally clears the indicator.
            new Handler().postDelayed(new RefreshTask(control), 1000);
        }
    }
}
