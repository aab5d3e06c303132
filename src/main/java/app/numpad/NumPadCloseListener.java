/*
 * Click listener that forwards any click on its view to confirmSzse on the number pad it was built
 * with.
 */
package app.numpad;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadCloseListener implements View.OnClickListener
{
    public final TCUCNumPadView pad;

    public NumPadCloseListener(TCUCNumPadView pad)
    {
        this.pad = pad;
    }

    @Override
    public void onClick(View v)
    {
        pad.confirmSzse();
    }
}
