/*
 * Runnable that sets animationsEnabled to true on the price box view it was built with, whenever
 * it runs.
 */
package app.numpad;

import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

public class PriceBoxEnableTask implements Runnable
{
    public final UCPriceBoxView box;

    public PriceBoxEnableTask(UCPriceBoxView box)
    {
        this.box = box;
    }

    @Override
    public void run()
    {
        box.animationsEnabled = true;
    }

}
