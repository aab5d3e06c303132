package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taltelin.mobilecore.AppDelegate;

/**
 * "Try the web version" button of the no-quotation-service message: opens the web quote page in
 * the device browser.
 */
public class OpenWebListener implements View.OnClickListener {
    public final AppDelegate app;
    public final String url;

    public OpenWebListener(AppDelegate app, String url) {
        this.app = app;
        this.url = url;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
