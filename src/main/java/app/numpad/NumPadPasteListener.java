/*
 * Click listener that forwards any click on its view to confirmSse on the number pad it was built
 * with.
 */
package app.numpad;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadPasteListener implements View.OnClickListener
{
    public final TCUCNumPadView pad;

    public NumPadPasteListener(TCUCNumPadView pad)
    {
        this.pad = pad;
    }

    @Override
    public void onClick(View v)
    {
        pad.confirmSse();
    }
}
