package app.ui;

import app.compat.StringUtils;

import java.util.Date;
import java.util.TimerTask;

public class SessionTimerTask extends TimerTask {

    public final SessionHost owner;

    public SessionTimerTask(SessionHost owner) {
        super();

        this.owner = owner;
    }

    /**
     * Moves stock times forward by the time elapsed since the last tick, measured in milliseconds
     * despite the name, then stores the current time.
     */
    @Override
    public void run() {
        SessionHost _this = owner;

        Date now = StringUtils.now();
        if (StringUtils.isSet(_this.lastTime)) {
            long seconds = (now.getTime() - _this.lastTime.getTime());
            _this.session.shiftStockTimes(seconds);
        }
        StringUtils.setTime(_this.lastTime, now, false);
    }
}
