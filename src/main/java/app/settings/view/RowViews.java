/*
 * Holds the label, icon and separator of one settings row; each starts null.
 */
package app.settings.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RowViews {

    public TextView label = null;
    public ImageView icon = null;
    public View separator = null;
}
