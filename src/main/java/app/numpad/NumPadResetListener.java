/*
 * Click listener that forwards any click on its view to notifyEnter on the number pad it was built
 * with.
 */
package app.numpad;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadResetListener implements View.OnClickListener
{
    public final TCUCNumPadView pad;

    public NumPadResetListener(TCUCNumPadView pad)
    {
        this.pad = pad;
    }

    @Override
    public void onClick(View v)
    {
        pad.notifyEnter();
    }
}
