/*
 * Plain holder of view references for a login layout: buttons, image buttons, labels, and the
 * layout groups for root, header, content, footer and overlay. Every field is public and stays
 * null until someone assigns it, because nothing here looks views up. Code that reads these fields
 * must null-check each one, since a given layout may lack any of them.
 */
package app.login.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class LoginViews {
    public CustButton primaryButton;
    public CustButton secondaryButton;
    public CustButton extraButton;
    public CustImageButton primaryImageButton;
    public CustImageButton secondaryImageButton;
    public CustImageButton extraImageButton;
    public TextView titleLabel;
    public TextView subtitleLabel;
    public TextView statusLabel;
    public TextView hintLabel;
    public View bannerView;
    public View centerView;
    public View separatorView;
    public ViewGroup rootLayout;
    public ViewGroup headerLayout;
    public ViewGroup contentLayout;
    public ViewGroup footerLayout;
    public ViewGroup overlayLayout;
    public View backgroundView;
    public View extraSeparator;
    public View leftFrame;
    public ViewGroup passwordLayout;
    public ViewGroup loginIdLayout;
    public ViewGroup switchLayout;
    public View statusView;
    public CustButton loginButton;
    public CustButton clearButton;
    public CustButton contactButton;
    public TextView footerLabel;
    public CustImageButton clearPasswordButton;
    public CustImageButton settingsButton;
    public CustImageButton clearLoginIdButton;

    public LoginViews() {
    }
}
