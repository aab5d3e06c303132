package app.order.util;

import android.os.Handler;

import app.format.StockHelper;
import app.ui.BaseApplication;

/**
 * StockHelper plus getColor and the Handler form of runOnUiThread.
 */
public class UiUtil extends StockHelper {

    /**
     * The colour resource from the application's resources.
     */
    public static int getColor(int colorResId) {
        return BaseApplication.appContext.getResources().getColor(colorResId, null);
    }

    /**
     * Runs the action at once when already on the handler's thread, otherwise posts it there.
     */
    public static void runOnUiThread(Runnable action, Handler handler) {
        if (action == null || handler == null) {
            return;
        }
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            action.run();
        } else {
            handler.post(action);
        }
    }
}
