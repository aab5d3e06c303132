/*
 * Two callbacks, each given a FrameLayout holder and a Boolean flag.
 */
package app.ui.anim;

import android.widget.FrameLayout;

public interface VisibilityListener
{
    void onVisibilityChanged(FrameLayout holder, Boolean bool);

    void onVisibilityRequested(FrameLayout holder, Boolean bool);
}
