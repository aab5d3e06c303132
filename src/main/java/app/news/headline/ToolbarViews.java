/*
 * Groups the toolbar, title, buttons, empty label, list and text-select views of a headline screen
 * as public fields with no behavior of their own.
 */
package app.news.headline;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public final class ToolbarViews {
    public RelativeLayout toolbar;
    public View compactToolbar;
    public TextView toolbarTitle;
    public CustImageButton backButton;
    public CustImageButton searchButton;
    public CustImageButton shareButton;
    public TextView emptyLabel;
    /**
     * A TCTableBaseView, the type whose loadMoreListener HeadlineAdapter calls when the last row
     * is drawn.
     */
    public TCTableBaseView listView;
    public UCTextSelectView selectView;
}
