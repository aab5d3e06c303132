/*
 * Splash timer step that decides when to leave the splash screen for RootActivity. While a list
 * dialog exists it does nothing. Otherwise it requests storage write permission with code 200 on
 * each tick until permissionRequested is set, which happens here only when the permission is
 * already held. Next it waits for connStateG to be Connected and compares the installed version
 * with the minimum and latest versions, showing an upgrade or update dialog where needed. When
 * allowed and the activity is resumed, it starts RootActivity and finishes the splash.
 */
package app.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.RootActivity;
import com.taltelin.mobilecore.SplashActivity;

import app.core.common.util.StringHelper;
import app.base.CustomListDialog;
import app.field.ConnectionState;
import app.format.StockHelper;
import app.config.loader.MessageDialogs;

import app.compat.StringUtils;

import java.util.TimerTask;

public class SplashCheckTask extends TimerTask {
    public final SplashActivity activity;

    public SplashCheckTask(SplashActivity splashActivity) {
        super();
        activity = splashActivity;
    }

    @Override
    public void run() {
        // Ticks that arrive after the timer reference has been cleared do nothing.
        if (activity.timer == null)
            return;

        CustomListDialog dialog = MessageDialogs.listDialog;
        boolean passed = true;
        if (dialog == null) {
            if (!activity.permissionRequested) {
                String [] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
                int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission == PackageManager.PERMISSION_DENIED)
                    activity.requestPermissions(permissions, 200);
                else
                    activity.permissionRequested = true;
            } else {
                if (activity.session.connStateG == ConnectionState.Connected) {
                    Boolean allow;
                    // compare the installed version with the minimum and the latest version
                    if (StringUtils.isEmpty(activity.versions.appVersion))
                        allow = Boolean.FALSE;
                    else {
                        String deli = (activity.versions.appVersion.split("\\.").length == 2) ? ".0." : ".";
                        String version = StringHelper.substringBefore(activity.versions.appVersion, ")").replace("(", deli);
                        // A result of -1 against appBaseVersion leads to the required-upgrade
                        // dialog; a result of -1 against appLatestVersion leads to the optional
                        // one, unless updateDialogShown is already set.
                        int versionCheck = activity.compareVersions(activity.versions.appBaseVersion, version);
                        int releaseCheck = activity.compareVersions(activity.versions.appLatestVersion, version);
                        String msgTitle;
                        String msgContent;
                        String positiveBtn;
                        String negativeBtn;
                        View.OnClickListener posClkListener;
                        View.OnClickListener negClkListener;
                        // Below the minimum version, passed stays false, so this tick does not
                        // navigate.
                        if (versionCheck == -1) {
                            msgTitle = StockHelper.getResString(StringRes.MSG_APP_VERSION_TOO_OLD);
                            msgContent = StockHelper.getResString(StringRes.MSG_APP_VERSION_UPGRADE);
                            negativeBtn = StockHelper.getResString(StringRes.BTN_CANCEL);
                            positiveBtn = StockHelper.getResString(StringRes.BTN_OK);
                            posClkListener = new SplashClickListener(activity);
                            negClkListener = new NoOpSplashClickListener(activity);
                            MessageDialogs.showConfirmDialog(msgTitle, msgContent, "", false, negativeBtn, positiveBtn, posClkListener, negClkListener);
                            passed = false;
                        } else if (releaseCheck == -1 && !activity.updateDialogShown) {
                            msgTitle = StockHelper.getResString(StringRes.MSG_NEW_VERSION_FOUND);
                            msgContent = StockHelper.getResString(StringRes.MSG_NEW_VERSION_UPGRADE);
                            negativeBtn = StockHelper.getResString(StringRes.BTN_LATER);
                            positiveBtn = StockHelper.getResString(StringRes.BTN_NOW);
                            posClkListener = new SplashFlagClickListener(activity);
                            negClkListener = new SplashActivityClickHandler(activity);
                            MessageDialogs.showConfirmDialog(msgTitle, msgContent, "", false, negativeBtn, positiveBtn, posClkListener, negClkListener);
                            passed = false;
                        }
                        // allow is false for an empty version string or when either dialog was
                        // shown on this tick.
                        allow = passed;
                    }

                    // Navigation needs both allow and a resumed activity. If app is null, the
                    // check is still cancelled, but RootActivity is not started.
                    if (allow && activity.resumed) {
                        if (activity.app != null) {
                            activity.cancelCheck();
                            Application app = (AppDelegate) activity.app;
                            // The intent is started from the Application, so NEW_TASK is required.
                            // CLEAR_TOP closes activities above an existing RootActivity, and
                            // overridePendingTransition(0, 0) drops the animation before the
                            // splash finishes.
                            Intent intent = new Intent(AppDelegateBase.appContext, RootActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            app.startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                            activity.finish();
                        }
                        activity.cancelCheck();
                    }
                }
            }
        }
    }
}
