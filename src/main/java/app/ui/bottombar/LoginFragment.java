/*
 * Base login screen fragment that packs entered credentials into a Preferences object for its
 * listener and manages the popovers around login: the presenter dialog, one popover hosting either
 * the change password page or the OTP page, and web page dialogs. onAttach sets activity, app and
 * the popover once an Activity context arrives, and onResume, onPause, closeAllDialogs and the
 * keyboard helpers then use app directly, so onAttach must run first. While resumed, the fragment
 * subscribes to two settings keys, and onItemClicked turns their notifications into tasks posted
 * to the UI thread. Many hooks are left empty here.
 */
package app.ui.bottombar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.taltelin.mobilecore.RootActivity;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.UCUpdatingView;

import java.util.ArrayList;

import app.common.language.Language;
import app.ui.BaseApplication;
import app.ui.StringRes;
import app.base.BaseFragment;
import app.base.ConfirmListener;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.ui.widget.dialog.DialogCallback;
import app.ui.widget.dialog.Direction;
import app.ui.widget.dialog.PopoverFragment;
import app.config.AppSettings;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.StockCache;
import app.field.ConnectionState;
import app.field.CardTier;
import app.field.ClientApp;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.ScreenMode;
import app.format.StockHelper;
import app.config.loader.MessageDialogs;
import app.config.loader.UrlBuilder;
import app.model2.Preferences;
import app.model2.Shortcut;
import app.client.main.tracking.ScreenTracker;
import app.auth.otp.ChangePasswordFragment;
import app.auth.otp.ForgotPasswordFragment;
import app.auth.otp.Marker;
import app.auth.otp.OtpFragment;
import app.auth.otp.ValueEnteredListener;
import app.login.ui.AccountPage;
import app.login.ui.ViewStateListener;
import app.keypad.v2.WebPanel;
import app.compat.StringUtils;

public class LoginFragment extends BaseFragment implements
        ItemCallback, ViewStateListener, Marker, ValueEnteredListener, DialogCallback, ConfirmListener {
    /**
     * Closed by dismissDialog only while its dialog is showing, and by dismissAgreement whenever
     * it is added.
     */
    public AccountPage dialogPresenter;
    /**
     * Created once in onAttach with this fragment as its listener; its contentFragment is compared
     * with changePasswordView and passwordRequest to decide what hidePopups keeps and what
     * onDialogReady does.
     */
    public PopoverFragment waitDialogHolder;
    public ForgotPasswordFragment passwordView;
    /**
     * OTP page; finalize clears its otpListener before dropping it.
     */
    public OtpFragment passwordRequest;
    /**
     * Created on the first showChangePasswordDialog call and reused after that.
     */
    public ChangePasswordFragment changePasswordView;
    public final ContainerHolder editFocusHandler = new ContainerHolder();
    /**
     * Made in onAttach if absent, then replaced by a fresh panel on every showDialog call.
     */
    public WebPanel progressHelper;
    /**
     * Receives onResult from startLogin, onSelect after a null OTP value, and onToggle when the
     * change password popover is ready; every call is skipped while it is null.
     */
    public ControllerListener listener;
    /**
     * Null until onAttach receives an Activity context.
     */
    public BaseApplication app = null;
    /**
     * Holds the last value given to onValueEntered, including null.
     */
    public String pendingMessage;

    /**
     * Set only when onAttach receives an Activity; it is the context for every UI-thread post and
     * for the UCUpdatingView built in onCreate.
     */
    public Activity activity;

    /**
     * These singletons are fetched once, when the fragment is constructed.
     */
    public AppSettings settings = AppSettings.getInstance();
    public SessionState appState = SessionState.getInstance();
    public StockCache colorScheme = StockCache.getInstance();
    public PortfolioCache fontScheme = PortfolioCache.getInstance();
    public UrlBuilder layoutScheme = UrlBuilder.getInstance();

    /**
     * finalize cancels any authentication it still shows and then clears it.
     */
    public androidx.biometric.BiometricPrompt passwordDialogHolder = null;
    /**
     * Ordered list of input fields; onItemSelected uses the order to move focus to the next field.
     */
    public final ArrayList editTexts = new ArrayList(); // of CustEditText
    public androidx.fragment.app.FragmentManager fragmentManagerHolder = null;
    /**
     * Set in onAttach except on the TCAPP platform, where it stays null.
     */
    public RootActivity rootActivity = null;

    /**
     * Built once in onCreate.
     */
    public UCUpdatingView updatingView = null;

    /**
     * Does nothing when the presenter or its dialog is null or not showing; otherwise it clears
     * keepState first and then dismisses.
     */
    public final void dismissDialog() {
        androidx.fragment.app.DialogFragment dialog = dialogPresenter;
        if (dialog != null) {
            Dialog d = dialog.getDialog();
            if ((d != null) && (d.isShowing())) {
                // Set before dismiss() runs, so any handling triggered by the dismissal sees
                // false.
                dialogPresenter.keepState = false;
                // Read getDialog() again after changing keepState rather than reusing the earlier
                // reference.
                d = dialogPresenter.getDialog();
                if (d != null) {
                    d.dismiss();
                }
            }
        }
    }

    /**
     * Always closes the presenter dialog, then dismisses a showing popover unless one of the two
     * keep cases applies. For example, forceHide true with the OTP page shown keeps it, and
     * forceHide false with the same page dismisses it.
     */
    public final void hidePopups(boolean forceHide) {
        this.dismissDialog();
        PopoverFragment waitDialogHolder = this.waitDialogHolder;
        if (waitDialogHolder != null) {
            Dialog d = waitDialogHolder.getDialog();
            if ((d != null) && (d.isShowing())) {
                // Keep the popover when it shows the change password page marked to be kept
                final boolean selfUpdateInProgress =
                        changePasswordView != null && waitDialogHolder.contentFragment == changePasswordView && changePasswordView.skipUpdate;
                // When forced, also keep the popover while it shows the OTP page
                final boolean disconnectionAlertInUse = (forceHide && waitDialogHolder.contentFragment == passwordRequest);
                if (! disconnectionAlertInUse && ! selfUpdateInProgress) {
                    waitDialogHolder.dismiss();
                }
            }
        }

    }

    /**
     * Phones get 80% of layoutMinWidth and 60% of layoutMinHeight, truncated to int; for example,
     * 400 by 700 gives 320 by 420. Other devices get a fixed 640 by 440. The page is then shown by
     * ChangePwdRunnable on the UI thread.
     */
    public final void showChangePasswordDialog() {
        if (changePasswordView == null) {
            // Uses app, so onAttach must already have run.
            changePasswordView = (ChangePasswordFragment)
                    app.themeManager.createFragment(
                            DeepLinkTarget.ChangePassword, ScreenMode.ChangePW, true);

            changePasswordView.callback = this;
        }

        boolean isPhone = settings.deviceSize == DeviceType.Phone;
        final int width = isPhone ? (int) (settings.layoutMinWidth * 0.8) : 640;
        final int height = isPhone ? (int) (settings.layoutMinHeight * 0.6) : 440;
        Runnable action = new ChangePwdRunnable(this, width, height);
        StockHelper.runOnUiThread(action, activity);
    }

    /**
     * Breaks the OTP callback link and cancels any authentication still shown by
     * passwordDialogHolder before dropping it.
     */
    public void finalize() throws Throwable {
        super.finalize();

        if (passwordRequest != null) {
            passwordRequest.otpListener = null;
            passwordRequest = null;
        }

        if (passwordDialogHolder != null) {
            // Cancels the authentication the prompt may still show (its own dialog, or the
            // device-credential one it started).
            passwordDialogHolder.cancelAuthentication();

            passwordDialogHolder = null;
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // With a non-Activity context, activity, app, the web panel and the popover all stay
        // unset.
        if (context instanceof Activity) {
            activity = (Activity) context;

            DisplayMetrics newMetrics = AppSettings.getInstance().displayMetrics;
            // Copies the app-wide display metrics into the activity's resources so sizes resolve
            // with the configured values.
            activity.getResources().getDisplayMetrics().setTo(newMetrics);

            if (null == progressHelper) {
                if (activity != null)
                    progressHelper = new WebPanel(activity);
            }

            // The popover is kept across re-attach because the field persists with the fragment.
            if (null == waitDialogHolder) {
                waitDialogHolder = new PopoverFragment();
                waitDialogHolder.listener = this;
            }
            app = (BaseApplication) activity.getApplicationContext();
            RootActivity ra = app.rootActivity;
            if (settings.platform != ClientApp.TCAPP) {
                //Don't set RootActivity in TCA
                rootActivity = ra;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the updating view only once
        if (updatingView == null) {
            // activity comes from onAttach and is null if that call did not receive an Activity.
            updatingView = new UCUpdatingView(activity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Posts the same null-text message update that onViewCreated does when the view appears.
        showMessage(null, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration done in onResume so settings changes do not reach a paused fragment.
        unregisterListeners();
        // tracker may be null, in which case unregistering is skipped.
        ScreenTracker tracker = app.tracker;
        if (tracker != null) {
            tracker.unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes first, then calls both hooks with the current language and theme, so changes
        // made while the fragment was unsubscribed are applied.
        registerListeners();
        onSettingChanged(settings.language);
        onStatusChanged(settings.theme);
        ScreenTracker tracker = app.tracker;
        if (tracker != null) {
            tracker.register(this);
        }
    }

    /**
     * Unregister the language and theme listeners added in
     * {@link #registerListeners()}.
     */
    public void unregisterListeners() {
        settings.unsubscribe(this, DataKey.CurrLang);
        settings.unsubscribe(this, DataKey.CurrTheme);
    }

    public final void closeAllDialogs() {
        // Reports connectivity as false to the application, then hides popups without force, so
        // the OTP page is dismissed too; a change password page marked to be kept still stays.
        app.onConnectivityChanged(false);
        hidePopups(false);
    }

    @Override
    public void onFocusGained(CustEditText editText) {
        // No-op: subclasses override this method if needed
    }

    @Override
    public void onFocusLost(CustEditText editText) {
        this.hideKeyboard(editText);
    }
    @Override
    public void onTextChanged(CustEditText editText, String text) {
        // No-op: Subclasses should override this method if they want to receive the callback
    }

    /**
     * Moves input along editTexts. A listed field that is not last shows the keyboard of the next
     * field; the last field or an unlisted one goes to focusNextField. For example, with three
     * fields, index 1 shows field 2, while index 2 gives tmp 3, which equals the size, so
     * focusNextField runs. The keyboard for editText is hidden afterwards in both cases.
     */
    @Override
    public void onItemSelected(CustEditText editText, int actionId) {
        // A null field or an empty list returns before anything else, so the keyboard is not
        // hidden either.
        if (editText == null || editTexts.size() == 0) {
            return;
        }

        int index = editTexts.indexOf(editText);
        int tmp = index + 1;
        if (index < 0 || tmp == editTexts.size()) {
            focusNextField(editText);
        } else {
            ((CustEditText) editTexts.get(tmp)).showKeyboard();
        }

        this.hideKeyboard(editText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This base returns no view of its own.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        showMessage(null, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics newMetrics = AppSettings.getInstance().displayMetrics;
        // getContext() is used here because activity may not be set if attach was not given an Activity.
        getContext().getResources().getDisplayMetrics().setTo(newMetrics);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void focusNextField(View view) {
        // No-op: Subclasses should override this method if they want to receive the callback
    }

    /**
     * Passes a null portfolio ID, which startLogin turns into an empty string.
     */
    public boolean login(String userId, String password, String rememberMe,
                         boolean sendHk, boolean sendKm, boolean sendUsa, boolean sendChina) {

        return startLogin(userId, password, rememberMe,
                sendHk, sendKm, sendUsa, sendChina,
                null);
    }

    /**
     * Empty user ID or password shows the missing-login message and returns false; otherwise the
     * inputs go to the listener and true is returned, even when there is no listener.
     */
    public boolean startLogin(String userId, String password, String rememberMe,
                              boolean sendHk, boolean sendKm, boolean sendUsa, boolean sendChina,
                              String selectedPortfolioID) {
        boolean returnFlag = false;
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(password)) {
            MessageDialogs.showMessage("",
                        StockHelper.getResString(StringRes.MSG_LOGIN_MISSING));
        } else {
            // Mapping: password goes to caption and rememberMe to subtitle; the four send flags
            // fill showGrid, showAxis, showLegend and animated, in that order.
            Preferences newOrder = new Preferences(userId);
            newOrder.caption = password;
            newOrder.subtitle = rememberMe;
            newOrder.showGrid = sendHk;
            newOrder.showAxis = sendKm;
            newOrder.showLegend = sendUsa;
            newOrder.animated = sendChina;

            // Null or empty both become an empty string, so label is never null.
            if (StringUtils.isEmpty(selectedPortfolioID)) {
                selectedPortfolioID = "";
            }
            newOrder.label = selectedPortfolioID;

            if (listener != null) {
                listener.onResult(this, newOrder);
            }
            returnFlag = true;
        }
        return returnFlag;
    }

    public void onLoginStarted() {
        // No-OP
    }

    public void onRefresh() {
        // No-OP
    }

    /**
     * Only AppSettings sources are handled. Key ordinal 4 posts ActionRunner and ordinal 5 posts
     * ContentUpdater, each given the settings object; any other key returns without posting
     * anything.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry arg0, DataKey arg1) {
        if (arg0 instanceof AppSettings) {
            AppSettings setting = (AppSettings) arg0;
            Runnable action;
            switch (arg1.ordinal()) {
                case 4:
                    action = new ActionRunner(this, setting);
                    break;
                case 5:
                    action = new ContentUpdater(this, setting);
                    break;
                default:
                    return;
            }
            StockHelper.runOnUiThread(action, activity);
        }
    }

    @Override
    public void onValueEntered(OtpFragment dialog, String value, Boolean fromCancel) {
        pendingMessage = value;

        // A null value tells the listener onSelect(this, false); a non-null value is only stored.
        if (pendingMessage == null && listener != null) {
            listener.onSelect(this, false);
        }
    }

    /**
     * Acts only for waitDialogHolder. Change password content calls listener.onToggle(this,
     * false), and OTP content runs onValueEntered with null, which ends in listener.onSelect(this,
     * false).
     */
    @Override
    public void onDialogReady(PopoverFragment dialog) {
        if (dialog != null && dialog == waitDialogHolder) {
            androidx.fragment.app.Fragment dlgWebView = dialog.contentFragment;
            if (dlgWebView != null) {
                if (dlgWebView == changePasswordView) {
                    if (listener != null) {
                        listener.onToggle(this, false);
                    }
                } else if (dlgWebView == passwordRequest) {
                    this.onValueEntered(passwordRequest, null, false);
                }
            }
        }
    }

    @Override
    public void onTextCleared(CustEditText editText) {
        if (editText == null) {
            return;
        }

        // Shows the keyboard first, then empties the text.
        editText.showKeyboard();
        editText.setText("");
    }

    /**
     * Hides the soft keyboard from editText's window only while the input method is accepting
     * text; a null field is ignored.
     */
    public final void hideKeyboard(CustEditText editText) {
        if (editText == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) app.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Returns true only when the input method was accepting text and hiding succeeded; a null view
     * gives false without touching the input method.
     */
    public boolean hideKeyboardFor(View component) {
        if (component == null) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) app.getSystemService(Activity.INPUT_METHOD_SERVICE);
        return imm.isAcceptingText() && imm.hideSoftInputFromWindow(component.getWindowToken(), 0);
    }

    public void onResult(Shortcut shortcut) {
        // No-OP
    }

    // Shows the chosen broker; forms that keep a broker of their own override this.
    public void setBroker(Shortcut shortcut) {
        onResult(shortcut);
    }

    /**
     * Show a page dialog
     * @param url The URL of the webpage in the dialog
     * @param anchor The view the dialog is anchored to; ignored on phones
     * @param direction Arrow direction
     */
    public final void showDialog(String url, View anchor, Direction direction) {
        if (StringUtils.isEmpty(url)) {
            //If the URL is empty, do not bother showing dialog
            return;
        }

        // Phones drop the anchor and direction and size from 80% of the layout minimums, so 400 by
        // 700 gives 320 by 560; other devices use 840 by 560.
        boolean isPhone = settings.deviceSize == DeviceType.Phone;
        final Direction screenDirection = isPhone ? Direction.None : direction;
        final int width = isPhone ? (int) (settings.layoutMinWidth * 0.8) : 840;
        final int height = isPhone ? (int) (settings.layoutMinHeight * 0.8) : 560;
        final View anchorComponent = isPhone ? null : anchor;

        // Without an activity, nothing is loaded or shown.
        if (activity != null) {
            // A new web panel is created for each call, replacing the one made in onAttach, and loading
            // starts before the popover is shown.
            progressHelper = new WebPanel(activity);
            progressHelper.loadUrl(url);

            Runnable action = new PopoverRunnable(this,
                    anchorComponent, width, height, screenDirection);
            StockHelper.runOnUiThread(action, activity);
        }
    }

    public void onSettingChanged(Language lang) {
        // No-OP
    }

    /**
     * onResume calls this and onPause undoes it through unregisterListeners.
     */
    public void registerListeners() {
        settings.subscribe(this, DataKey.CurrLang);
        settings.subscribe(this, DataKey.CurrTheme);
    }

    /** Closes the agreement dialog. */
    public void dismissAgreement() {
        if (dialogPresenter != null && dialogPresenter.isAdded()) {
            dialogPresenter.dismissAllowingStateLoss();
        }
    }

    /** The settings button of the login screen opens the root activity's settings. */
    public void openSetting(View sender) {
        if (app != null && app.rootActivity != null) {
            app.rootActivity.openSetting(sender);
        }
    }

    /** True while the info or the trade stream is connected. */
    public boolean isAnyConnected() {
        return appState.connStateD == ConnectionState.Connected || appState.connStateB == ConnectionState.Connected;
    }

    /**
     * Hands text and noWait to UpdatingViewRunnable, which runs on the UI thread through activity.
     */
    public void showMessage(String text, boolean noWait) {
        Runnable action = new UpdatingViewRunnable(this, noWait, text);
        StockHelper.runOnUiThread(action, activity);
    }

    public void onStatusChanged(CardTier status) {
        // No-OP
    }
}
