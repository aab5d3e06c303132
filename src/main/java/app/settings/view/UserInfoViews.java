/*
 * Plain holder of the widget references for the user info pages. Every field is public and starts
 * null, and nothing in this class assigns it, so each stays null until other code stores the view
 * found in a layout. A row that a layout lacks therefore leaves its fields null, and any reader
 * has to check before use. The class has no methods, and it takes part in no control flow of its
 * own.
 */
package app.settings.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of the user info pages: a caption, value, toggle image and separator for each row
 * (broker, user id, account, service type, auto login, remembered login id and password, change
 * password, screen on, change PIN, PIN period, clear PIN).
 */
public final class UserInfoViews {
    public TextView accountIdCaption = null;
    public ImageView accountIdImage = null;
    public View accountIdSep = null;
    public TextView accountIdValue = null;
    /**
     * The auto login row carries two image fields, autoLoginIcon and autoLoginImage, and two
     * divider fields, autoLoginSep and autoLoginSeparator. The remembered login id and remembered
     * password rows have the same doubled fields. Each of these is a separate reference, and
     * setting one does not set the other.
     */
    public TextView autoLoginCaption = null;
    public ImageView autoLoginIcon = null;
    public ImageView autoLoginImage = null;
    public View autoLoginSep = null;
    public View autoLoginSeparator = null;
    public TextView brokerCaption = null;
    public View brokerSep = null;
    public View brokerSeparator = null;
    public TextView brokerValue = null;
    public TextView changePasswordCaption = null;
    public ImageView changePasswordImage = null;
    public View changePasswordSep = null;
    public TextView changePinCaption = null;
    public ImageView changePinImage = null;
    public View changePinSep = null;
    public TextView clearPinCaption = null;
    public ImageView clearPinImage = null;
    public View clearPinSep = null;
    public TextView pinPeriodCaption = null;
    public ImageView pinPeriodImage = null;
    public View pinPeriodSep = null;
    public TextView pinPeriodValue = null;
    public TextView rememberLoginIdCaption = null;
    public ImageView rememberLoginIdIcon = null;
    public ImageView rememberLoginIdImage = null;
    public View rememberLoginIdSep = null;
    public View rememberLoginIdSeparator = null;
    public TextView rememberPasswordCaption = null;
    public ImageView rememberPasswordIcon = null;
    public ImageView rememberPasswordImage = null;
    public View rememberPasswordSep = null;
    public View rememberPasswordSeparator = null;
    /**
     * rowIcon, rowLabel and rowSeparator, and the sub fields after them, belong to no single named
     * setting, unlike the groups around them.
     */
    public ImageView rowIcon = null;
    public TextView rowLabel = null;
    public View rowSeparator = null;
    public TextView screenOnCaption = null;
    public ImageView screenOnImage = null;
    public View screenOnSep = null;
    public TextView serviceTypeCaption = null;
    public View serviceTypeSep = null;
    public View serviceTypeSeparator = null;
    public TextView serviceTypeValue = null;
    public ImageView subIcon = null;
    public TextView subLabel = null;
    public View subSeparator = null;
    public TextView userIdCaption = null;
    public View userIdSep = null;
    public View userIdSeparator = null;
    public TextView userIdValue = null;
}
