/*
 * Holds the four views of one headline row, found after inflation in getRowView.
 */
package app.news.headline;

import android.widget.ImageView;
import android.widget.TextView;

public final class RowViews {
    public ImageView logoImage;
    public TextView dateTimeLabel;
    public TextView categoryLabel;
    public TextView headlineLabel;
}
