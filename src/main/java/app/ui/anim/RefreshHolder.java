/*
 * Holder pairing a SwipeRefreshLayout with a container layout; both stay null until assigned.
 */
package app.ui.anim;

import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshHolder
{
    public SwipeRefreshLayout refreshLayout = null;
    public RelativeLayout container = null;
}
