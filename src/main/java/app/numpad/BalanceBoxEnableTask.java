/*
 * Runnable that sets animationsEnabled to true on the balance box view it was built with, whenever
 * it runs.
 */
package app.numpad;

import com.taltelin.mobilecore.tcuicomponent.UCBalanceBoxView;

public class BalanceBoxEnableTask implements Runnable
{
    public final UCBalanceBoxView box;

    public BalanceBoxEnableTask(UCBalanceBoxView box)
    {
        this.box = box;
    }

    @Override
    public void run()
    {
        box.animationsEnabled = true;
    }
}
