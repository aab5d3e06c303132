/*
 * Hides the static chart image with INVISIBLE, so the view keeps its layout space. Nothing happens
 * when the image view is not set.
 */
package app.chart.view;

import android.view.View;
import android.widget.ImageView;

public class HideImageRunnable implements Runnable {
    public final ChartFragment owner;

    public HideImageRunnable(ChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ImageView imageView = owner.views.chartImage;
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
