/*
 * Plain holder for the caption, input, switch-icon and separator views of a DemoModeFragment. Each
 * field starts null until it is assigned, and the tasks and listeners that read the holder check
 * each view before use.
 */
package app.settings.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class SettingsViewHolder {

    public EditText userIdInput;

    public EditText serviceTypeInput;

    public TextView userIdCaption;

    public TextView serviceTypeCaption;

    public TextView autoLoginCaption;

    public TextView rememberLoginIdCaption;

    public ImageView autoLoginIcon;

    public ImageView rememberLoginIdIcon;

    public View brokerSeparator;

    public View userIdSeparator;

    public View serviceTypeSeparator;

    public View autoLoginSeparator;

    public SettingsViewHolder() {
    }
}
