/*
 * Runnable that puts a custom image view into its loading look by hiding the image and showing the
 * progress bar. ImageBitmapTask undoes both steps.
 */
package app.base;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustImageView;

public class ImageLoadingTask implements Runnable {
    public final CustImageView imageView;

    public ImageLoadingTask(CustImageView ci) {
        imageView = ci;
    }

    @Override
    public void run() {
        if (null != imageView.imageView) {
            imageView.imageView.setVisibility(View.GONE);
        }
        if (null != imageView.progressBar && imageView.progressBar.getVisibility() != View.VISIBLE) {
            imageView.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
