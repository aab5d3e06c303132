package app.news.headline;

import android.widget.ImageView;

/**
 * Sets a row's logo image on the UI thread; null image views are skipped.
 */
public class RowImageRunnable implements Runnable {
    public final HeadlineRowHolder holder;
    public final int imageRes;

    @Override
    public void run() {
        ImageView logoImage = holder.rowViews.logoImage;
        if (logoImage != null) {
            logoImage.setImageResource(imageRes);
        }
    }

    /**
     * Initializes a new instance of the RowImageRunnable class.
     * @param h Row holder
     * @param ir Resource Id of the logo image
     */
    public RowImageRunnable(HeadlineRowHolder h, int ir) {
        holder = h;
        imageRes = ir;
    }
}
