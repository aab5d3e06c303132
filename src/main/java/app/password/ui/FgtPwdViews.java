/*
 * Holds the forgot-password screen's widget references, including the title, separator and remark
 * views that are restyled on theme and language changes. ForgotPwdFragment.onCreateView fills
 * them, and any id missing from the layout leaves its field null.
 */
package app.password.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class FgtPwdViews {

    public CustImageButton backButton;
    public ImageView titleBg = null;
    public View separator = null;
    public ImageView titleImage = null;
    public TextView titleView = null;
    public TextView remarkView = null;
    public EditText loginIdEdit = null;
    public EditText emailEdit = null;
    public EditText ssidEdit = null;
    public Button confirmButton = null;

    public FgtPwdViews() {
    }
}
