/*
 * Downloads a bitmap from a URL on a background thread. Back on the main thread, it replaces the
 * owner's chart bitmap and schedules UpdateImageRunnable to show the image or the unavailable
 * label. It then hides the overlay and clears the refreshing flag.
 */
package app.chart.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import app.format.StockHelper;
import app.ui.BaseApplication;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/*
 *This class implement Async task to load Chart in background thread.
 *
 * */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    /**
     * A weak reference, so the pending task does not keep the image view alive.
     */
    public final WeakReference<ImageView> imageRef;

    public final ChartFragment owner;

    public ImageLoadTask(ChartFragment owner, ImageView imageView) {
        this.owner = owner;
        this.imageRef = imageView != null ? new WeakReference<>(imageView) : null;
    }

    @Override
    public Bitmap doInBackground(String... params) {
        Bitmap result = null;
        // Only params[0] is read, and null params give a null result. An empty array throws inside
        // the try and also ends with null.
        if (params != null) {
            InputStream input = null;
            try {
                URL url = new URL(params[0]);
                input = url.openStream();
                result = BitmapFactory.decodeStream(input);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception ex2) {
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(Bitmap result) {
        boolean visible = false;
        // With no image reference, the owner's bitmap is left untouched, but the overlay and
        // refreshing flag are still reset below.
        if (this.imageRef != null) {
            ImageView imageView = this.imageRef.get();
            // The old bitmap is recycled even when the download failed. A failed load therefore
            // leaves chartBitmap null and visible false.
            if (owner.chartBitmap != null) {
                owner.chartBitmap.recycle();
                owner.chartBitmap = null;
            }
            if (result != null) {
                owner.chartBitmap = result;
            }
            visible = owner.chartBitmap != null;
            StockHelper.runOnUiThread(new UpdateImageRunnable(owner, visible), BaseApplication.currentActivity);
        }
        // This runs on success and on failure alike, so a refresh never stays marked as running.
        owner.setOverlayVisible(false);

        owner.refreshing = false;
    }

}
