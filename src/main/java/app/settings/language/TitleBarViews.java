package app.settings.language;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

/** View references for the title bar and the table of the language settings screen. */
public final class TitleBarViews {

    /** Root layout of the title bar. */
    public RelativeLayout titleLayout = null;
    /** Image on top of the title bar. */
    public ImageView titleImage       = null;
    /** Title label. */
    public TextView titleText         = null;
    /** Table listing the languages. */
    public TCTableBaseView tableView  = null;
    /** Back button. */
    public CustImageButton backButton      = null;
}
