/*
 * Marks all four session init stages as complete (value 1), then starts a connection chosen by the
 * layout type. When layoutType's ordinal is 2 it calls connectTrade; otherwise it calls
 * scheduleInfoReconnect with false.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

import app.config.SessionState;

public class AppDelegateInitTask implements Runnable {

    public final AppDelegate delegate;

    public AppDelegateInitTask(AppDelegate owner) {
        this.delegate = owner;
    }

    @Override
    public void run() {
        AppDelegate _this = delegate;
        SessionState session = _this.session;

        int completed = 1;
        session.initStage1 = completed;
        session.initStage2 = completed;
        session.initStage3 = completed;
        session.initStage4 = completed;
        if (_this.appState.layoutType.ordinal() != 2) {
            _this.scheduleInfoReconnect(false);
        } else {
            _this.connectTrade();
        }
    }
}
