/*
 * Holds one container ViewGroup; WorkspaceFragment keeps an instance as holder.
 */
package app.ui.bottombar;

import android.view.ViewGroup;

public class ViewHolder {
    public ViewGroup container;
}
