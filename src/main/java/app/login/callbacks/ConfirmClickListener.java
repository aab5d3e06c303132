/*
 * Handles a dialog button press by calling finishEdit on the given WatchlistFragment, but only for
 * the positive button; other buttons do nothing.
 */
package app.login.callbacks;

import android.content.DialogInterface;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final WatchlistFragment screen;

    public ConfirmClickListener(WatchlistFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        if(which == DialogInterface.BUTTON_POSITIVE){
            screen.finishEdit();
        }
    }

}
