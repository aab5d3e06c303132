package app.news.headline;

import android.widget.ImageView;

/**
 * Sets the detail screen's logo image on the UI thread; it carries the resource id chosen at bind
 * time.
 */
public class SetImageRunnable implements Runnable {
    public final NewsContentFragment host;
    public final int imageRes;

    @Override
    public void run() {
        //Applies the image specified
        ImageView logoImage = host.views.logoImage;
        // The view may not be inflated yet or may already be released, so a null view is skipped
        // silently.
        if (logoImage != null) {
            logoImage.setImageResource(imageRes);
        }
    }

    /**
     * Initializes a new instance of the SetImageRunnable class.
     * @param h Host instance
     * @param ir Resource Id of the logo image
     */
    public SetImageRunnable(NewsContentFragment h, int ir) {
        host = h;
        imageRes = ir;
    }
}
