/*
 * Holds the meter view and its three labels. GalraTixFragment.onCreateView fills them, and they
 * stay null before that.
 */
package app.settings.view;

import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

public class GalraTixViews {
   public UCGalraTixView meter;
   public TextView remarkTitle;
   public TextView remark;
   public TextView exceedLimit;
}
