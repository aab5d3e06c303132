/*
 * Hosts broker selection and the broker login form. onCreate builds a BrokerListFragment and a
 * BrokerLoginFragment, onCreateView inflates a compact or full layout by device size, and
 * onViewCreated wires the buttons that layout has. On phones only one child shows at a time,
 * switched by attachListFragment and attachLoginFragment through UI-thread tasks; wider layouts
 * place both side by side in frame_Left and frame_Right. registerListeners subscribes to the
 * session and the broker list, and onItemClicked reacts by refreshing the last-update label, the
 * selection and button visibility. A chosen row sets appState.brokerId, and doLogin or an entered
 * OTP hands the stored Preferences to startLogin.
 */
package app.login.ui;

import app.compat.StringUtils;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.SubscriptionRegistry;
import app.config.SessionState;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeviceType;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.config.loader.BrokerListManager;
import app.ui.bottombar.ControllerListener;
import app.ui.bottombar.LoginFragment;
import app.auth.otp.OtpFragment;
import app.brokerlist.BrokerListFragment;
import app.brokerlist.BrokerSelectionListener;
import app.brokerlist.LayoutMode;
import app.model2.Preferences;
import app.model2.Shortcut;
import app.common.language.Language;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.Locale;

public class BrokerInfoFragment extends LoginFragment implements BrokerSelectionListener, ControllerListener {
    /**
     * References into the inflated layout, filled by onCreateView; any field stays null when the
     * chosen layout lacks that id, which is why each use is null-checked.
     */
    public final LoginViews views = new LoginViews();
    /**
     * Broker whose login is under way: set by doLogin, read back in onValueEntered when an OTP
     * arrives, and cleared there when the OTP is null.
     */
    public Preferences selectedBroker;
    /**
     * Created once in onCreate with this fragment as its listener, so a rebuilt view reuses the
     * same child and link.
     */
    public BrokerLoginFragment loginFragment;
    /**
     * Created once in onCreate; its listener is this fragment, so row taps arrive in
     * onRowSelected.
     */
    public BrokerListFragment brokerListFragment;
    /**
     * Shared broker list whose lastUpdate feeds the header and whose ModifyDate key is subscribed
     * to in registerListeners.
     */
    public BrokerListManager dataCache = BrokerListManager.getInstance();

    /**
     * Asks the listener to dismiss this fragment; returns without action when no listener is set.
     */
    @Override
    public void onRowMenuOpened(View view) {
        if(views == null){
            return;
        }
        if(listener == null){
            return;
        }
        listener.onDismiss(this);
    }

    /**
     * Formats the list's lastUpdate with QuoteField.DateWithTimeNoSec, or uses "-" when it is
     * null, then posts UpdateHeaderTask via runOnUiThread so subscription callbacks may call this
     * from any thread.
     */
    public final void updateLastUpdateLabel() {
        String dateText = !StringUtils.isNull(dataCache.lastUpdate) == true ? ValueFormat.formatDate(QuoteField.DateWithTimeNoSec, dataCache.lastUpdate) : "-";
        String lblText = StockHelper.getResString(StringRes.LBL_LAST_UPDATE_DATE);
        if (views != null) {
            activity.runOnUiThread(new UpdateHeaderTask(this, lblText, dateText));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Yields 8 when the session has no trade URL and 0 when it has one, and hands that value to
     * UpdateButtonsVisibilityTask on the current activity's UI thread.
     */
    public final void refreshVisibility() {
        int flags = (!StringUtils.isEmpty(app.sessionSettings.tradeUrl) == false ? 8 : 0);
        UpdateButtonsVisibilityTask v = new UpdateButtonsVisibilityTask(this, flags);
        Locale locale = StockHelper.vietnamLocale;
        StockHelper.runOnUiThread(v, BaseApplication.currentActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (loginFragment == null) {
            loginFragment = new BrokerLoginFragment();
            loginFragment.listener = this;
        }
        // On phones the list is single-column with rows not marked selectable; other sizes get a
        // two-column selectable list.
        boolean narrowListView = settings.deviceSize == DeviceType.Phone;
        if (brokerListFragment == null) {
            brokerListFragment = new BrokerListFragment();
            brokerListFragment.listener = this;
            brokerListFragment.selectable = (narrowListView == false);
            brokerListFragment.layoutMode = (narrowListView == false ? LayoutMode.Double : LayoutMode.Single);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Phones inflate the compact layout; both layouts are read with the same ids below, and an
        // id missing from the inflated layout leaves its field null.
        int resId = settings.deviceSize == DeviceType.Phone ? LayoutIds.trade_login_hk_compact_root_view_ctrl : LayoutIds.trade_login_hk_root_view_ctrl;
        View rootView = inflater.inflate(resId, container, false);
        views.backgroundView = rootView.findViewById(ViewIds.view_root);
        views.leftFrame = rootView.findViewById(ViewIds.frame_Left);
        views.separatorView = rootView.findViewById(ViewIds.frame_Right);
        views.centerView = rootView.findViewById(ViewIds.panel_Left);
        views.rootLayout = (ViewGroup) rootView.findViewById(ViewIds.container_top_left);
        views.contentLayout = (ViewGroup) rootView.findViewById(ViewIds.container_top_right);
        views.passwordLayout = (ViewGroup) rootView.findViewById(ViewIds.container_bottom_left);
        views.loginIdLayout = (ViewGroup) rootView.findViewById(ViewIds.container_bottom_right);
        views.switchLayout = (ViewGroup) rootView.findViewById(ViewIds.container_bottom);
        views.statusView = rootView.findViewById(ViewIds.viewBottom);
        views.bannerView = rootView.findViewById(ViewIds.view_sep_token);
        views.titleLabel = (TextView) rootView.findViewById(ViewIds.lblCap_Broker);
        views.subtitleLabel = (TextView) rootView.findViewById(ViewIds.lblCap_ModifiedTime);
        views.hintLabel = (TextView) rootView.findViewById(ViewIds.lblVal_ModifiedTime);
        views.loginButton = (CustButton) rootView.findViewById(ViewIds.btn_Disclaimer);
        views.clearButton = (CustButton) rootView.findViewById(ViewIds.btn_Contact);
        views.contactButton = (CustButton) rootView.findViewById(ViewIds.btn_RegToken);
        views.footerLabel = (TextView) rootView.findViewById(ViewIds.btn_BrokerList);
        views.clearPasswordButton = (CustImageButton) rootView.findViewById(ViewIds.btn_BrokerList_arrow);
        views.settingsButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Settings);
        views.clearLoginIdButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Refresh);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showMessage(null, false);
        // separatorView is the frame_Right container, so its presence marks the side-by-side
        // layout, where both children are placed at once in one back-stack transaction.
        if (views.separatorView != null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(ViewIds.frame_Right, brokerListFragment);
            transaction.replace(ViewIds.frame_Left, loginFragment);
            transaction.commit();
        }
        // On phones this shows the list panel first; on other sizes it returns at once.
        attachListFragment();
        if (views.loginButton != null) {
            // Each button gets its listener only if the inflated layout contains it.
            views.loginButton.setOnClickListener(new ShowPageVListener(this));
        }
        if (views.clearButton != null) {
            views.clearButton.setOnClickListener(new ShowPageUListener(this));
        }
        if (views.contactButton != null) {
            views.contactButton.setOnClickListener(new ShowPageXListener(this));
        }
        if (views.settingsButton != null) {
            views.settingsButton.setOnClickListener(new OpenSettingListener(this));
        }
        if (views.footerLabel != null) {
            views.footerLabel.setOnClickListener(new ResetSessionListener(this));
        }
        if (views.clearPasswordButton != null) {
            views.clearPasswordButton.setOnClickListener(new ResetSessionAltListener(this));
        }
        if (views.clearLoginIdButton != null) {
            views.clearLoginIdButton.setOnClickListener(new CancelListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Keys here must match unregisterListeners so no callback reaches the fragment after it stops
     * listening.
     */
    @Override
    public void registerListeners() {
        super.registerListeners();
        appState.subscribe(this, DataKey.CfgTradeStatus);
        dataCache.subscribe(this, DataKey.ModifyDate);
    }

    @Override
    public void unregisterListeners() {
        super.unregisterListeners();
        appState.unsubscribe(this, DataKey.CfgTradeStatus);
        dataCache.unsubscribe(this, DataKey.ModifyDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On phones, a stored broker id that the list resolves to an entry resumes straight into
        // the login form; a null result leaves the current panel.
        Shortcut selected = dataCache.findOrCreateEntry(appState.brokerId, false);
        if (selected != null) {
            if (settings.deviceSize == DeviceType.Phone) {
                attachLoginFragment();
            }
        }
        // Runs on every resume, since the trade URL may have changed while paused.
        refreshVisibility();
    }

    /**
     * Forwards to the login form, if created, so it can react to a closed dialog.
     */
    public void onDialogDismissed() {
        if (loginFragment != null) {
            loginFragment.onDialogDismissed();
        }
    }

    @Override
    public void onItemClicked(SubscriptionRegistry r, DataKey key) {
        super.onItemClicked(r, key);
        if (r instanceof BrokerListManager) {
            BrokerListManager manager = (BrokerListManager) r;
            // Keys are matched by ordinal position, so these case numbers must follow DataKey's
            // declaration order.
            switch (key.ordinal()) {
                case 462:
                    updateLastUpdateLabel();
                    // falls through to the selection update
                case 146: {
                    // On phones, a set broker id re-selects its entry, reopening the login form;
                    // an empty or null id with a non-empty list clears the id to null and shows
                    // the list panel.
                    if (settings.deviceSize == DeviceType.Phone) {
                        if (!StringUtils.isEmpty(appState.brokerId)) {

                            Shortcut entry = manager.findOrCreateEntry(appState.brokerId, false);
                            onRowSelected(null, entry);
                        } else {
                            if (manager.entries.size() > 0) {
                                // unselected
                                appState.setBrokerId(null);
                                attachListFragment();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (r instanceof SessionState) {
            SessionState sessionState = (SessionState) r;
            switch (key.ordinal()) {
                case 30:
                    refreshVisibility();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null otp means the prompt was cancelled: the listener hears onSelect(false), the pending
     * broker is dropped and the login form is told its dialog closed. Otherwise an empty otp
     * becomes a null subtitle, and login restarts with the pending broker's fields and the
     * caller's requestNew.
     */
    @Override
    public void onValueEntered(OtpFragment source, String otp, Boolean requestNew) {
        pendingMessage = otp;
        if (otp == null) {
            if (listener != null)
                listener.onSelect(this, false);
        }
        if (otp == null) {
            selectedBroker = null;
            loginFragment.onDialogDismissed();
        } else {
            selectedBroker.subtitle = StringUtils.isEmpty(otp) ? null : otp;
            Preferences pref = selectedBroker;
            startLogin(pref.name, pref.caption, pref.subtitle, pref.showGrid, pref.showAxis, pref.showLegend, requestNew, pref.label);
        }
    }

    /**
     * Left empty: this fragment does not react to refresh, stream, password, agreement or session
     * results.
     */
    @Override
    public void onRefreshRequest(LoginFragment source, Shortcut v) {
    }

    @Override
    public void onStreamRequest(LoginFragment source) {
    }

    @Override
    public void onPasswordChanged(LoginFragment source, boolean remember) {
    }

    @Override
    public void onAgreementResult(LoginFragment source, boolean remember) {
    }

    @Override
    public void onSessionResult(LoginFragment source, boolean remember) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity == true){
        }
    }

    /**
     * Remembers the broker so onValueEntered can resume the same login after an OTP, then starts
     * login with its fields and requestNew set to false.
     */
    @Override
    public void doLogin(LoginFragment source, Preferences broker) {
        selectedBroker = broker;
        startLogin(broker.name, broker.caption, broker.subtitle, broker.showGrid, broker.showAxis, broker.showLegend, false, broker.label);
    }

    /**
     * Phone-only switch to the login panel via ShowFormPanelsTask; skipped when no activity is
     * attached or the child has not been built.
     */
    public final void attachLoginFragment() {
        if (settings.deviceSize != DeviceType.Phone) {
            return;
        }
        if (activity == null || loginFragment == null) {
            return;
        }
        activity.runOnUiThread(new ShowFormPanelsTask(this));
    }

    /**
     * Rows without a key are ignored; onResult runs before onAction so the listener already sees
     * the updated broker id.
     */
    @Override
    public void onRowSelected(View itemView, Shortcut entry) {
        if (entry == null || StringUtils.isEmpty(entry.key)) {
            return;
        }
        onResult(entry);
        if (listener != null) {
            listener.onAction(this, entry);
        }
    }

    /**
     * Stores the key as the app's broker id; phones swap to the login panel, while wider layouts
     * keep both panels and pass the entry to the login form.
     */
    @Override
    public void onResult(Shortcut entry) {
        if (entry == null) {
            return;
        }
        appState.setBrokerId(entry.key);
        if (settings.deviceSize == DeviceType.Phone == true) {
            attachLoginFragment();
        } else {
            loginFragment.setBroker(entry);
        }
    }

    /**
     * Reapplies theme colours to each cached view that exists; the subtitle uses the caption
     * colour on phones and the default white text colour elsewhere.
     */
    @Override
    public void onStatusChanged(CardTier level) {
        if(views.backgroundView != null){
            views.backgroundView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_VIEW_ROOT));
        }
        if(views.centerView != null){
            views.centerView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_QUOTE_STATUS));
        }
        if(views.passwordLayout != null){
            views.passwordLayout.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_QUOTE_STATUS));
        }
        if(views.loginIdLayout != null){
            views.loginIdLayout.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_QUOTE_STATUS));
        }
        if(views.switchLayout != null){
            views.switchLayout.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_QUOTE_STATUS));
        }
        if(views.statusView != null){
            views.statusView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_QUOTE_STATUS));
        }
        if(views.subtitleLabel != null){
            int cat = settings.deviceSize == DeviceType.Phone ? ThemeKey.FGCOLOR_TEXT_CAP : ThemeKey.FGCOLOR_TEXT_DEF_WHITE;
            views.subtitleLabel.setTextColor(StockHelper.getThemeColor(cat));
        }
        if(views.hintLabel != null){
            views.hintLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
        }
        if(views.loginButton != null){
            views.loginButton.setBackgroundColors(0, StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
        }
        if(views.clearButton != null){
            views.clearButton.setBackgroundColors(0, StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
        }
        if(views.contactButton != null){
            views.contactButton.setBackgroundColors(0, StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
        }
        if(views.settingsButton != null){
            views.settingsButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_INFOBAR_BTN_SETTING));
        }
        // The words take the theme's colours: the caption's, the theme's text on the buttons, and the list's rows as they redraw.
        if(views.titleLabel != null){
            views.titleLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        }
        // Reads the theme's primary text colour from the activity; the TypedArray is recycled once
        // the four text views are set.
        TypedArray text = activity.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        for (TextView view : new TextView[]{views.footerLabel, views.loginButton, views.clearButton, views.contactButton}) {
            if (view != null) {
                view.setTextColor(text.getColor(0, 0));
            }
        }
        text.recycle();
        // Makes the list rebind its rows so they redraw in the new theme.
        brokerListFragment.adapter.notifyDataSetChanged();
    }

    /**
     * Phone-only switch to the list panel via ShowAltPanelsTask, with the same activity and child
     * checks as attachLoginFragment.
     */
    public final void attachListFragment() {
        if (settings.deviceSize != DeviceType.Phone) {
            return;
        }
        if (activity == null || brokerListFragment == null) {
            return;
        }
        activity.runOnUiThread(new ShowAltPanelsTask(this));
    }

    /**
     * Reloads each label's text from string resources after a language change, then rebuilds the
     * last-update text, whose label also comes from resources.
     */
    @Override
    public void onSettingChanged(Language prev) {
        if(views.titleLabel != null){
            views.titleLabel.setText(StringRes.LBL_BROKER);
        }
        if(views.footerLabel != null){
            views.footerLabel.setText(StringRes.LBL_BROKER);
        }
        if(views.loginButton != null){
            views.loginButton.setText(StringRes.LBL_DISCLAIMER);
        }
        if(views.clearButton != null){
            views.clearButton.setText(StringRes.LBL_CONTACT);
        }
        if(views.contactButton != null){
            views.contactButton.setText(StringRes.LBL_REG_DEVICE);
        }
        updateLastUpdateLabel();
    }
}
