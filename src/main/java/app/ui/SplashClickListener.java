/*
 * Passes each click to SplashActivity.handleClick with its stored activity, the same action
 * SplashActivityClickHandler takes.
 */
package app.ui;

import android.view.View;

import com.taltelin.mobilecore.SplashActivity;

public class SplashClickListener implements View.OnClickListener {
    public final SplashActivity activity;

    public SplashClickListener(SplashActivity sa) { activity = sa; }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SplashActivity.handleClick(this.activity);
    }
}
