/*
 * Click listener that forwards any click on its view to deleteLast on the number pad it was built
 * with.
 */
package app.numpad;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadSubmitListener implements View.OnClickListener
{
    public final TCUCNumPadView pad;

    public NumPadSubmitListener(TCUCNumPadView pad)
    {
        this.pad = pad;
    }

    @Override
    public void onClick(View v)
    {
        pad.deleteLast();
    }
}
