package app.settings.language;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Views of the system information page: title bar, and a caption and value for the service,
 * server name, OS and device.
 */
public final class SystemInfoViews {
    public RelativeLayout titleBar;
    public ImageView titleImage;
    public TextView titleView;
    public CustImageButton backButton;
    public TextView serviceLabel;
    public TextView serviceValue;
    public TextView serverNameLabel;
    public TextView serverNameValue;
    public TextView osLabel;
    public TextView osValue;
    public TextView deviceLabel;
    public TextView deviceValue;

    public SystemInfoViews(DoneClickListener clickListener) {
    }
}
