/*
 * TimerTask that asks its ProfileFragment to update the version label each time the timer fires
 * it.
 */
package app.settings.language;

import java.util.TimerTask;

public class RefreshTimerTask extends TimerTask {
    public final ProfileFragment screen;

    public RefreshTimerTask(ProfileFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        this.screen.updateVersionLabel();
    }
}
