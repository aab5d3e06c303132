/*
 * Holds the theme screen's title bar, title image, title text, back button and table view.
 * ThemeFragment.onCreateView assigns each field, and its other callbacks read them.
 */
package app.settings.language;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public final class ThemeViewHolder {
    public RelativeLayout titleBar;
    public TCTableBaseView tableView;
    public ImageView titleImage;
    public TextView titleView;
    public CustImageButton backButton;

    public ThemeViewHolder(ThemeBackClickListener clickListener)
    {
    }

}
