/*
 * Drives a broker login page: it inflates one of two layouts by device size, binds the widgets
 * into a LoginViewHolder, wires the click and text listeners, and on submit packs the typed ID,
 * password, pending message and remember flag into a Preferences object for the listener. The
 * banner follows the current broker. onResume looks up the Shortcut for appState.brokerId, and
 * setBroker subscribes to its watched keys. Changes arrive in onItemClicked, either a new broker
 * id from SessionState or a key change on the Shortcut, and updateBrokerBanner turns them into
 * image sources. onPause drops the subscription, and onDialogDismissed restores the switch state
 * and saved credentials on the UI thread.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.ConfirmListener;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.config.SessionState;
import app.config.loader.BrokerListManager;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeviceType;
import app.field.ModuleType;
import app.format.StockHelper;
import app.model2.Preferences;
import app.model2.Shortcut;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;

import com.taltelin.mobilecore.customctrl.CustImageView;

import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Login page with broker banner, login ID and password fields.
 */
public class BrokerLoginFragment extends app.ui.bottombar.LoginFragment implements ItemCallback, ConfirmListener {

	/**
	 * Keys subscribed on the current Shortcut and replayed in setBroker. Because the list is
	 * static, all instances share it, and each constructor resets it to the single Url key.
	 */
	public static final ArrayList watchedKeys = new ArrayList();

	/**
	 * Looks up the Shortcut entry for a broker id, both on resume and when CurrBrokerID changes.
	 */
	public BrokerListManager settingsManager;
	/**
	 * Filled in onCreateView; its widget fields are null until then.
	 */
	public final LoginViewHolder views;

	/**
	 * The broker Shortcut this page is subscribed to, or null; setBroker replaces it and
	 * unsubscribes the previous one.
	 */
	public Shortcut storedShortcut;
	/**
	 * Set in onDialogDismissed from app state and copied into the request on submit.
	 */
	public boolean storedRememberMe;

	/**
	 * constructor
	 */
	public BrokerLoginFragment() {
		super();
		views = new LoginViewHolder();
		settingsManager = BrokerListManager.getInstance();

		storedShortcut = null;
		storedRememberMe = false;

		// Clearing before adding keeps the shared list at one Url entry however many instances are
		// built.
		watchedKeys.clear();
		watchedKeys.add(DataKey.Url);
	}

	/**
	 * send login Info
	 */
	@Override
	public void focusNextField(View view) {
		// Closes the keyboard on both fields before their text is read and passed on.
		hideKeyboardFor(views.accountInput);
		hideKeyboardFor(views.passwordInput);

		String loginID = views.accountInput.getText().toString();
		String password = views.passwordInput.getText().toString();

		// The login ID goes in through the constructor, the pending message rides in subtitle and
		// the password in caption.
		Preferences req = new Preferences(loginID);
		req.subtitle = this.pendingMessage;
		req.caption = password;
		// Trade layouts carry the remember flag as showGrid, all others as showLegend; the other
		// field keeps whatever the Preferences constructor gave it.
		if (settings.layoutType == ModuleType.Trade) {
			req.showGrid = storedRememberMe;
		} else {
			req.showLegend = storedRememberMe;
		}
		// With no listener the request is built and dropped.
		if (this.listener != null) {
			this.listener.onResult(this, req);
		}
	}

	@Override
	public void onSettingChanged(Language lang) {
		// Hints are set only when the inputs exist, but the buttons and switch label are set
		// without checks, so this must run after onCreateView has bound them.
		if (views.accountInput != null)
			views.accountInput.setHint(StringRes.LBL_LOGIN_ID);
		if (views.passwordInput != null)
			views.passwordInput.setHint(StringRes.LBL_PASSWORD);
		views.loginButton.setText(StringRes.BTN_LOGIN);
		views.registerButton.setText(StringRes.BTN_CLEAR);
		// The label reads remember-me on Trade layouts and auto-login otherwise, matching the
		// app-state flag that onDialogDismissed reads for the same layout type.
		views.lastUpdated.setText(settings.layoutType == ModuleType.Trade ? StringRes.LBL_REMEMBER_ME : StringRes.LBL_AUTO_LOGIN);
	}

	@Override
	public void onStatusChanged(CardTier tier) {
		// Reapplies theme colours and the switch drawable from StockHelper; like onSettingChanged,
		// it touches the buttons and icon without null checks.
		if (views.container != null)
			views.container.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_QUOTE_STATUS));
		views.loginButton.setColors(StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_LOGIN), StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_LOGIN_HIGHLIGHT));
		views.registerButton.setColors(StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_CLEAR), StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_CLEAR_HIGHLIGHT));
		views.statusIcon.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_SWITCH_ON_OFF));
		// The words take the theme's colours as the layout gives them at inflation: the caption's, and the theme's text and hint.
		views.lastUpdated.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
		// Index 0 is the theme's primary text colour and index 1 its hint colour; an attribute the
		// theme lacks falls back to 0, which is fully transparent.
		TypedArray text = activity.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary, android.R.attr.textColorHint});
		for (TextView view : new TextView[]{views.loginButton, views.registerButton, views.accountInput, views.passwordInput}) {
			view.setTextColor(text.getColor(0, 0));
			view.setHintTextColor(text.getColor(1, 0));
		}
		// The TypedArray is recycled only after both colours have been read for all four views.
		text.recycle();
	}

	public void onDialogDismissed() {
		// Both posted tasks need the activity, so nothing happens before attachment.
		if (activity == null)
			return;

		// Trade layouts read the remembered id (loggedIn), others autoLogin; the same value seeds
		// storedRememberMe for the next submit.
		boolean value = settings.layoutType == ModuleType.Trade ? appState.loggedIn : appState.autoLogin;
		this.storedRememberMe = value;

		// The switch update and the field fill are both posted to the UI thread, the first with
		// the flag just stored.
		activity.runOnUiThread(new ActivateAnimRunnable(this, value));

		// The saved order session id and token are written into the ID and password fields.
		final String acct = appState.getOrderSessionId();
		final String password = appState.getOrderSessionToken();
		StockHelper.runOnUiThread(new SetEditTextsRunnable(this, acct, password), activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Phones get the compact layout; every other device size gets the full one.
		int layoutId = settings.deviceSize == DeviceType.Phone ? LayoutIds.login_compact_view_ctrl : LayoutIds.login_view_ctrl;
		// attachToRoot is false because the fragment manager adds the returned view itself.
		View view = inflater.inflate(layoutId, container, false);

		// initialize view holder
		views.container = view.findViewById(ViewIds.view_panel1);
		// findViewById returns null for an id the chosen layout lacks; onViewCreated checks each
		// listener target but uses logo directly, so both layouts must contain the banner id.
		views.logo = view.findViewById(ViewIds.imgView_BrokerBanner);
		views.loginButton = view.findViewById(ViewIds.btn_Login);
		views.registerButton = view.findViewById(ViewIds.btn_Clear);
		views.statusIcon = view.findViewById(ViewIds.btn_Switch);
		views.lastUpdated = view.findViewById(ViewIds.lbl_Switch);
		views.accountInput = view.findViewById(ViewIds.edit_LoginID);
		views.passwordInput = view.findViewById(ViewIds.edit_Password);
		// menuButton and refreshButton hold the clear-ID and clear-password buttons and get the
		// matching clear listeners in onViewCreated.
		views.menuButton = view.findViewById(ViewIds.btn_clearLoginID);
		views.refreshButton = view.findViewById(ViewIds.btn_clearPassword);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Giving the banner focus in touch mode makes focus land on it rather than on an input
		// when the page returns.
		if (views.logo != null) {
			views.logo.setFocusableInTouchMode(true);
			views.logo.requestFocus();
		}

		// Binds the banner to the current broker first, then restores the switch and credentials.
		Shortcut found = settingsManager.findOrCreateEntry(appState.brokerId, false);
		setBroker(found);
		onDialogDismissed();
	}

	@Override
	public void onPause() {
		super.onPause();
		hideKeyboardFor(views.accountInput);
		hideKeyboardFor(views.passwordInput);
		// Passing null removes the Shortcut subscription while paused; setBroker still repaints
		// the banner from a fresh Shortcut for the current broker id.
		setBroker(null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Activity activity = this.activity;
		this.showMessage(null, false);

		CustImageView cimg = views.logo;
		int defaultDrawable = DrawableRes.ph_broker_banner;
		// The banner gets the activity and the placeholder drawable; the non-zero check leaves its
		// placeholder unchanged for a resource id of 0.
		cimg.activity = activity;
		if (defaultDrawable != 0) {
			cimg.placeholderResId = defaultDrawable;
		}
		editTexts.clear();
		if (views.loginButton != null) {
			this.views.loginButton.setOnClickListener(new BrokerClickListener(this));
		}
		if (views.registerButton != null) {
			views.registerButton.setOnClickListener(new RefreshClickListener(this));
		}
		if (views.statusIcon != null) {
			views.statusIcon.setOnClickListener(new ToggleButtonClickListener(this));
		}
		if (views.menuButton != null) {
			views.menuButton.setOnClickListener(new ClearAccountClickListener(this));
		}
		if (views.refreshButton != null) {
			views.refreshButton.setOnClickListener(new ClearPasswordClickListener(this));
		}
		if (views.accountInput != null) {
			views.accountInput.addTextChangedListener(new LoginIdTextWatcher(this));
		}
		if (views.passwordInput != null) {
			views.passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
			// Only the password field gets an editor-action listener besides its text watcher.
			views.passwordInput.setOnEditorActionListener(new SubmitEditorActionListener(this));
		}
	}

	@Override
	public void registerListeners() {
		super.registerListeners();
		// Subscribes to CurrBrokerID, which the SessionState branch of onItemClicked handles;
		// unregisterListeners removes the same key.
		appState.subscribe(this, DataKey.CurrBrokerID);
	}

	@Override
	public void unregisterListeners() {
		super.unregisterListeners();
		appState.unsubscribe(this, DataKey.CurrBrokerID);
	}

	/**
	 * Sets the broker.
	 * 
	 * @param shortcut the new data source
	 */
	public void setBroker(Shortcut shortcut) {
		// temp is what the banner is painted from: the new shortcut, or a fresh Shortcut for
		// appState.brokerId when none is given.
		Shortcut temp = null;
		if (storedShortcut != null) {
			// unsubscribe the previous broker object
			storedShortcut.removeSubscriber(this);
			storedShortcut = null;
		}

		if (shortcut != null) {
			temp = storedShortcut = shortcut;
			storedShortcut.subscribeAll(this, watchedKeys);
		}

		// Painting every watched key at once shows the new broker's banner without waiting for a
		// change; the fresh Shortcut made for null is never subscribed.
		if (temp == null)
			temp = new Shortcut(appState.brokerId);
		for (Object obj : watchedKeys) {
			DataKey key = (DataKey) obj;
			updateBrokerBanner(key, temp);
		}
	}

	@Override
	public void onItemClicked(SubscriptionRegistry item, DataKey key) {
		super.onItemClicked(item, key);
		// From SessionState only CurrBrokerID is handled and other keys are ignored; Shortcut
		// items pass their key straight to the banner.
		if (item instanceof SessionState) {
			SessionState state = (SessionState) item;
			switch (key) {
				case CurrBrokerID:
					Shortcut shortcut = settingsManager.findOrCreateEntry(state.brokerId, false);
					setBroker(shortcut);
					break;
			}
		} else if (item instanceof Shortcut) {
			Shortcut shortcut = (Shortcut) item;
			updateBrokerBanner(key, shortcut);
		}
	}

	/**
	 * Update broker banner.
	 * 
	 * @param key the key
	 * @param shortcut the broker config
	 */
	public final void updateBrokerBanner(DataKey key, Shortcut shortcut) {
		// Returns on a null shortcut or the None key; only Url does anything, and every other key
		// falls through the switch.
		if (views == null || shortcut == null)
			return;
		if (key == DataKey.None)
			return;

		switch (key) {
			case Url: {
				String imgFilePath = null;
				String tck = null;
				// An image is needed only when secondaryImage has strings; its entry for
				// settings.language names the file.
				boolean needImage = shortcut.secondaryImage.hasStrings();
				if (needImage) {
					// The local path is built only when the shortcut has a key, e.g. key b1 and
					// image logo.png give filesPath followed by BrokerLogo/b1/logo.png.
					if (!StringUtils.isEmpty(shortcut.key) && shortcut.secondaryImage.hasStrings()) {
						imgFilePath = String.format(Locale.US, "%s%s/%s/%s", settings.filesPath, "BrokerLogo", shortcut.key, shortcut.secondaryImage.get(settings.language));
					}
					// The remote address comes from layoutScheme, using the shortcut's url, the
					// same image name and isWide; it is the only entry in the URL list.
					tck = layoutScheme.brokerLogoUrl(shortcut.url, shortcut.secondaryImage.get(settings.language), settings.isWide);
					ArrayList urls = new ArrayList();
					urls.add(tck);

					views.logo.setImageSources(imgFilePath, urls);
					// Starts loading from the sources just set.
					views.logo.loadNextUrl(false);
				}

				// Without an image, the banner's path and URL list are emptied before
				// showCachedBitmap, so the previous broker's sources are not kept.
				if (!needImage) {
					if (views.logo != null) {
						views.logo.filePath = "";
						views.logo.urls.clear();
						views.logo.showCachedBitmap();
					}
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only an Activity context is stored; any other context leaves the field unchanged, and
		// onDialogDismissed returns early while it is null.
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
	}

}
