package app.ui;

import android.view.View;

import com.taltelin.mobilecore.AppDelegate;

/**
 * The dialog button that opens the web version of the service in the browser.
 */
public class OpenWebFallbackListener implements View.OnClickListener {
    public final AppDelegate app;
    public final String url;

    public OpenWebFallbackListener(AppDelegate app, String url) {
        this.app = app;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        this.app.openUrl(this.url);
    }
}
