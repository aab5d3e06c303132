package c.c.e.a;

import android.content.Context;
import android.util.DisplayMetrics;

import app.ui.BaseApplication;

/**
 * Shared chart builder: holds the application context and its display metrics, and starts pen
 * builders from them.
 */
public class m {
    public static final m c = new m(BaseApplication.APP_CONTEXT);

    public final DisplayMetrics a;
    public final Context b;

    public m(Context context) {
        this.b = context;
        this.a = context.getResources().getDisplayMetrics();
    }

    public g a() {
        return new g(this.b);
    }
}
