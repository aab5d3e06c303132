/*
 * Holds the change-password screen's widget references, which ChangePwdFragment.onCreateView
 * fills. A field stays null when its id is not found in the inflated layout.
 */
package app.password.ui;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class ChgPwdViews {

    public CustImageButton backButton;
    public TextView loginIdLabel = null;
    public EditText currPwdEdit = null;
    public EditText newPwdEdit = null;
    public EditText confirmPwdEdit = null;
    public Button confirmButton = null;

    public ChgPwdViews() {}
}
