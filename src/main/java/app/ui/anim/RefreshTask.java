/*
 * Runnable used as the delayed Handler callback that moves to the UI thread through runOnUiThread
 * to run StopRefreshTask on the same control.
 */
package app.ui.anim;

import app.format.StockHelper;
import app.ui.BaseApplication;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public class RefreshTask implements Runnable
{
    public final CompositeCtrl control;

    public RefreshTask(CompositeCtrl control)
    {
        this.control = control;
    }

    @Override
    public void run()
    {
        StockHelper.runOnUiThread(new StopRefreshTask(control), BaseApplication.currentActivity);
    }
}
