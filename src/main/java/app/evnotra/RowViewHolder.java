/*
 * Plain holder for one row's text views and image buttons. All twelve fields start null, and
 * nothing here assigns them.
 */
package app.evnotra;

import android.widget.ImageButton;
import android.widget.TextView;

public class RowViewHolder {
    public ImageButton deleteButton;
    public TextView descriptionText;
    public ImageButton editButton;
    public TextView exchangeText;
    public TextView exerciseText;
    public TextView expiryText;
    public TextView priceText;
    public TextView quantityText;
    public TextView rateText;
    public TextView statusText;
    public TextView subtitle;
    public TextView title;

    public RowViewHolder() {
    }
}
