/*
 * Finishes login once, while the app screen is still Login: it switches to the main view,
 * refreshes all layouts and loads a layout configuration. The user's saved LayoutDefault.xml is
 * read when storage is available; otherwise a raw default is chosen by device size and
 * orientation. A parsed config applies its layout items, switches to the default layout and sets
 * the info bar indices. Finally the main view is shown, and a PIN setup alert appears when a PIN
 * is required but not set.
 */
package app.ui;

import app.common.FileUtils;
import app.field.AppScreen;
import app.field.DeviceType;
import app.format.StockHelper;
import app.config.loader.MessageDialogs;
import app.config.loader.UserPrefStore;
import app.feed.settings.LayoutConfigHandler;
import app.render.util.ChartHelpers;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.RootActivity;
import app.compat.StringUtils;

import java.util.ArrayList;

public class LoginCompletion implements Runnable {
  public final AppDelegate delegate;

  public LoginCompletion(AppDelegate delegate){
  this.delegate = delegate;}

  @Override
  public void run() {
      // Moving the screen to MainView first makes repeat runs do nothing.
      if (this.delegate.appState.screen == AppScreen.Login) {
          this.delegate.appState.screen = AppScreen.MainView;

          RootActivity x = this.delegate.rootActivity;
          x.runOnUiThread(new LayoutRefresher(x, x.layouts));

          byte[] cfgData;
          boolean hasCfg = false;
          LayoutConfigHandler lcp = null;
          String userDir = StockHelper.getLayoutsPath(this.delegate.session.userKey);
          if (!StringUtils.isEmpty(userDir)) {
              String fileName = ChartHelpers.concatenate(userDir, "LayoutDefault.xml");

              // check if pref available under directory
              cfgData = UserPrefStore.settings.hasStoragePath() ? FileUtils.readFileBytes(fileName) : null;
              if (cfgData == null) {
                  // load config according to screen orientation...
                  int config;
                  boolean land = UserPrefStore.settings.isLandscape;
                  // Phones use layout_t_def in landscape and layout_b_def otherwise; other device
                  // sizes use layout_tp_def or layout_ip_def.
                  if (UserPrefStore.settings.deviceSize == DeviceType.Phone) {
                      config = land ? RawRes.layout_t_def : RawRes.layout_b_def;
                  }
                  else {
                      config = land ? RawRes.layout_tp_def : RawRes.layout_ip_def;
                  }

                  cfgData = FileUtils.readRawBytes(AppDelegateBase.appContext, config);
              }
              if (cfgData != null && cfgData.length > 0) {
                  lcp = new LayoutConfigHandler();
                  // The config counts only when parsing succeeds and the handler's inTextTag flag
                  // is set.
                  hasCfg = lcp.parseBytes(cfgData) && lcp.inTextTag;
                  if (hasCfg) {
                      RootActivity root = UserPrefStore.app.rootActivity;
                      ArrayList items = lcp.layoutList;
                      // A missing or empty item list skips applying items, but the default layout
                      // switch below still runs.
                      if (items != null && items.size() != 0) {
                          root.runOnUiThread(new LayoutItemsApplier(root, items));
                      }
                      UserPrefStore.app.rootActivity.switchLayout(lcp.defaultLayoutId, false);
                      RootActivity host = UserPrefStore.app.rootActivity;
                      int infobarMode = lcp.infoBarLeftId;
                      int infobarPage = lcp.infoBarRightId;
                      if (host.bottomView != null) {
                          if (host.bottomView.infobarFragment != null) {
                              host.bottomView.infobarFragment.setSelectedIndices(infobarMode, infobarPage);
                          }
                      }
                  }
              }
          }

          // The main view is shown even when no user directory or config was found.
          x.runOnUiThread(new ShowMainViewTask(x));
          if (this.delegate.session.pinRequired && !this.delegate.session.pinSet) {
              String msg = StockHelper.getResString(StringRes.MSG_PIN_SETUP_REQUIRED);
              if (!StringUtils.isEmpty(msg)) {
                  MessageDialogs.showAlert(StockHelper.getResString(StringRes.LBL_SYSTEM_INFO), msg, null);
              }
          }
      }
  }
}
