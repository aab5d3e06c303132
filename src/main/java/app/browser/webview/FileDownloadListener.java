/*
 * Handles downloads the page starts. It hides the progress bar, then only for MIME types ending in
 * PDF or CSV it queues a DownloadManager request with the page's cookies into the public Downloads
 * folder. Other types are ignored, and a failed request is logged and shown as a short toast.
 */
package app.browser.webview;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.widget.Toast;

import app.compat.StringUtils;

import java.util.Locale;

public class FileDownloadListener implements DownloadListener {
    private final BrowserFragment f;

    public FileDownloadListener(BrowserFragment frag) {
        f = frag;
    }

    @Override
    public void onDownloadStart(String url, String useragent, String disposition, String mime, long len) {
        if (f.views.progressBar != null) {
            f.views.progressBar.setVisibility(View.INVISIBLE);
        }

        // Example: "application/pdf" becomes "APPLICATION/PDF", passes the check, and its suffix
        // "PDF" gives the filename "EService.PDF".
        String temp = StringUtils.isEmpty(mime) ? null : mime.toUpperCase(Locale.US);
        if (temp != null && temp.contains("/") && (temp.endsWith("PDF") || temp.endsWith("CSV"))) {
            String filename = null;
            // The web view's cookies for this URL are copied onto the request so the download
            // carries the same session as the page.
            String cookies = CookieManager.getInstance().getCookie(url);

            temp = temp.substring(temp.lastIndexOf('/') + 1);
            filename = String.format(Locale.US, "EService.%s", temp);

            try {
                DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));

                if (!StringUtils.isEmpty(cookies)) {
                    req.addRequestHeader("Cookie", cookies);
                }
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

                // If the fragment is detached, getActivity is null and the exception lands in the
                // catch, which logs it and skips the toast.
                DownloadManager manager = (DownloadManager)f.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(req);
            } catch (Exception e) {
                Log.e("FileDownloadListener", "Download request failed", e);
                Context ctx = f.getActivity();
                if (ctx != null) {
                    Toast.makeText(ctx, "Download failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
