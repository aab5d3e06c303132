package app.login.callbacks;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.NumPadView;

/**
 * The views of the symbol-list page that its tasks and listeners change. Every field starts null
 * and may stay null, so readers check for null first.
 */
public final class ListViews {
    public NumPadView toolbar = null;
    public TextView messageLabel = null;
    public View leftLayout = null;
    public View rightLayout = null;
    /** Shown in edit mode; inactiveView is shown otherwise. */
    public View activeView = null;
    public View inactiveView = null;
    public View contentLayout = null;
    public View editButton = null;
    public View inputField = null;
    public View clearButton = null;
}
