/*
 * Shows a system-information screen with captions and values for service type, server name, OS
 * version and device type. onCreateView inflates the layout and stores each view in views for the
 * other callbacks. onStatusUpdated sets caption text for the current language, onPrefsUpdated
 * applies theme colours and images, and onResume fills the values from the store's connection
 * state and from account. onViewCreated hooks the back button to a DoneClickListener, and most
 * remaining lifecycle overrides only call the superclass.
 */
package app.settings.language;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.language.Language;
import app.field.CardTier;
import app.field.ConnectionState;
import app.field.DataKey;
import app.field.DeviceType;
import app.field.SettingsMenuItem;
import app.base.SubscriptionRegistry;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public class SystemInfoFragment extends WorkspaceFragment {

    /**
     * View references start null and are filled by onCreateView; onStatusUpdated, onPrefsUpdated
     * and onViewCreated check them for null before use.
     */
    public final SystemInfoViews views = new SystemInfoViews(null);

    @SuppressWarnings("deprecation")
    @Override
    public void onStatusUpdated(Language lang)
    {
        // Only caption labels change with the language here; the value texts are set in onResume.
        TextView titleLable = views.titleView;
        if (titleLable != null)
        {
            String titleText = ValueFormat.getMenuLabel(SettingsMenuItem.SystemInfo);
            titleLable.setText(titleText);
        }
        TextView serviceLabel = views.serviceLabel;
        if (serviceLabel != null)
        {
            String serviceText = StockHelper.getResString(StringRes.LBL_SERVICE_TYPE);
            serviceLabel.setText(serviceText);
        }
        TextView serverNameCaption = views.serverNameLabel;
        if (serverNameCaption != null)
        {
            String serverNameText = StockHelper.getResString(StringRes.LBL_SERVER_NAME);
            serverNameCaption.setText(serverNameText);
        }
        TextView osCaption = views.osLabel;
        if (osCaption != null)
        {
            String osVersionText = StockHelper.getResString(StringRes.LBL_OS_VERSION);
            osCaption.setText(osVersionText);
        }
        TextView deviceCap = views.deviceLabel;
        if (deviceCap != null)
        {
            String deviceText = StockHelper.getResString(StringRes.LBL_DEVICE_TYPE);
            deviceCap.setText(deviceText);
        }
    }
    @SuppressWarnings("deprecation")
    @Override
    public void onPrefsUpdated(CardTier theme)
    {
        // holder.container is the root set in onCreateView; each themed element is null-checked,
        // so views that are not yet inflated are skipped.
        ViewGroup rootView = this.holder.container;
        if (rootView != null)
        {
            int bgAppColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION);
            rootView.setBackgroundColor(bgAppColor);
        }
        RelativeLayout titleView = views.titleBar;
        if (titleView != null)
        {
            int titleResId = StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE);
            titleView.setBackgroundResource(titleResId);
        }
        ImageView titleImage = views.titleImage;
        if (titleImage != null)
        {
            int imgTopResId = StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE_TOP);
            titleImage.setImageResource(imgTopResId);
        }
        ImageButton backButton = views.backButton;
        if (backButton != null)
        {
            int btnBackResKey = ThemeKey.IMG_BTN_BACK;
            int btnBackResId = StockHelper.getThemeResId(btnBackResKey);
            backButton.setImageResource(btnBackResId);
        }
        TextView titleLable = views.titleView;
        if (titleLable != null)
        {
            int txtTopColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TOP);
            titleLable.setTextColor(txtTopColor);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching to container; the returned root is the fragment's view, and
        // each lookup is cached in views for the update callbacks.
        int layoutId = LayoutIds.tc_setting_sys_info_view_ctrl;
        View rootView = inflater.inflate(layoutId, container, false);
        ViewGroup viewGroup = (ViewGroup) rootView;
        this.holder.container = viewGroup;
        TextView titleView = (TextView) rootView.findViewById(ViewIds.lbl_Title);
        views.titleView = titleView;
        ImageView imgTopView = (ImageView) rootView.findViewById(ViewIds.imgTitleTop);
        views.titleImage = imgTopView;
        RelativeLayout titleBar = (RelativeLayout) rootView.findViewById(ViewIds.viewTitle);
        views.titleBar = titleBar;
        // The back button is cast to CustImageButton, so the layout must use that control for
        // btn_Back or the cast throws.
        views.backButton = (CustImageButton)rootView.findViewById(ViewIds.btn_Back);
        views.serviceLabel = (TextView)rootView.findViewById(ViewIds.lblCap_Service);
        views.serviceValue = (TextView)rootView.findViewById(ViewIds.lblVal_Service);
        views.serverNameLabel = (TextView)rootView.findViewById(ViewIds.lblCap_ServerName);
        views.serverNameValue = (TextView)rootView.findViewById(ViewIds.lblVal_ServerName);
        views.osLabel = (TextView)rootView.findViewById(ViewIds.lblCap_OS);
        views.osValue = (TextView)rootView.findViewById(ViewIds.lblVal_OS);
        views.deviceLabel = (TextView)rootView.findViewById(ViewIds.lblCap_Device);
        views.deviceValue = (TextView)rootView.findViewById(ViewIds.lblVal_Device);
        return rootView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onResume()
    {
        super.onResume();
        // Whether connStateD is Connected decides both the server name and the service text.
        Boolean isConnected = store.connStateD == ConnectionState.Connected;
        String serverName;
        // Example: when connected, connectedServerName is shown; otherwise disconnectedServerName
        // is shown.
        if (isConnected)
        {
            serverName = store.connectedServerName;
        }
        else
        {
            serverName = store.disconnectedServerName;
        }

        String serviceText;
        if (isConnected)
        {
            // When connected, the service text is the name ValueFormat gives for the numeric
            // infoPackageId.
            int serviceCode = store.infoPackageId;
            String serviceName = ValueFormat.getComboStrategyName(serviceCode);
            serviceText = serviceName;
        }
        else
        {
            // With no connection the service type is reported as free mode, whatever infoPackageId
            // still holds.
            serviceText = StockHelper.getResString(StringRes.LBL_FREE_MODE);
        }
        // The OS version and device type come from account whatever the connection state.
        String osVersion = account.osVersion;
        DeviceType deviceCode1 = account.detectedSize;
        Boolean isTablet = deviceCode1 == DeviceType.Tablet;
        // Only DeviceType.Tablet gets the tablet label; any other detected size, including null,
        // gets the handset label.
        String deviceText = StockHelper.getResString(isTablet ? StringRes.LBL_DEVICE_TYPE_TABLET : StringRes.LBL_DEVICE_TYPE_HANDSET);
        // All four strings are computed first and then applied through setTextAsync.
        setTextAsync(views.serviceValue, serviceText);
        setTextAsync(views.serverNameValue, serverName);
        setTextAsync(views.osValue, osVersion);
        setTextAsync(views.deviceValue, deviceText);
    }

    /**
     * This override and the three after it only delegate to the superclass.
     */
    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // onViewCreated runs after onCreateView, so the back button has already been looked up; if
        // the layout lacks it, no listener is set.
        ImageButton backButton = views.backButton;
        if (backButton != null)
        {
            DoneClickListener listener = new DoneClickListener(this);
            views.backButton.setOnClickListener(listener);
        }
    }

    @Override
    public void onItemClicked(SubscriptionRegistry dataSync, DataKey appData)
    {
        super.onItemClicked(dataSync, appData);
    }

    /**
     * The remaining lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }
}
