package app.auth.otp;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

/**
 * View references for GalraTixPanel. Any of them may be null.
 */
public class ViewHolder {
    public TextView timeText;
    public Button firstButton;
    public Button secondButton;
    public RelativeLayout container;
    public UCGalraTixView galraTix;
    public View separator;
}
