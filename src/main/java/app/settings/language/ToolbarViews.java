package app.settings.language;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

/** View references for a title bar with two labels, a back button and a table. */
public final class ToolbarViews {
    /** Root layout of the title bar. */
    public RelativeLayout titleLayout = null;
    /** Image on top of the title bar. */
    public ImageView titleImage       = null;
    /** Title label. */
    public TextView titleText         = null;
    /** Secondary label. */
    public TextView subtitle          = null;
    /** Table of the screen. */
    public TCTableBaseView tableView          = null;
    /** Back button. */
    public CustImageButton backButton          = null;
}
