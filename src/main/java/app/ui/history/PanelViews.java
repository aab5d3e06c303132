/*
 * Groups one panel's header, body and footer views in public fields that callers assign and read;
 * the class itself sets none of them.
 */
package app.ui.history;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View holder for a panel.
 */
public final class PanelViews {

    public RelativeLayout headerLayout;
    public View iconView;
    public TextView titleText;
    public TextView subtitleText;
    public TextView valueText;
    public TextView labelText;
    public RelativeLayout bodyLayout;
    public View dividerView;
    public Button button;
    public TextView counterText;
    public TextView statusText;
    public RelativeLayout footerLayout;
    public View spacerView;

    public PanelViews(OpenListener listener) {
    }
}
