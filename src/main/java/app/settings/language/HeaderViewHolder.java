/*
 * Holds a profile header's title, separator view and separator image, which
 * ProfileAdapter.getHeaderView assigns and ProfileHeaderHolder recolours.
 */
package app.settings.language;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class HeaderViewHolder {
    public TextView titleView;
    public View separatorView;
    public ImageView separatorImage;

    public HeaderViewHolder(IdleTask task)
    {
    }

}
