/*
 * Runnable that makes the given view invisible when run; INVISIBLE keeps its layout space.
 */
package app.util;

import android.view.View;

public final class ViewHider implements Runnable {
    public final View view;

    public ViewHider(View view) {
        this.view = view;
    }


    @Override
    public void run() {
        view.setVisibility(View.INVISIBLE);
    }
}
