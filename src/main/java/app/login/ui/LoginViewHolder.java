/*
 * Plain holder grouping a login form's inputs, status icon, labels and buttons so code can reach
 * them through one object; every field is public and stays null until assigned.
 */
package app.login.ui;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustImageView;

public final class LoginViewHolder {
    public ViewGroup container;
    public ImageView statusIcon;
    public EditText accountInput;
    public EditText passwordInput;
    public TextView lastUpdated;
    public CustImageView logo;
    public CustImageButton menuButton;
    public CustImageButton refreshButton;
    public CustButton loginButton;
    public CustButton registerButton;
}
