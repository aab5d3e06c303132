package app.ui.bottombar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * View references for the workspace title bar and its containers; any of them may be null.
 */
public class TitleBarViews {
    public ViewGroup titleBar;
    public ViewGroup fallbackContainer;
    public ViewGroup primaryContainer;
    public View leftTitle;
    public View centerTitle;
    public TextView rightTitle;
    public ImageButton leftButton;
    public ImageButton rightButton;
    /** The page's own root view, kept by the page under the name it uses. */
    public ViewGroup rootView;
    public ViewGroup root;
    public ViewGroup container;
    public ViewGroup content;
    public ViewGroup contentView;
    public ViewGroup owner;
}
