/*
 * Timer task that shifts the session's stock times by the time elapsed since the delegate's
 * lastStopTime.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

import app.compat.StringUtils;

import java.util.Date;
import java.util.TimerTask;

public class AppTimerTask extends TimerTask {
    public final AppDelegate app;

    public AppTimerTask(AppDelegate ad, ConfigDownloadCheck cc) {
        this.app = ad;
    }

    @Override
    public void run() {
        Date now = StringUtils.now();
        // Skipped when lastStopTime is empty; otherwise, for example, times of 1000 and then 6000
        // ms give a shift of 5000.
        if (!StringUtils.isEmptyDate(this.app.lastStopTime)) {
            long diff = now.getTime() - this.app.lastStopTime.getTime();
            this.app.session.shiftStockTimes(diff);
        }
        this.app.lastStopTime = now;
    }
}
