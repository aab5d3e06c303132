/*
 * Opens the forgot-password page. The first click creates the ForgotPasswordFragment through the
 * app's fragment factory and caches it on the login fragment. Each click then resets its ssid and
 * loginId, clears its inputs on its own activity's thread, and posts ForgotVcRunnable with a size
 * that depends on the device type.
 */
package app.login.ui;

import android.view.View;

import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.ScreenMode;
import app.format.StockHelper;
import app.auth.otp.ForgotPasswordFragment;
import app.auth.otp.InputClearer;
import app.ui.bottombar.ForgotVcRunnable;

/**
 * Listener Class: opens the forgot password page
 * @see LoginFragment
 */
public class ForgotPasswordListener implements View.OnClickListener {

	public final LoginFragment fragment;

	/**
	 * constructor
	 */
	public ForgotPasswordListener(LoginFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.passwordView == null) {
			DeepLinkTarget v = DeepLinkTarget.ForgotPassword;
			fragment.passwordView = (ForgotPasswordFragment) fragment.app.fragmentFactory.create(v, ScreenMode.None, true);
		}

		// The factory may return null; the reset is then skipped, but the page is still posted.
		if (fragment.passwordView != null) {
			fragment.passwordView.ssid = "";
			fragment.passwordView.loginId = "";
			StockHelper.runOnUiThread(new InputClearer(fragment.passwordView), fragment.passwordView.activity);
		}

		// build responsive UI
		boolean wide = fragment.settings.deviceSize == DeviceType.Phone;
		// Phones get 80% of layoutMinWidth and 60% of layoutMinHeight, e.g. 400 by 700 gives 320
		// by 420; other devices get a fixed 600 by 380.
		int maxWidth = wide ? (int) (fragment.settings.layoutMinWidth * 0.80) : 600;
		int maxHeight = wide ? (int) (fragment.settings.layoutMinHeight * 0.60) : 380;
		StockHelper.runOnUiThread(new ForgotVcRunnable(fragment, maxWidth, maxHeight), fragment.activity);
	}

}
