/*
 * Holds references to the views of one cash-transfer detail screen, from the scroll view and
 * toolbar buttons to the loading overlay, progress bar and fragment container. It has no behaviour
 * of its own, and every field starts null, so code that reads a view must allow for it not yet
 * being assigned.
 */
package app.cashtransfer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.VScrollView;

public final class DetailViews {

    public View contentView = null;
    public View loadingView = null;
    public VScrollView scrollView = null;
    public Button backButton = null;
    public ImageButton helpButton = null;
    public Button saveButton = null;
    public RelativeLayout bottomBar = null;
    public View divider = null;
    public TextView titleText = null;
    public ImageView iconView = null;
    public RelativeLayout overlayLayout = null;
    public ProgressBar progressBar = null;
    public FrameLayout fragmentContainer = null;
    public CustImageButton nextButton = null;
}
