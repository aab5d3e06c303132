/*
 * Runs startup work when the splash animation begins. It prepares storage folders, points three
 * file log appenders at an archive folder, logs device details and starts services. It then sets
 * the session's channel code and level and launches the initial screen. The end callback only sets
 * a flag, and repeats are ignored.
 */
package app.ui;

import android.os.Environment;
import android.view.animation.Animation;

import app.core.support.file.FileHelper;
import app.logging.Appender;
import app.logging.AppenderRegistry;
import app.logging.FileAppender;
import app.logging.Logger;
import app.config.AppSettings;
import app.field.Country;
import app.field.DeviceType;
import app.config.loader.ConfigLoader;
import app.compat.StringUtils;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.SplashActivity;

import java.io.File;
import java.util.Locale;

public class SplashAnimationListener implements Animation.AnimationListener {
    public final SplashActivity activity;

    public SplashAnimationListener(SplashActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        AppHost host = activity.marker;
        // Without a host nothing is set up, and a host that is not an AppDelegate fails the cast
        // below with ClassCastException.
        if (host == null)
            return;

        AppDelegate delegate = (AppDelegate) host;
        File file = new File("" + delegate.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS));
        AppSettings appState = delegate.appState;
        file.getAbsolutePath();
        // Paths must be initialised first, because every file operation below reads them from
        // appState.
        appState.initPaths();

        // Writes a single space into the no-media path, creates the files folder, copies external
        // files into it and then empties the external folder, so the copy must stay before the
        // clean.
        FileHelper.writeFile(delegate.appState.noMediaPath, " ");
        FileHelper.createDirectory(delegate.appState.filesPath);
        FileHelper.copyFiles(delegate.appState.externalPath, delegate.appState.filesPath, false);
        FileHelper.cleanDirectory(delegate.appState.externalPath);
        if (delegate.appConfig.isBrokerMode() && !StringUtils.isNullOrEmpty(delegate.appState.filesPath)) {
            // Folder names are appended with no separator, so they land inside filesPath only if
            // that path ends with one.
            FileHelper.createDirectory(delegate.appState.filesPath + "BrokerLogo");
            FileHelper.createDirectory(delegate.appState.filesPath + "Brokers");
        }

        Appender mainAppender = AppenderRegistry.createAppender(FileAppender.class, "AFE", false);
        Appender g2fAppender = AppenderRegistry.createAppender(FileAppender.class, "G2F", false);
        Appender g2ffAppender = AppenderRegistry.createAppender(FileAppender.class, "G2FF", false);
        Locale locale = Locale.US;
        FileHelper.cleanDirectory(String.format(locale, "%s%s", delegate.appState.filesPath, "Log"));
        String archivePath = String.format(locale, "%s%s", delegate.appState.filesPath, "ZLog");
        // The archive folder is set only when the registry returned a FileAppender, so other
        // appender types keep their own directory.
        if (mainAppender instanceof FileAppender)
            ((FileAppender) mainAppender).directory = archivePath;
        if (g2fAppender instanceof FileAppender)
            ((FileAppender) g2fAppender).directory = archivePath;
        if (g2ffAppender instanceof FileAppender)
            ((FileAppender) g2ffAppender).directory = archivePath;
        AppenderRegistry.deleteAllLogFiles();

        Logger.info("AppDelegate", "--------------------------------------------------------------------------");
        Logger.info("AppDelegate", "Current System Information");
        Logger.info("AppDelegate", "--------------------------------------------------------------------------");
        Logger.info("AppDelegate", "App Version : %s", delegate.appState.appVersion);
        Logger.info("AppDelegate", "OS Version  : %s", delegate.appState.osVersion);
        Logger.info("AppDelegate", "Type        : %s", delegate.appState.deviceSize == DeviceType.Tablet ? "Tablet" : "Handset");
        Logger.info("AppDelegate", "Screen Size : %.1f inch", delegate.appState.screenSize);
        Logger.info("AppDelegate", "--------------------------------------------------------------------------");

        delegate.session.ready = true;
        delegate.services.start();

        AppSettings settings = delegate.appState;
        // Country.HK also loads the stock list and always uses "IH", while elsewhere a Phone gets
        // "IA" and any other device type, such as Tablet, gets "IH".
        if (settings.region == Country.HK) {
            ConfigLoader.loadStockList(null);
            delegate.session.channelCode = "IH";
        } else {
            delegate.session.channelCode = settings.deviceSize == DeviceType.Phone ? "IA" : "IH";
        }

        // Countries at ordinals 1 to 3 use level 7, all others level 8
        int ordinal = delegate.appState.region.ordinal();
        // The level follows Country's declaration order, so reordering that enum changes which
        // regions get 7; for example ordinal 2 gives 7 and ordinal 0 gives 8.
        delegate.session.channelLevel = (ordinal == 1 || ordinal == 2 || ordinal == 3) ? 7 : 8;

        delegate.launch(delegate.appState.initialScreen);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only marks the activity's animationEnded flag, because all startup work already ran in
        // onAnimationStart.
        this.activity.animationEnded = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
