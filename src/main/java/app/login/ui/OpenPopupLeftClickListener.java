/*
 * Click handler that calls showDialog with the layout scheme's cached news URL, the tapped view
 * and Direction.Left.
 */
package app.login.ui;

import android.view.View;

import app.ui.widget.dialog.Direction;

public class OpenPopupLeftClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public OpenPopupLeftClickListener(LoginFragment Fragment) {
        fragment = Fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDialog(fragment.layoutScheme.cachedNewsUrl(), v, Direction.Left);
    }

}
