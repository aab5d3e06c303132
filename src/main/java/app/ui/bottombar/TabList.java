/*
 * Holds a TabBar's tab views in a list indexed by tab position.
 */
package app.ui.bottombar;

import android.widget.TextView;

import java.util.ArrayList;

public class TabList {
    public ArrayList items = new ArrayList<TextView>();

    public TabList(TabBar context, WorkspaceTitleUpdater container) {

    }
}
