/*
 * Plain holder for one mini TLog row's container and four text views, which TLogMiniUpdateTask
 * fills with text and styles.
 */
package app.galratix.chart;

import android.widget.LinearLayout;
import android.widget.TextView;

public class TLogMiniViews {
    public LinearLayout container;
    public TextView nameView;
    public TextView priceView;
    public TextView volumeView;
    public TextView rateView;

    public TLogMiniViews() {
    }
}
