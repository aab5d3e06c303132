/*
 * On any click, asks the ProfileFragment it holds to close by calling requestClose.
 */
package app.settings.language;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final ProfileFragment screen;

    public BackClickListener(ProfileFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.requestClose();
    }
}
