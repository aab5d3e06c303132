/*
 * On a click, sets the splash activity's clicked field to true. Repeated clicks leave it true, and
 * nothing here clears it.
 */
package app.ui;

import android.view.View;

import com.taltelin.mobilecore.SplashActivity;

public class SplashFlagClickListener implements View.OnClickListener {
    public final SplashActivity activity;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.clicked = true;
    }

    public SplashFlagClickListener(SplashActivity sa) { activity = sa; }
}
