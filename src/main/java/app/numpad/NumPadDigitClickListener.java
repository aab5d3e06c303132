/*
 * Click listener that hands both the pad and the clicked view to the static
 * TCUCNumPadView.onKeyClicked, so the handler sees which view fired.
 */
package app.numpad;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public class NumPadDigitClickListener implements View.OnClickListener
{
    public final TCUCNumPadView pad;

    public NumPadDigitClickListener(TCUCNumPadView pad)
    {
        this.pad = pad;
    }

    @Override
    public void onClick(View v)
    {
        TCUCNumPadView.onKeyClicked(pad, v);
    }
}
