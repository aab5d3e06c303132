/*
 * Timer tick that shifts session stock times by the time elapsed since lastStopTime, measured in
 * milliseconds from Date.getTime, and then stores now as the new lastStopTime. When no previous
 * time is set, it only records the time.
 */
package app.ui;

import app.compat.StringUtils;

import com.taltelin.mobilecore.AppDelegate;

import java.util.Date;
import java.util.TimerTask;

public class SessionTimerTask extends TimerTask {

    public final AppDelegate owner;

    public SessionTimerTask(AppDelegate owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void run() {
        AppDelegate _this = owner;

        Date now = StringUtils.now();
        if (StringUtils.isSet(_this.lastStopTime)) {
            long seconds = (now.getTime() - _this.lastStopTime.getTime());
            _this.session.shiftStockTimes(seconds);
        }
        StringUtils.setTime(_this.lastStopTime, now, false);
    }
}
