/*
 * Feeds page load progress to the fragment's progress bar and answers page file requests by
 * opening a system image picker. The callback and the isDestroyed flag are stored in the fragment
 * before launching, so its pause and resume keep the page. The result returns through
 * BrowserFragment.onActivityResult under request code 10000.
 */
package app.browser.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserChromeClient extends WebChromeClient {
    private final BrowserFragment f;

    public FileChooserChromeClient(BrowserFragment frag) {
        super();

        f = frag;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);

        if (f.views.progressBar != null) {
            f.views.progressBar.setProgress(progress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        f.filePathCallback = filePathCallback;
        f.appSettings.chooserOpen = true;
        // Set before the picker starts, because the picker pauses the fragment right away.
        f.isDestroyed = true;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        try {
            Intent chooser = Intent.createChooser(intent, "Image Chooser");
            f.startActivityForResult(chooser, 10000, null);
        } catch (Exception e) {
            // If the picker cannot start, both flags are reset so the next resume reloads
            // normally.
            f.appSettings.chooserOpen = false;
            f.isDestroyed = false;
        }

        // Returning true tells the WebView that this code handles the request through the stored
        // callback.
        return true;
    }
}
