/*
 * Applies the outcome of ImageLoadTask to the screen. When visible is true, it shows the owner's
 * bitmap and hides the unavailable label. When false, it blanks and hides the image and shows the
 * label. A view that is not set is skipped.
 */
package app.chart.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.ColorResources;

public class UpdateImageRunnable implements Runnable {

    public final ChartFragment owner;
    public final boolean visible;

    public UpdateImageRunnable(ChartFragment owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        ImageView imageView = owner.views.chartImage;
        if (imageView != null) {
            if (visible) {
                imageView.setImageBitmap(owner.chartBitmap);
            } else {
                // The transparent resource drops the view's reference to the earlier bitmap, which
                // ImageLoadTask may already have recycled.
                imageView.setImageResource(ColorResources.transparent);
            }
            owner.views.chartImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        TextView textView = owner.views.unavailableLabel;
        if (textView != null) {
            textView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
