/*
 * Runnable that calls the static TCUCNumPadView.updateHeight for its pad, so the height update can
 * be posted to run later.
 */
package app.numpad;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadRefreshTask implements Runnable
{
    public final TCUCNumPadView pad;

    public NumPadRefreshTask(TCUCNumPadView pad)
    {
        this.pad = pad;
    }

    @Override
    public void run()
    {
        TCUCNumPadView.updateHeight(pad);
    }
}
