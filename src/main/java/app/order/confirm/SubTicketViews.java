/*
 * Holds the header views that SubTicketFragment finds in onCreateView; each stays null until then,
 * or if the layout lacks it. The constructor argument is unused.
 */
package app.order.confirm;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class SubTicketViews {
    public ImageView indexTypeImage;
    public TextView symbolLabel;
    public TextView exchangeLabel;
    public Button backButton;
    public ImageButton addToMyQuoteButton;
    public ImageView myQuoteImage;

    public SubTicketViews(SubmitClickListener submitClickListener) {
    }
}
