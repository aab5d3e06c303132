/*
 * Holder for a row's layout, text, image, title and back-button views. The fields start null, and
 * the constructor does not keep its listener argument.
 */
package app.table.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class RowViewHolder {
    public RelativeLayout layout;
    public TextView textView;
    public ImageView imageView;
    public TextView titleView;
    public CustImageButton backButton;

    public RowViewHolder(RetryClickListener retryClickListener) {
    }
}
