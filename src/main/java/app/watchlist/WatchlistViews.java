/*
 * Holds the watchlist's widget references, filled by WatchlistFragment.onCreateView; any field may
 * be null when its id is absent.
 */
package app.watchlist;

import android.widget.Button;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public final class WatchlistViews
{
    public CustImageButton expandButton;
    public TCTableBaseView tableView;
    public RelativeLayout editModeLayout;
    public Button selectAllButton;
    public Button deleteButton;
}// end of class
