/*
 * Plain holder of the change-password screen's view references. Every field starts null and stays
 * null until assigned, so the runnables in this package check each view for null before using it.
 */
package app.auth.otp;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * List of composite views in this fragment.
 */
public class FormViews {

    public TextView title = null;
    public TextView subtitle = null;
    public CustEditText firstInput = null;
    public CustEditText secondInput = null;
    public CustEditText thirdInput = null;
    public CustEditText fourthInput = null;
    public CustButton button = null;

    // Helpers
    public ProgressBar progressBar = null;
}
