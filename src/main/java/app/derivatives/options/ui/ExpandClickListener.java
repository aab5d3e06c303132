/*
 * On click, sets up the app's numeric keypad in the options view's keypad container, if a keypad
 * exists.
 */
package app.derivatives.options.ui;

import android.view.View;

import app.ui.numpad.NumPadFragment;

public class ExpandClickListener implements View.OnClickListener {
    public final OptionsFragment host;

    public ExpandClickListener(OptionsFragment host) {
        this.host = host;
    }
    @Override
    public void onClick(View view) {
        OptionsFragment fragment = this.host;

        NumPadFragment numPad = fragment.app.numPad;
        // No keypad means the click does nothing.
        if (numPad != null) {
            numPad.setupContainer(fragment.viewHolder.numPadContainer, true);
        }
    }
}
