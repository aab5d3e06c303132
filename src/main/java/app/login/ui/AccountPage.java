/*
 * Builds the agreement dialog's view in code and fills it according to the agreement type. A
 * WebView takes all the height left over by the remind row (an icon and a label) and a row of two
 * equal-width buttons. Once the view exists, onViewCreated seeds the data-usage flags from the
 * session, wires the listeners, loads the page and queues the button setup. applyAgreement and
 * refreshButtons both read agreementType, so after it changes, calling both again loads the other
 * page and its buttons.
 */
package app.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

import app.config.SessionState;
import app.config.loader.UrlBuilder;
import app.format.StockHelper;
import app.ui.StringRes;

/**
 * Agreement dialog shown before login: first the service agreement (Disagree / Agree), then the
 * data-usage notice (OK, with a "don't remind" toggle). The login fragment that shows it is told
 * through its listener when the user closes it.
 */
public class AccountPage extends androidx.fragment.app.DialogFragment {
    public ViewStateListener viewStateListener;
    public AgreementViewHolder agreementHolder;
    /**
     * Starts on the service agreement; it decides which page applyAgreement loads and which
     * buttons refreshButtons shows.
     */
    public AgreementType agreementType = AgreementType.ServiceAgreement;
    public final SessionState sessionState = SessionState.getInstance();
    /**
     * Non-null only between onAttach and onDetach; refreshButtons does nothing while it is null.
     */
    public Activity activity;
    public Dialog dialog;
    /** Cleared by the login fragment before it dismisses the dialog itself. */
    public boolean keepState = true;
    public boolean accepted = false;
    public boolean dataUsageAccepted = false;
    public boolean dataUsageEnabled = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the window does not cancel the dialog, so it closes through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        agreementHolder = new AgreementViewHolder();
        agreementHolder.webView = new WebView(context);
        // Height 0 with weight 1 lets the WebView fill whatever height the remind and button rows
        // leave.
        root.addView(agreementHolder.webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout remind = new LinearLayout(context);
        agreementHolder.icon = new ImageView(context);
        agreementHolder.label = new TextView(context);
        remind.addView(agreementHolder.icon);
        remind.addView(agreementHolder.label);
        root.addView(remind);

        LinearLayout buttons = new LinearLayout(context);
        agreementHolder.primaryButton = new CustButton(context);
        agreementHolder.secondaryButton = new CustButton(context);
        // Width 0 with weight 1 on each button splits the row evenly between the two.
        buttons.addView(agreementHolder.primaryButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(agreementHolder.secondaryButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both flags start equal to the session's showDataUsage value each time the view is
        // created.
        dataUsageAccepted = dataUsageEnabled = sessionState.showDataUsage;
        agreementHolder.primaryButton.setOnClickListener(new CancelDialogClickListener(this));
        agreementHolder.secondaryButton.setOnClickListener(new ConfirmDataUsageClickListener(this));
        // Icon and label each get their own listener instance, so a tap anywhere on the remind row
        // acts alike.
        agreementHolder.icon.setOnClickListener(new ExpandClickListener(this));
        agreementHolder.label.setOnClickListener(new ExpandClickListener(this));
        // Runs only after onCreateView has filled agreementHolder, so the page load finds the
        // WebView.
        applyAgreement();
        refreshButtons();
    }

    /**
     * Loads the page of the current agreement: the service agreement (the disclaimer page) or the
     * data-usage notice.
     */
    public final void applyAgreement() {
        if (agreementHolder == null || agreementHolder.webView == null) {
            return;
        }
        UrlBuilder urls = UrlBuilder.getInstance();
        String url = agreementType == AgreementType.ServiceAgreement ? urls.cachedQuoteUrl() : urls.cachedNewsUrl();
        // An empty cached URL falls back to built-in resource text, loaded as UTF-8 HTML.
        if (url.length() > 0) {
            agreementHolder.webView.loadUrl(url);
        } else {
            agreementHolder.webView.loadData(StockHelper.getResString(agreementType == AgreementType.ServiceAgreement
                    ? StringRes.LBL_DISCLAIMER : StringRes.BTN_DONT_REMIND), "text/html", "UTF-8");
        }
    }

    /**
     * The service agreement asks to agree or disagree; the data-usage notice has one OK button and
     * the "don't remind" toggle.
     */
    public final void refreshButtons() {
        // With no attached activity there is no thread to post to, so the buttons are left as they
        // are.
        if (activity == null) {
            return;
        }
        Runnable task = agreementType == AgreementType.ServiceAgreement ? new ShowAgreeButtonsRunnable(this) : new ShowOkButtonRunnable(this);
        // Both tasks are handed to the UI thread in this order, so the buttons are set before the
        // arrow is updated.
        activity.runOnUiThread(task);
        activity.runOnUiThread(new UpdateArrowRunnable(this));
    }
}
