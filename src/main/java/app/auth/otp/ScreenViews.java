/*
 * Plain holder for the OTP fragment's view references, all null until set; imageView has no
 * initializer and is null by default. UpdateButtonsRunnable reads input, primaryButton,
 * secondaryButton and progressBar, and ToggleImageClickListener reads imageView, each after a null
 * check.
 */
package app.auth.otp;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * List of composite views in this fragment.
 */
public final class ScreenViews {

    public TextView title = null;
    public TextView subtitle = null;
    public TextView hint = null;
    public TextView label = null;
    public CustEditText input = null;

    public CustButton primaryButton = null;
    public CustButton secondaryButton = null;
    public CustButton tertiaryButton = null;
    public CustButton quaternaryButton = null;
    public ProgressBar progressBar = null;
    public RelativeLayout container = null;

    public CustButton footerButton = null;
    public ImageView imageView;
}
