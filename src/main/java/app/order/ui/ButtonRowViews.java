/*
 * Holds public references to the header row's views and buttons; every field starts null, so
 * readers must null-check, as ToggleVisibilityRunnable does for topView and bottomView.
 */
package app.order.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Holder for the header row's views and buttons.
 */
public final class ButtonRowViews {
    /**
     * Shown only while bottomView is hidden.
     */
    public View topView = null;
    public View bottomView = null;
    public RelativeLayout buttonLayout = null;
    public CustImageButton primaryButton = null;
    public ImageButton firstImageButton = null;
    public ImageButton secondImageButton = null;
    public ImageButton thirdImageButton = null;
    public View separatorView = null;
    public TextView captionLabel = null;

    public ButtonRowViews(ButtonRowViewsAccess access) {
    }
}
