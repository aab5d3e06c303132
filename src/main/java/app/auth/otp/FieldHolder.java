/*
 * Mutable holder for the code and password inputs, progress bar and submit button, each null until
 * assigned.
 */
package app.auth.otp;

import android.widget.ProgressBar;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Holds references to the UI controls
 */

public class FieldHolder {
    public CustEditText codeInput = null;
    public CustEditText passwordInput = null;
    public ProgressBar progressBar = null;
    public CustButton submitButton = null;
}
