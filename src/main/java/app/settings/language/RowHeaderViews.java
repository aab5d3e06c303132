package app.settings.language;

import android.view.View;
import android.widget.TextView;

/** View references for a row with a separator and four labels. */
public final class RowHeaderViews {

    public View separator     = null;
    public TextView caption   = null;
    public TextView label     = null;
    public TextView subtitle  = null;
    public TextView primaryText   = null;
    public TextView secondaryText = null;
    public TextView notation = null;
}
