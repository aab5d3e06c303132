/*
 * Holds one mutable ViewGroup reference, which may be null.
 */
package app.ui.bottombar;

import android.view.ViewGroup;

public class ContainerHolder {
    public ViewGroup container;
}
