/*
 * Fragment showing the logged-in user's ID and service type, plus three switches for auto login,
 * remembering the login ID and remembering the password, all backed by flags in the shared
 * SessionState store. onCreateView binds the views and makes this fragment the click listener of
 * each switch. onClick writes the new flag values and keeps them consistent with each other.
 * refreshUserInfo, called on every resume and after an auto-login toggle, reloads the texts from
 * the session. Theme colours and caption texts arrive through onPrefsUpdated and onStatusUpdated.
 */
package app.settings.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.language.Language;
import app.field.CardTier;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.config.SessionState;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WorkspaceFragment;

public class UserInfoFragment extends WorkspaceFragment implements View.OnClickListener {

	/**
	 * Filled by onCreateView; every other method reads its views from here.
	 */
	public final UserInfoViews views = new UserInfoViews();

	@Override
	public void onPrefsUpdated(CardTier cardTier) {

		// Captions share one colour and the value labels another, each looked up once.
		int labelColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
		setTextColorRes(views.userIdCaption, labelColor);
		setTextColorRes(views.serviceTypeCaption, labelColor);
		setTextColorRes(views.autoLoginCaption, labelColor);
		setTextColorRes(views.rememberLoginIdCaption, labelColor);
		setTextColorRes(views.rememberPasswordCaption, labelColor);

		int textColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_CONTENT);
		setTextColorRes(views.brokerValue, textColor);
		setTextColorRes(views.userIdValue, textColor);
		setTextColorRes(views.serviceTypeValue, textColor);

		int icon = ThemeKey.DRAW_BTN_SWITCH_ON_OFF;
		setImageRes(views.autoLoginIcon, icon);
		setImageRes(views.rememberLoginIdIcon, icon);
		setImageRes(views.rememberPasswordIcon, icon);

		int separator = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SETTING_SEPERATOR);
		setBackgroundColorRes(views.brokerSeparator, separator);
		setBackgroundColorRes(views.userIdSeparator, separator);
		setBackgroundColorRes(views.serviceTypeSeparator, separator);
		setBackgroundColorRes(views.autoLoginSeparator, separator);
		setBackgroundColorRes(views.rememberLoginIdSeparator, separator);
		setBackgroundColorRes(views.rememberPasswordSeparator, separator);
	}

	@Override
	public void onStatusUpdated(Language language) {
		// Only these three captions get text here; the remember captions are not set by this
		// method.
		setTextRes(views.userIdCaption, StringRes.LBL_USER_ID);
		setTextRes(views.serviceTypeCaption, StringRes.LBL_SERVICE_TYPE);
		setTextRes(views.autoLoginCaption, StringRes.LBL_AUTO_LOGIN);
	}

	public void refreshUserInfo() {

		SessionState session = this.store;
		String userId = session.loginId;
		// The service type label is derived from the session's infoPackageId through ValueFormat
		// rather than stored as text.
		String serviceType = ValueFormat.getComboStrategyName(session.infoPackageId);

		// Texts go through setTextOrEmptyAsync, and the icon states through an ImageStateUpdater
		// handed to StockHelper.runOnUiThread.
		this.setTextOrEmptyAsync(views.userIdValue, userId);
		this.setTextOrEmptyAsync(views.serviceTypeValue, serviceType);

		StockHelper.runOnUiThread(new ImageStateUpdater(this), activity);
	}

	@Override
	public void onActivityCreated(Bundle b) {
		super.onActivityCreated(b);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(LayoutIds.setting_userinfo_view_ctrl, container, false);

		views.brokerValue = (TextView) root.findViewById(ViewIds.lblVal_Broker);
		views.userIdCaption = (TextView) root.findViewById(ViewIds.lblCap_UserID);
		views.userIdValue = (TextView) root.findViewById(ViewIds.lblVal_UserID);
		views.serviceTypeCaption = (TextView) root.findViewById(ViewIds.lblCap_ServiceType);
		views.serviceTypeValue = (TextView) root.findViewById(ViewIds.lblVal_ServiceType);

		views.autoLoginIcon = (ImageView) root.findViewById(ViewIds.img_AutoLogin);
		views.autoLoginCaption = (TextView) root.findViewById(ViewIds.lblCap_AutoLogin);

		views.rememberLoginIdIcon = (ImageView) root.findViewById(ViewIds.img_RememberLoginID);
		views.rememberLoginIdCaption = (TextView) root.findViewById(ViewIds.lblCap_RememberLoginID);

		views.rememberPasswordIcon = (ImageView) root.findViewById(ViewIds.img_RememberPassword);
		views.rememberPasswordCaption = (TextView) root.findViewById(ViewIds.lblCap_RememberPassword);

		views.brokerSeparator = root.findViewById(ViewIds.view_Broker_Sep);
		views.userIdSeparator = root.findViewById(ViewIds.view_UserID_Sep);
		views.serviceTypeSeparator = root.findViewById(ViewIds.view_ServiceType_Sep);
		views.autoLoginSeparator = root.findViewById(ViewIds.view_AutoLogin_Sep);
		views.rememberLoginIdSeparator = root.findViewById(ViewIds.view_RememberLoginID_Sep);
		views.rememberPasswordSeparator = root.findViewById(ViewIds.view_RememberPassword_Sep);
		// A switch missing from the layout gets no listener, so onClick never sees its id.
		if (views.autoLoginIcon != null) {
			views.autoLoginIcon.setOnClickListener(this);
		}
		if (views.rememberLoginIdIcon != null) {
			views.rememberLoginIdIcon.setOnClickListener(this);
		}
		if (views.rememberPasswordIcon != null) {
			views.rememberPasswordIcon.setOnClickListener(this);
		}
		return root;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// After any click, altSession is true only with loggedIn true: turning remember ID off
		// clears both, and turning remember password on sets both.
		if (viewId == ViewIds.img_AutoLogin) {
			if (views.autoLoginIcon != null) {
				// The new value is the inverse of the icon's current state. autoLogin and
				// altSession move together, and enabling also sets loggedIn. This branch sets no
				// icon itself but calls refreshUserInfo.
				boolean autoLogin = !views.autoLoginIcon.isActivated();
				this.store.autoLogin = autoLogin;
				this.store.altSession = autoLogin;
				if (autoLogin) {
					this.store.loggedIn = true;
				}
				refreshUserInfo();
			}
		} else if (viewId == ViewIds.img_RememberLoginID) {
			if (views.rememberLoginIdIcon != null) {
				boolean remember = !views.rememberLoginIdIcon.isActivated();
				this.store.loggedIn = remember;
				views.rememberLoginIdIcon.setActivated(remember);
				// Dropping the remembered ID also drops the remembered password, both in the
				// session and on its icon.
				if (!remember) {
					this.store.altSession = false;
					if (views.rememberPasswordIcon != null) {
						views.rememberPasswordIcon.setActivated(false);
					}
				}
			}
		} else if (viewId == ViewIds.img_RememberPassword) {
			if (views.rememberPasswordIcon != null) {
				boolean remember = !views.rememberPasswordIcon.isActivated();
				this.store.altSession = remember;
				views.rememberPasswordIcon.setActivated(remember);
				// Remembering the password also turns on the remember-ID flag and its icon.
				if (remember) {
					this.store.loggedIn = true;
					if (views.rememberLoginIdIcon != null) {
						views.rememberLoginIdIcon.setActivated(true);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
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
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
		}
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the session values each time the fragment resumes.
		refreshUserInfo();
	}

}
