/*
 * Runs a profile and settings screen: it inflates a title bar, back button and table, and binds
 * the table back to itself so row actions land in bindFooter. Group 0 holds two account rows. Each
 * row asks for logout confirmation when connected, or otherwise requests a login page. In other
 * groups the row position indexes menuItems, and the chosen item toggles a session or app setting,
 * opens an overlay fragment, or shares gzip-compressed log files through an email chooser. onStart
 * subscribes to refreshKeys, starts a one-second timer and rebuilds the menu, and onStop undoes
 * the timer and the subscription, so the two must stay paired. Overlays opened here report back
 * through onAction, which closes them and reloads the menu.
 */
package app.settings.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import app.cache.request.RequestBase;
import app.common.FileUtils;
import app.common.language.Language;
import app.config.SessionState;
import app.config.loader.MessageDialogs;
import app.base.SubscriptionRegistry;
import app.field.ConnectionState;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.PageId;
import app.field.PanelLayout;
import app.field.ScreenMode;
import app.field.SettingsMenuItem;
import app.field.CardTier;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.logging.AppenderRegistry;
import app.model2.Market;
import app.table.view.SectionCallback;
import app.table.view.TextAreaFragment;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.ActionListener;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceCallbacks;
import app.ui.bottombar.SettingItem;
import app.ui.bottombar.WorkspaceFragment;

import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.zip.GZIPOutputStream;

public class ProfileFragment extends WatchlistFragment implements SectionCallback, ActionListener, WorkspaceCallbacks {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Filled by onCreateView; its views stay null until then, which is why later methods
     * null-check them before use.
     */
    public final ToolbarViews views = new ToolbarViews();
    /**
     * Ordered rows for groups other than 0: bindFooter uses the row position directly as an index
     * here, so the order set in buildMenuItems decides what each row does.
     */
    public final ArrayList<SettingsMenuItem> menuItems;
    /**
     * Keys subscribed in onStart; onItemClicked reloads the menu only for a change to one of these
     * keys.
     */
    public final ArrayList<DataKey> refreshKeys;

    /**
     * Created in onViewCreated, and only when the table view was found in the layout.
     */
    public ProfileAdapter adapter = null;
    /**
     * Non-null only between onStart and onStop.
     */
    public Timer refreshTimer = null;

    public ProfileFragment() {
        super();
        // Must exist before buildMenuItems, which locks on and clears this list; buildMenuItems
        // also reads appSettings and infoSession, so those must already be usable when the
        // constructor runs.
        menuItems = new ArrayList<>();

        buildMenuItems();
        refreshKeys = new ArrayList<>();
        synchronized (refreshKeys) {
            if (refreshKeys.size() > 0) {
                refreshKeys.clear();
            }

            // Eight keys in all, covering the display toggles and the four connection and request
            // states that can change which menu rows appear.
            refreshKeys.add(DataKey.IsUpDownColor);
            refreshKeys.add(DataKey.IsNeedConfirmOrder);
            refreshKeys.add(DataKey.IsNeedBiometric);
            refreshKeys.add(DataKey.TradeReqStatus);
            refreshKeys.add(DataKey.TradeConnStatus);
            refreshKeys.add(DataKey.G2FFConnStatus);
            refreshKeys.add(DataKey.InfoConnStatus);
            refreshKeys.add(DataKey.FreeInfoConnStatus);
        }
    }

    @Override
    public void bindHeader(View p_Row, int p_Group, int p_Pos) {

    }

    @Override
    public void bindItem(View p_Row, int p_Group, int p_Pos, DataKey p_Key, int column) {

    }

    @Override
    public void bindFooter(View p_Row, int p_Group, int p_Pos) {
        // Group 0 maps position 0 to the equity account and position 1 to the derivatives account;
        // other positions there do nothing.
        if (p_Group == 0) {
            switch (p_Pos) {
                case 0: {
                    // Confirmation is offered only when token credentials exist and connStateB is
                    // Connected; any other combination, including connected without credentials,
                    // opens the equity login page instead.
                    if (infoSession.hasTokenCredentials() && infoSession.connStateB == ConnectionState.Connected) {
                        CancelClickListener listener = new CancelClickListener(this);
                        MessageDialogs.showCancelableDialog(StockHelper.getResString(StringRes.LBL_ACCOUNT_EQUITY),
                                StockHelper.getResString(StringRes.MSG_LOGOUT_CONFIRM), listener);
                    } else {
                        sendPageRequest(PageId.LoginEquity, null);
                    }
                    break;
                }
                case 1: {
                    // Same pattern for derivatives, gated on user credentials and connStateC, with
                    // a ResetClickListener handling the confirmation.
                    if (infoSession.hasUserCredentials() && infoSession.connStateC == ConnectionState.Connected) {
                        ResetClickListener listener = new ResetClickListener(this);
                        MessageDialogs.showCancelableDialog(StockHelper.getResString(StringRes.LBL_ACCOUNT_DERIVATIVES),
                                StockHelper.getResString(StringRes.MSG_LOGOUT_CONFIRM), listener);
                    } else {
                        sendPageRequest(PageId.LoginDerivatives, null);
                    }
                    break;
                }
            }
            // Returning here keeps account rows out of the menu dispatch below, and no settings
            // are saved for them.
            return;
        }

        // A position past the end maps to None, which hits default and returns; for example, with
        // Biometric absent the list has 7 items, so position 7 becomes None.
        SettingsMenuItem item = p_Pos < menuItems.size() ? menuItems.get(p_Pos) : SettingsMenuItem.None;
        WorkspaceFragment listener;
        boolean switch_state;
        // Cases that break fall through to saveState at the end, while overlay, disclaimer and
        // report cases return early, so only the three toggles are persisted here.
        switch (item) {
            case UpDown:
                switch_state = !appSettings.animationsEnabled;
                if (switch_state != appSettings.animationsEnabled) {
                    appSettings.animationsEnabled = switch_state;
                    // Subscribers to IsUpDownColor are told after each flip so dependent views can
                    // redraw.
                    appSettings.notifySubscribers(DataKey.IsUpDownColor);
                }
                break;
            case Theme:
                listener = new ThemeFragment();
                // Pointing the overlay's listener at this fragment is what routes its result back
                // into onAction.
                listener.listener = this;
                showOverlay(listener);
                return;
            case ConfirmOrder:
                switch_state = !infoSession.reserved5;
                if (switch_state != infoSession.reserved5) {
                    infoSession.reserved5 = switch_state;
                    infoSession.notifySubscribers(DataKey.IsNeedConfirmOrder);
                }
                break;
            case Biometric:
                // Only turning the option on runs the device check; turning it off skips straight
                // to clearing the stored credentials.
                switch_state = !infoSession.needBiometric;
                if (switch_state) {
                    boolean canUseBiometric = true;
                    Context context = activity;
                    int status;
                    // On API 29 and later BiometricManager.canAuthenticate is used, where 0 means
                    // success; older devices derive an equivalent code from
                    // FingerprintManagerCompat, and any nonzero status blocks enabling.
                    if (Build.VERSION.SDK_INT >= 29) {
                        BiometricManager biometricManager = context.getSystemService(BiometricManager.class);
                        status = biometricManager.canAuthenticate();
                    } else {
                        // 12: no hardware, 11: nothing enrolled
                        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
                        status = !fingerprintManager.isHardwareDetected() ? 12
                                : !fingerprintManager.hasEnrolledFingerprints() ? 11 : 0;
                    }
                    if (status != 0) {
                        canUseBiometric = false;
                    }
                    if (!canUseBiometric) {
                        MessageDialogs.showMessageSimple(StockHelper.getResString(StringRes.LBL_BIOMETRIC_NOT_REG));
                    }
                    // When the check fails, switch_state ends false, so the credentials below are
                    // cleared and the flag stays or becomes off after the message is shown.
                    switch_state &= canUseBiometric;
                }
                // Token and secret are copied from the login values when enabling and set to null
                // otherwise; this runs before the change test, so it happens even when
                // needBiometric is already at that value.
                infoSession.biometricToken = switch_state ? infoSession.loginToken : null;
                infoSession.biometricSecret = switch_state ? infoSession.loginSecret : null;
                // Notification is sent only on a real change: enabling from false notifies, but a
                // failed check while already false does not.
                if (infoSession.needBiometric != switch_state) {
                    infoSession.needBiometric = switch_state;
                    infoSession.notifySubscribers(DataKey.IsNeedBiometric);
                }
                break;
            case Language:
                listener = new LanguageSettingsFragment();
                listener.listener = this;
                showOverlay(listener);
                return;
            case Disclaimer:
                // The factory result is cast to TextAreaFragment, so DeepLinkTarget.TextArea must
                // produce that type; the title falls back to an empty string when the menu label
                // is null.
                TextAreaFragment frag = (TextAreaFragment) app.themeManager.createFragment(DeepLinkTarget.TextArea, ScreenMode.None, false);
                frag.listener = this;
                String menuLabel = ValueFormat.getMenuLabel(item);
                frag.titleText = menuLabel != null ? menuLabel : "";
                frag.updateTextView(frag.titleViews.titleView, frag.titleText);
                frag.updateTextView(frag.titleViews.textView, frag.contentText);
                // Content comes from the quote cache entry keyed by the configured disclaimer key.
                frag.onPopoverArgs(infoSession.quoteCache.get(appSettings.disclaimerKey));
                showOverlay(frag);
                return;
            case SystemInfo:
                listener = new SystemInfoFragment();
                listener.listener = this;
                showOverlay(listener);
                return;
            case Report:
                BaseApplication app2 = app;
                // Without a current screen the report is skipped entirely, and nothing is saved.
                if (app2.currentScreen == null) {
                    return;
                }
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ", Locale.US);
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("vnd.android.cursor.dir/email");
                String to = app2.sessionSettings.getReportEmail();
                String account = !StringUtils.isNullOrEmpty(app2.session.accountId) ? app2.session.accountId : "-";
                // Example subject with account missing: "[Name][1.2-A][client]
                // log:-(<timestamp>)"; the account falls back to "-" when null or empty, and
                // Locale.US keeps digits and the date pattern stable.
                String subject = String.format(Locale.US, "[%s][%s-A][%s] log:%s(%s)",
                        app2.appState.appName, app2.appState.appVersion, app2.session.clientId, account, df.format(StringUtils.now()));
                String text = "";
                // The raw list is cast element by element to File in the loop below.
                ArrayList logs = AppenderRegistry.getLogFiles();

                GZIPOutputStream gos;
                ByteArrayOutputStream baos;
                byte[] logBuffer;
                byte[] zipBuffer;
                ArrayList<Uri> uris = new ArrayList();
                File tmpFile = null;
                FileOutputStream fos;

                // For each log file: read its bytes, gzip them in memory, write a sibling file
                // named with the "_XYZ" suffix holding the header and then the compressed data,
                // and add a FileProvider URI for it.
                for (File file : (ArrayList<File>) logs) {
                    String name = file.getName();
                    // G2FF logs are attached only when enabled
                    if (app2.dataSync.g2ffLogEnabled || !name.contains("G2FF")) {
                        try {
                            zipBuffer = FileUtils.readBytes(file.getPath());
                            baos = null;
                            // A null or empty read gives logBuffer null, and no attachment is made
                            // for that file.
                            if (zipBuffer != null && zipBuffer.length > 0) {
                                baos = new ByteArrayOutputStream(zipBuffer.length);
                                gos = new GZIPOutputStream(baos);
                                gos.write(zipBuffer);
                                // The gzip stream must be closed before toByteArray so the gzip
                                // trailer is written into the buffer.
                                gos.close();
                                logBuffer = baos.toByteArray();
                                baos.close();
                            } else {
                                logBuffer = null;
                            }

                            // file header written before the compressed log
                            zipBuffer = new byte[]{'A', 'F', 'E'};
                            String filename = String.format(Locale.US, "%s_XYZ", name);
                            if (logBuffer != null) {
                                String parentPath = file.getParent();
                                tmpFile = new File(parentPath, filename);
                                try {
                                    // An existing file of that name is reused; FileOutputStream
                                    // truncates it, so each report overwrites the previous
                                    // compressed copy.
                                    if (!tmpFile.exists()) {
                                        tmpFile.createNewFile();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                fos = null;
                                try {
                                    fos = new FileOutputStream(tmpFile);
                                    fos.write(zipBuffer);
                                    fos.write(logBuffer);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The authority is the package name plus ".provider";
                                // getUriForFile throws if the file lies outside the provider's
                                // configured paths, and the outer catch then skips just that file.
                                String provider = String.format(Locale.US, "%s.provider", app2.appState.packageName);
                                uris.add(FileProvider.getUriForFile(BaseApplication.appContext, provider, tmpFile));
                            }
                        } catch (Exception e) {
                            // Any failure drops only the current file; the loop goes on with the
                            // rest.
                            e.printStackTrace();
                        }
                    }
                }

                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // The URI list may be empty, in which case the email is offered without
                // attachments.
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                try {
                    Activity curAct = BaseApplication.currentActivity;
                    // The chooser is launched from the application's current activity, not from
                    // this fragment.
                    curAct.startActivity(Intent.createChooser(intent, "Send email..."));
                } catch (Exception e) {
                    // no activity can handle the chooser
                }
                return;
            default:
                return;
        }

        // Reached only by the UpDown, ConfirmOrder and Biometric cases.
        app.appInfo.saveState();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (views.backButton != null) {
            views.backButton.setOnClickListener(new BackClickListener(this));
        }
        // Setting the callback is what makes the table call bindHeader, bindItem and bindFooter on
        // this fragment; the adapter wraps the table's list view.
        if (views.tableView != null) {
            views.tableView.callback = this;
            adapter = new ProfileAdapter(activity, views.tableView.viewHolder.listView);
            views.tableView.setAdapter(adapter);
        }
    }

    @Override
    public void onLanguageChanged(Language language) {
        updateTitleWidth();
        if (views.titleText != null) {
            views.titleText.setText(StockHelper.getResString(StringRes.LBL_PROFILE));
        }
        // Not null-checked, so this relies on the table view having been found in onCreateView.
        views.tableView.notifyAdapterChanged();
    }

    @Override
    public void onThemeChanged(CardTier tier) {
        super.onThemeChanged(tier);
        // Each themed view is null-checked because this can run before or without a full inflate.
        if (layout.rootView != null) {
            layout.rootView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));
        }
        if (views.titleLayout != null) {
            views.titleLayout.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE));
        }
        if (views.titleImage != null) {
            views.titleImage.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE_TOP));
        }
        if (views.backButton != null) {
            views.backButton.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BTN_BACK));
        }
        if (views.titleText != null) {
            views.titleText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TOP));
        }
        views.tableView.notifyAdapterChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the container attaches the view later; the root is cast to
        // ViewGroup, so the layout's root element must be one.
        View view = inflater.inflate(LayoutIds.user_profile_view_ctrl, container, false);
        layout.rootView = (ViewGroup) view;
        views.titleText = view.findViewById(ViewIds.lbl_Title);
        views.subtitle = view.findViewById(ViewIds.lbl_Version);
        views.titleImage = view.findViewById(ViewIds.imgTitleTop);
        views.titleLayout = view.findViewById(ViewIds.viewTitle);
        views.backButton = (CustImageButton) view.findViewById(ViewIds.btn_Back);
        views.tableView = (TCTableBaseView) view.findViewById(ViewIds.view_TableContent);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Stored for use as the Context in the biometric check and the adapter constructor.
            activity = (Activity) context;
        }
    }

    @Override
    public void addPanel(FrameLayout panel, int gravity) {

    }

    @Override
    public void onTradeEvent(PanelLayout layout, DeepLinkTarget target, ScreenMode mode, String widgetId) {

    }

    public final void updateVersionLabel() {
        Market market = infoSession.getStock("SI_InfoSCSFree");
        if (market != null) {
            ValueFormat.formatDate(QuoteField.Time, market.srvTime);
        }

        // the selected server version is not part of the shown label
        String version;
        if (infoSession.connStateD.equals(ConnectionState.Connected)) {
            version = infoSession.serverVersion;
        } else {
            version = infoSession.fallbackVersion;
        }
        // Example: with label "Version" and appVersion "3.1", the subtitle reads "Version: 3.1".
        version = String.format(Locale.US, "%s: %s%s", StockHelper.getResString(StringRes.LBL_APP_VERSION), appSettings.appVersion, "");
        updateTextView(views.subtitle, version);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so the subtitle follows the current language and version.
        updateVersionLabel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard stops a second timer from being scheduled; the task first runs immediately and
        // then every 1000 ms.
        infoSession.subscribeAll(this, refreshKeys);
        if (refreshTimer == null) {
            (refreshTimer = new Timer("TimerEvent_Second")).schedule(new RefreshTimerTask(this), 0L, 1000L);
        }
        // Rebuilding here picks up connection changes that happened while stopped, which can add
        // or remove the Biometric row.
        reloadItems();
    }

    @Override
    public void onStop() {
        // A cancelled java.util.Timer cannot schedule again, so it is set to null and onStart
        // creates a fresh one.
        Timer timer = refreshTimer;
        if (timer != null) {
            timer.cancel();
            refreshTimer = null;
        }
        infoSession.removeSubscriber(this);
        super.onStop();
    }

    @Override
    public void onZoomRequested() {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMenuRequested() {

    }

    /**
     * Seven rows always appear; Biometric is inserted third only when biometricAvailable is set
     * and either connStateB or connStateC is Connected, which shifts every later row down by one.
     */
    public final void buildMenuItems() {
        synchronized (menuItems) {
            menuItems.clear();

            menuItems.add(SettingsMenuItem.UpDown);
            menuItems.add(SettingsMenuItem.ConfirmOrder);
            if (appSettings.biometricAvailable && (infoSession.connStateB.equals(ConnectionState.Connected) ||
                    infoSession.connStateC.equals(ConnectionState.Connected))) {
                menuItems.add(SettingsMenuItem.Biometric);
            }
            menuItems.add(SettingsMenuItem.Language);
            menuItems.add(SettingsMenuItem.Theme);
            menuItems.add(SettingsMenuItem.Disclaimer);
            menuItems.add(SettingsMenuItem.SystemInfo);
            menuItems.add(SettingsMenuItem.Report);
        }
    }

    /**
     * The list is rebuilt on the calling thread, and SaveSettingsTask is then posted to the UI
     * thread of the current activity.
     */
    public final void reloadItems() {
        buildMenuItems();
        SaveSettingsTask task = new SaveSettingsTask(this);
        StockHelper.runOnUiThread(task, BaseApplication.currentActivity);
    }

    @Override
    public void onSizeChanged(WatchlistFragment fragment, int i, boolean z) {

    }

    @Override
    public void onVisibilityChanged(WatchlistFragment fragment, boolean isVisible) {
        // Any visibility change closes an open overlay.
        hideOverlay();
    }

    @Override
    public void onAction(WorkspaceFragment fragment, SettingItem event) {
        // Only the SettingItem at ordinal 9 closes the overlay and reloads; reordering that enum's
        // constants would change which event does this.
        if (event.ordinal() == 9) {
            hideOverlay();
            reloadItems();
        }
    }

    @Override
    public void onDataReady() {

    }

    @Override
    public void onRestoreRequested() {

    }

    @Override
    public void onItemClicked(SubscriptionRegistry model, DataKey key) {
        super.onItemClicked(model, key);
        // Reloads only for changes raised by a SessionState and only for keys in refreshKeys.
        if (model != null && model instanceof SessionState && refreshKeys.contains(key)) {
            reloadItems();
        }
    }

    @Override
    public void setPanel(FrameLayout panel, int p_Box, int gravity, Boolean show) {

    }

    @Override
    public void onClear() {

    }

    @Override
    public void onDateChanged(WatchlistFragment fragment, Date date, boolean isFinal) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onOrderUpdated(WatchlistFragment fragment, PageId pageId, RequestBase requestBase) {

    }
}
