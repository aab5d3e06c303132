package com.taltelin.mobilecore;

import org.junit.After;
import app.config.loader.UrlBuilder;
import app.field.AppScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginProbeTmp {
    @After public void stop() { LoggedInStart.stop(); }
    @Test public void probe() throws Exception {
        RootActivity root = LoggedInStart.loginScreen();
        app.login.ui.LoginFragment form = (app.login.ui.LoginFragment) root.loginView;
        form.loginIdEdit.setText("demo");
        form.passwordEdit.setText("demo123");
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        LoggedInStart.idleUntil(30, () -> app.isInfoReady() && app.isTradeSessionReady());
        app.uiNavigator.connStatus.quoteServer = "EXPERIMENT"; app.uiNavigator.connStatus.snapshotToken = "G1";
        System.out.println("PROBE same session " + (app.uiNavigator.connStatus == app.session));
        form.loginButton.performClick();
        System.out.println("PROBE ready trade=" + app.isTradeSessionReady() + " info=" + app.isInfoReady() + " vn=" + app.isVnConfigReady()
          + " I=" + app.session.connStateI + " R=" + app.session.connStateR + " K=" + app.session.connStateK + " L=" + app.session.connStateL + " M=" + app.session.connStateM + " N=" + app.session.connStateN + " O=" + app.session.connStateO + " J=" + app.session.connStateJ
          + " region=" + app.appState.region + " broker=" + app.session.brokerId + " webBridge=" + (app.webBridge == form));
        UrlBuilder ub = UrlBuilder.getInstance();
        System.out.println("PROBE urls configHost=" + ub.configHost + " sessionUrl=" + ub.sessionUrl + " profileHost=" + ub.profileHost + " webHost=" + ub.webHost + " tradeHost=" + ub.tradeHost + " sessionHost=" + ub.sessionHost + " mainHost=" + ub.mainHost + " rootUrl=" + ub.rootUrl + " brokerHost=" + ub.brokerHost + " spd=" + ub.spdTableUrl() + " prod=" + ub.productKey());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null) { java.util.List<String> dt = new java.util.ArrayList<>(); AppStart.collectTexts(d.getWindow().getDecorView(), dt); System.out.println("PROBE dialog " + dt); }
        for (int i = 0; i < 30; i++) {
            LoggedInStart.idle(1);
            System.out.println("PROBE " + i + " screen=" + app.appState.screen + " A=" + app.session.connStateA + " B=" + app.session.connStateB
              + " C=" + app.session.connStateC + " D=" + app.session.connStateD + " E=" + app.session.connStateE + " F=" + app.session.connStateF
              + " G=" + app.session.connStateG + " I=" + app.session.connStateI + " R=" + app.session.connStateR + " N=" + app.session.connStateN + " O=" + app.session.connStateO + " tr=" + app.isTradeSessionReady() + " inf=" + app.isInfoReady() + " sid=" + app.session.sessionId + " layout=" + app.appState.layoutType + " platform=" + app.appState.platform + " online=" + app.appState.online);
            if (app.appState.screen == AppScreen.MainView) break;
            if (i == 3) { android.app.Dialog d2 = org.robolectric.shadows.ShadowDialog.getLatestDialog(); if (d2 != null) { java.util.List<String> dt = new java.util.ArrayList<>(); AppStart.collectTexts(d2.getWindow().getDecorView(), dt); System.out.println("PROBE dialog2 " + dt + " showing=" + d2.isShowing()); } }
        }
        java.util.List<String> texts = new java.util.ArrayList<>();
        AppStart.collectTexts(root.getWindow().getDecorView(), texts);
        System.out.println("PROBE texts " + texts);
        System.out.println("png: " + AppStart.writePng(root.getWindow().getDecorView(), "probe"));
    }
}
