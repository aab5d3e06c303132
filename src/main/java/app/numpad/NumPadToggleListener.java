/*
 * Click listener that reacts to a click on any view by calling hideAndNotify on the number pad
 * passed to its constructor, without looking at the clicked view.
 */
package app.numpad;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadToggleListener implements View.OnClickListener
{
    public final TCUCNumPadView pad;

    public NumPadToggleListener(TCUCNumPadView pad)
    {
        this.pad = pad;
    }

    @Override
    public void onClick(View v)
    {
        CustImageButton button = pad.views.closeButton;
        pad.hideAndNotify();
    }
}
