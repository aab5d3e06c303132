/*
 * Runnable that finishes an image load on a custom image view. It shows the loaded bitmap, or the
 * view's placeholder resource when the bitmap is null. It then makes the image visible, hides the
 * progress bar and sets the view's index back to 0.
 */
package app.base;

import android.graphics.Bitmap;
import android.view.View;

import com.taltelin.mobilecore.customctrl.CustImageView;

public class ImageBitmapTask implements Runnable {
    public final CustImageView imageView;
    public final Bitmap bitmap;

    public ImageBitmapTask(CustImageView ci, Bitmap bm) {
        imageView = ci;
        bitmap = bm;
    }

    @Override
    public void run() {
        if (null != imageView.imageView) {
            if (null != bitmap) {
                imageView.imageView.setImageBitmap(bitmap);
            } else {
                imageView.imageView.setImageResource(imageView.placeholderResId);
            }
        }
        if (null != imageView.imageView) {
            imageView.imageView.setVisibility(View.VISIBLE);
        }
        if (null != imageView.progressBar) {
            imageView.progressBar.setVisibility(View.GONE);
        }

        imageView.index = 0;
    }
}
