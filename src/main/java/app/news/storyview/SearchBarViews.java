/*
 * Holds references to the search bar's views: two containers, a title, a divider, a horizontal
 * scroll view, a search field, and previous and next buttons. The constructor starts each one as
 * null, so they hold nothing until other code assigns them.
 */
package app.news.storyview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * The class for the views in the search bar. 
 * 
 */
public class SearchBarViews {
    public ViewGroup leftContainer;
    public ViewGroup rightContainer;
    public TextView titleView;
    public View divider;
    public HorizontalScrollView scrollView;
    public CustEditText searchEdit;
    public CustImageButton prevButton;
    public CustImageButton nextButton;
    
    public SearchBarViews(RefreshClickListener listener) {
        leftContainer = null;
        rightContainer = null;
        titleView = null;
        divider = null;
        scrollView = null;
        searchEdit = null;
        nextButton = null;
        prevButton = null;
    }
}
