package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.logging.Logger;

/**
 * Receives the screen on and off broadcasts for the application and writes each change to the
 * log file.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
    public final AppDelegateBase owner;

    public ScreenStateReceiver(AppDelegateBase owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (Intent.ACTION_SCREEN_OFF.equals(action))
            Logger.infoFileOnly("AppBaseDelegate", ">> screen Off");
        else if (Intent.ACTION_SCREEN_ON.equals(action))
            Logger.infoFileOnly("AppBaseDelegate", ">> screen On");
    }
}
