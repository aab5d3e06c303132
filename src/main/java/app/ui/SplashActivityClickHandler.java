/*
 * Forwards each click to the static SplashActivity.handleClick for the activity given at
 * construction; the clicked view is not passed on.
 */
package app.ui;

import android.view.View;

import com.taltelin.mobilecore.SplashActivity;

public class SplashActivityClickHandler implements View.OnClickListener {
    public final SplashActivity activity;

    public SplashActivityClickHandler(SplashActivity sa) { activity = sa; }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SplashActivity.handleClick(this.activity);
    }
}
