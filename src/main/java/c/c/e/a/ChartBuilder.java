package c.c.e.a;

import android.content.Context;
import android.util.DisplayMetrics;

import app.ui.BaseApplication;

/**
 * Shared chart builder: holds the application context and its display metrics, and starts pen
 * builders from them.
 */
public class ChartBuilder {
    public static final ChartBuilder SHARED = new ChartBuilder(BaseApplication.APP_CONTEXT);

    public final DisplayMetrics displayMetrics;
    public final Context context;

    public ChartBuilder(Context context) {
        this.context = context;
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    public PenBuilder newPen() {
        return new PenBuilder(this.context);
    }
}
