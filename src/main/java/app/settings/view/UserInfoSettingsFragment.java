/*
 * Shows session details on one settings page: broker, user id, account id, service type and PIN
 * expiry values read from SessionState, plus switch icons for the stored flags and edit icons with
 * their own click listeners. onCreateView looks up every caption, value, image and separator once
 * into UserInfoViews, and onViewCreated attaches listeners to the images it found. onResume and
 * group-list updates call refreshContent, which writes values asynchronously and posts icon states
 * and row sizes to the UI thread. A client id update only rewrites the account id value.
 * Subscriptions to the three keys are made in onResumeData and dropped in onViewReady.
 */
package app.settings.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.config.SessionState;
import app.ui.ThemeKey;
import app.config.loader.BrokerListManager;
import app.field.CardTier;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;
import app.ui.bottombar.WorkspaceFragment;

public class UserInfoSettingsFragment extends WorkspaceFragment implements ItemCallback {
    /**
     * Each field is set once in onCreateView and stays null if the layout lacks that id, which is
     * why the separator and listener code checks for null.
     */
    public final UserInfoViews views = new UserInfoViews();
    /**
     * The BrokerListManager instance is fetched once, when this fragment object is constructed.
     */
    public final BrokerListManager settings2 = BrokerListManager.getInstance();

    @Override
    public void onResumeData() {
        store.unsubscribe(this, DataKey.ClientGroups);
        store.unsubscribe(this, DataKey.ClientFuturesGroups);
        store.unsubscribe(this, DataKey.CurrClientID);
        store.subscribe(this, DataKey.ClientGroups);
        store.subscribe(this, DataKey.ClientFuturesGroups);
        store.subscribe(this, DataKey.CurrClientID);
    }

    @Override
    public void onStatusUpdated(Language newStatus) {
        // Cập nhật text captions (sử dụng helper từ WorkspaceFragment)
        setTextRes(views.brokerCaption, StringRes.LBL_BROKER);
        // Ten captions are relabeled here. The remember login id and remember password captions
        // get no text from this method and keep what the layout gives them.
        setTextRes(views.userIdCaption, StringRes.LBL_USER_ID);
        setTextRes(views.accountIdCaption, StringRes.LBL_ACCOUNT_ID);
        setTextRes(views.serviceTypeCaption, StringRes.LBL_SERVICE_TYPE);
        setTextRes(views.autoLoginCaption, StringRes.LBL_AUTO_LOGIN);
        setTextRes(views.changePasswordCaption, StringRes.LBL_CHG_PW);
        setTextRes(views.screenOnCaption, StringRes.LBL_SCREEN_KEEPON);
        setTextRes(views.changePinCaption, StringRes.LBL_CHG_PIN);
        setTextRes(views.pinPeriodCaption, StringRes.LBL_PIN_EXPIRY);
        setTextRes(views.clearPinCaption, StringRes.LBL_CLEAR_PIN);
    }

    @Override
    public void onPrefsUpdated(CardTier colorTier) {
        // Captions take FGCOLOR_TEXT_CAP and values take FGCOLOR_SETTING_CONTENT. The five toggles
        // get the on/off switch drawable and the change-password and change-PIN icons get the edit
        // drawable. accountIdImage and pinPeriodImage get no drawable here.
        int captionColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
        setTextColorRes(views.brokerCaption, captionColor);
        setTextColorRes(views.userIdCaption, captionColor);
        setTextColorRes(views.accountIdCaption, captionColor);
        setTextColorRes(views.serviceTypeCaption, captionColor);
        setTextColorRes(views.autoLoginCaption, captionColor);
        setTextColorRes(views.rememberLoginIdCaption, captionColor);
        setTextColorRes(views.rememberPasswordCaption, captionColor);
        setTextColorRes(views.changePasswordCaption, captionColor);
        setTextColorRes(views.screenOnCaption, captionColor);
        setTextColorRes(views.changePinCaption, captionColor);
        setTextColorRes(views.pinPeriodCaption, captionColor);
        setTextColorRes(views.clearPinCaption, captionColor);
        int valueColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_CONTENT);
        setTextColorRes(views.brokerValue, valueColor);
        setTextColorRes(views.userIdValue, valueColor);
        setTextColorRes(views.accountIdValue, valueColor);
        setTextColorRes(views.serviceTypeValue, valueColor);
        setTextColorRes(views.pinPeriodValue, valueColor);
        setImageRes(views.autoLoginImage, ThemeKey.DRAW_BTN_SWITCH_ON_OFF);
        setImageRes(views.rememberLoginIdImage, ThemeKey.DRAW_BTN_SWITCH_ON_OFF);
        setImageRes(views.rememberPasswordImage, ThemeKey.DRAW_BTN_SWITCH_ON_OFF);
        setImageRes(views.screenOnImage, ThemeKey.DRAW_BTN_SWITCH_ON_OFF);
        setImageRes(views.clearPinImage, ThemeKey.DRAW_BTN_SWITCH_ON_OFF);
        setImageRes(views.changePasswordImage, ThemeKey.DRAW_BTN_EDIT);
        setImageRes(views.changePinImage, ThemeKey.DRAW_BTN_EDIT);
        int separatorColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SETTING_SEPERATOR);
        // Separators are null-checked one by one because findViewById returns null for ids missing
        // from the inflated layout.
        if (views.brokerSep != null) {
            views.brokerSep.setBackgroundColor(separatorColor);
        }
        if (views.userIdSep != null) {
            views.userIdSep.setBackgroundColor(separatorColor);
        }
        if (views.accountIdSep != null) {
            views.accountIdSep.setBackgroundColor(separatorColor);
        }
        if (views.serviceTypeSep != null) {
            views.serviceTypeSep.setBackgroundColor(separatorColor);
        }
        if (views.autoLoginSep != null) {
            views.autoLoginSep.setBackgroundColor(separatorColor);
        }
        if (views.rememberLoginIdSep != null) {
            views.rememberLoginIdSep.setBackgroundColor(separatorColor);
        }
        if (views.rememberPasswordSep != null) {
            views.rememberPasswordSep.setBackgroundColor(separatorColor);
        }
        if (views.changePasswordSep != null) {
            views.changePasswordSep.setBackgroundColor(separatorColor);
        }
        if (views.screenOnSep != null) {
            views.screenOnSep.setBackgroundColor(separatorColor);
        }
        if (views.changePinSep != null) {
            views.changePinSep.setBackgroundColor(separatorColor);
        }
        if (views.pinPeriodSep != null) {
            views.pinPeriodSep.setBackgroundColor(separatorColor);
        }
        if (views.clearPinSep != null) {
            views.clearPinSep.setBackgroundColor(separatorColor);
        }
    }

    public void refreshContent() {
        final SessionState store = this.store;
        final String brokerId = store.brokerId;
        final String loginId = store.loginId;
        final String clientId = store.clientId;
        // In the VN region the service type is shown as account.emptyValue; otherwise it is looked
        // up from store.infoPackageId.
        final String strategyName = isVnRegion
                ? account.emptyValue
                : ValueFormat.getComboStrategyName(store.infoPackageId);
        // The PIN period text formats store.tradePwdExpiry as a time interval in seconds.
        final String pinExpiration = ValueFormat.formatValue(QuoteField.TimeIntervalSec, store.tradePwdExpiry);

        // Every value is written through setTextOrEmptyAsync, not set on the view directly here.
        setTextOrEmptyAsync(views.brokerValue, brokerId);
        setTextOrEmptyAsync(views.userIdValue, loginId);
        setTextOrEmptyAsync(views.accountIdValue, clientId);
        setTextOrEmptyAsync(views.serviceTypeValue, strategyName);
        setTextOrEmptyAsync(views.pinPeriodValue, pinExpiration);

        // Hiển thị trạng thái kích hoạt/ẩn hiện của từng icon
        applyIconState(views.autoLoginImage, this.store.autoLogin);
        // Each call posts its own ActivateImageRunnable. The remember login id switch follows
        // store.loggedIn, remember password follows store.altSession, and screen-on follows
        // account.keepScreenOn instead of a store flag.
        applyIconState(views.rememberLoginIdImage, this.store.loggedIn);
        applyIconState(views.rememberPasswordImage, this.store.altSession);
        applyIconState(views.screenOnImage, account.keepScreenOn);
        applyIconState(views.clearPinImage, this.store.clearPinEnabled);

        // Xử lý tài khoản cash/futures
        List<String> cashAccounts = this.store.clientGroups;
        List<String> futureAccounts = this.store.clientFuturesGroups;
        // Both group lists must be non-null. More than one account in total counts as multiple:
        // one cash plus one futures account gives 2, so multipleAccounts is true, while a single
        // cash account gives false.
        int cashCount = cashAccounts.size();
        int futureCount = futureAccounts.size();
        boolean multipleAccounts = (cashCount + futureCount) > 1;
        // Holds a height, 45 dp in pixels, used as the full height of every row that is shown.
        int rowVisibility = account.dipToPixels(45);
        // Each row's visibility and height move together: hidden rows are INVISIBLE with height 0,
        // and shown rows are VISIBLE with the 45 dp height. In the VN region the label row is
        // hidden and the value, separator and allocation report rows are shown; elsewhere it is
        // the reverse.
        int labelVisibility = isVnRegion ? View.INVISIBLE : View.VISIBLE;
        int labelHeight = isVnRegion ? 0 : rowVisibility;
        int valueVisibility = isVnRegion ? View.VISIBLE : View.INVISIBLE;
        int valueHeight = isVnRegion ? rowVisibility : 0;
        // The account image appears only in the VN region with more than one account, and only
        // then gets a 20 dp margin from StockHelper.dpToPx. For example, VN with two accounts
        // gives VISIBLE and that margin, while VN with one account gives INVISIBLE and 0.
        int imageVisibility = isVnRegion && multipleAccounts ? View.VISIBLE : View.INVISIBLE;
        int imageMargin = isVnRegion && multipleAccounts
                ? StockHelper.dpToPx(20)
                : 0;
        int separatorVisibility = isVnRegion ? View.VISIBLE : View.INVISIBLE;
        int separatorHeight = isVnRegion ? rowVisibility : 0;
        int allocationReportVisibility = isVnRegion ? View.VISIBLE : View.INVISIBLE;
        int allocationReportHeight = isVnRegion ? rowVisibility : 0;
        // The PIN row depends only on store.pinEnabled, not on the region.
        int pinVisibility = this.store.pinEnabled ? View.VISIBLE : View.INVISIBLE;
        int pinHeight = this.store.pinEnabled ? rowVisibility : 0;

        // Update layout trên UI chính
        final LayoutUpdater updateLayoutRunnable =
                new LayoutUpdater(this, labelHeight, labelVisibility, valueHeight, valueVisibility, imageMargin, imageVisibility,
                        separatorHeight, separatorVisibility, allocationReportHeight, allocationReportVisibility,
                        pinHeight, pinVisibility);
        // Posted with BaseApplication.currentActivity, whereas applyIconState posts with this
        // fragment's activity field.
        StockHelper.runOnUiThread(updateLayoutRunnable, BaseApplication.currentActivity);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey key) {
        super.onItemClicked(source, key);

        // The pattern variable store shadows the field. A client id change only rewrites the
        // account id value. A change to either group list reruns refreshContent, which also
        // recomputes whether the account image is shown, since the account count may have changed.
        if (source instanceof SessionState store) {

            switch (key) {
                case CurrClientID: {
                    final String clientId = store.clientId;
                    setTextOrEmptyAsync(views.accountIdValue, clientId);
                    break;
                }
                case ClientGroups:
                case ClientFuturesGroups:
                    refreshContent();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container; the container only supplies
        // layout parameters.
        View rootView = inflater.inflate(LayoutIds.setting_trade_userinfo_view_ctrl, container, false);
        // Ánh xạ captions
        views.brokerCaption = rootView.findViewById(ViewIds.lblCap_Broker);
        // These lookups only fill fields; text, colors and states are applied later by
        // onStatusUpdated, onPrefsUpdated and refreshContent.
        views.userIdCaption = rootView.findViewById(ViewIds.lblCap_UserID);
        views.accountIdCaption = rootView.findViewById(ViewIds.lblCap_AccountID);
        views.serviceTypeCaption = rootView.findViewById(ViewIds.lblCap_ServiceType);
        views.autoLoginCaption = rootView.findViewById(ViewIds.lblCap_AutoLogin);
        views.rememberLoginIdCaption = rootView.findViewById(ViewIds.lblCap_RememberLoginID);
        views.rememberPasswordCaption = rootView.findViewById(ViewIds.lblCap_RememberPassword);
        views.changePasswordCaption = rootView.findViewById(ViewIds.lblCap_ChangePassword);
        views.screenOnCaption = rootView.findViewById(ViewIds.lblCap_ScreenOn);
        views.changePinCaption = rootView.findViewById(ViewIds.lblCap_ChangePin);
        views.pinPeriodCaption = rootView.findViewById(ViewIds.lblCap_PinPeriod);
        views.clearPinCaption = rootView.findViewById(ViewIds.lblCap_ClearPin);
        // Ánh xạ values
        views.brokerValue = rootView.findViewById(ViewIds.lblVal_Broker);
        views.userIdValue = rootView.findViewById(ViewIds.lblVal_UserID);
        views.accountIdValue = rootView.findViewById(ViewIds.lblVal_AccountID);
        views.serviceTypeValue = rootView.findViewById(ViewIds.lblVal_ServiceType);
        views.pinPeriodValue = rootView.findViewById(ViewIds.lblVal_PinPeriod);
        // Ánh xạ images
        views.accountIdImage = rootView.findViewById(ViewIds.img_AccountID);
        views.autoLoginImage = rootView.findViewById(ViewIds.img_AutoLogin);
        views.rememberLoginIdImage = rootView.findViewById(ViewIds.img_RememberLoginID);
        views.rememberPasswordImage = rootView.findViewById(ViewIds.img_RememberPassword);
        views.changePasswordImage = rootView.findViewById(ViewIds.img_ChangePassword);
        views.screenOnImage = rootView.findViewById(ViewIds.img_ScreenOn);
        views.changePinImage = rootView.findViewById(ViewIds.img_ChangePin);
        views.pinPeriodImage = rootView.findViewById(ViewIds.img_PinPeriod);
        views.clearPinImage = rootView.findViewById(ViewIds.img_ClearPin);
        // Ánh xạ các đường phân cách
        views.brokerSep = rootView.findViewById(ViewIds.view_Broker_Sep);
        views.userIdSep = rootView.findViewById(ViewIds.view_UserID_Sep);
        views.accountIdSep = rootView.findViewById(ViewIds.view_AccountID_Sep);
        views.serviceTypeSep = rootView.findViewById(ViewIds.view_ServiceType_Sep);
        views.autoLoginSep = rootView.findViewById(ViewIds.view_AutoLogin_Sep);
        views.rememberLoginIdSep = rootView.findViewById(ViewIds.view_RememberLoginID_Sep);
        views.rememberPasswordSep = rootView.findViewById(ViewIds.view_RememberPassword_Sep);
        views.changePasswordSep = rootView.findViewById(ViewIds.view_ChangePassword_Sep);
        views.screenOnSep = rootView.findViewById(ViewIds.view_ScreenOn_Sep);
        views.changePinSep = rootView.findViewById(ViewIds.view_ChangePin_Sep);
        views.pinPeriodSep = rootView.findViewById(ViewIds.view_PinPeriod_Sep);
        views.clearPinSep = rootView.findViewById(ViewIds.view_ClearPin_Sep);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Gán sự kiện cho các ImageView
        if (views.accountIdImage != null) {
            // Every image gets a listener instance of its own class bound to this fragment, and
            // images missing from the layout are skipped.
            views.accountIdImage.setOnClickListener(new AccountClickListener(this));
        }
        if (views.autoLoginImage != null) {
            views.autoLoginImage.setOnClickListener(new FlagToggleListener(this));
        }
        if (views.rememberLoginIdImage != null) {
            views.rememberLoginIdImage.setOnClickListener(new ImageToggleListener(this));
        }
        if (views.rememberPasswordImage != null) {
            views.rememberPasswordImage.setOnClickListener(new ToggleClickListener(this));
        }
        if (views.changePasswordImage != null) {
            views.changePasswordImage.setOnClickListener(new ChangePwClickListener(this));
        }
        if (views.screenOnImage != null) {
            views.screenOnImage.setOnClickListener(new ScreenOnClickListener(this));
        }
        if (views.changePinImage != null) {
            views.changePinImage.setOnClickListener(new ChangePinClickListener(this));
        }
        if (views.pinPeriodImage != null) {
            views.pinPeriodImage.setOnClickListener(new PinPeriodClickListener(this));
        }
        if (views.clearPinImage != null) {
            views.clearPinImage.setOnClickListener(new FlagToggleClickListener(this));
        }
    }

    @Override
    public void onViewReady() {
        // Drops the subscriptions made in onResumeData for the same three keys.
        store.unsubscribe(this, DataKey.ClientGroups);
        store.unsubscribe(this, DataKey.ClientFuturesGroups);
        store.unsubscribe(this, DataKey.CurrClientID);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshContent runs on every resume and not in onStart, so values changed while paused
        // are rewritten each time the page returns.
        refreshContent();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Cập nhật trạng thái kích hoạt của một icon trên UI thread.
     */
    public final void applyIconState(final ImageView imageView, final boolean isEnabled) {
        // Builds a new ActivateImageRunnable for each call and hands it to
        // StockHelper.runOnUiThread with this fragment's activity instead of changing the image
        // here; a null imageView is passed through as it is.
        final ActivateImageRunnable updateImageRunnable =
                new ActivateImageRunnable(this, imageView, isEnabled);
        StockHelper.runOnUiThread(updateImageRunnable, activity);

    }
}
