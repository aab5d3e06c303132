/*
 * Click listener whose onClick does nothing and which keeps no reference to the splash activity it
 * is given.
 */
package app.ui;

import android.view.View;

import com.taltelin.mobilecore.SplashActivity;

public class NoOpSplashClickListener implements View.OnClickListener {
    public NoOpSplashClickListener(SplashActivity sa) {
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // -- Intentionally blank.
    }
}
