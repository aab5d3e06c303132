/*
 * Plain holder for a section header's texts and separators, filled by ConfirmListAdapter; the
 * constructor ignores its task argument.
 */
package app.ticket.equity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class HeaderViews {
    public TextView title;
    public TextView value;
    public TextView unit;
    public View separatorTop;
    public View separatorBottom;
    public ImageView separatorImage;

    public HeaderViews(MarkRefreshedTask task) {
    }
}
