/*
 * Builds a logon-info page address from the layout scheme's chartHost, the language and the
 * product name, and shows it in a dialog to the left of the clicked view. With an empty host
 * nothing is appended, and the dialog receives an empty string.
 */
package app.login.ui;

import android.view.View;

import app.ui.widget.dialog.Direction;
import app.config.AppSettings;
import app.config.loader.UrlBuilder;

import app.compat.StringUtils;

import java.util.Locale;

/** 
 * Listener Class: opens the logon info page
 *  
 * @see LoginFragment 
 */
public class OpenLogonInfoListener implements View.OnClickListener {
	public final LoginFragment fragment;

	@Override
	public void onClick(View view) {

		// gets host first, then build parameters
		StringBuilder str = new StringBuilder();
		// Language and product name come from UrlBuilder.profileSettings, not from the fragment's
		// own settings.
		AppSettings settings = UrlBuilder.profileSettings;
		String tmpHost = fragment.layoutScheme.chartHost;
		if (!StringUtils.isEmpty(tmpHost)) {

			// overall structure: http://host/iphone/LogonInfo.asp?lang=?&bundleType=?
			str.append(String.format(Locale.US, "%s://%s/%s?", "http", tmpHost, "iphone/LogonInfo.asp"));

			int i = settings.language.ordinal();
			// Language ordinals 1 and 2 pass through unchanged; every other ordinal, including 0,
			// is sent as 0.
			int langValue = (i == 1 ? 1 : (i == 2 ? 2 : 0));
			str.append(String.format(Locale.US, "lang=%d", langValue));

			String bundleValue = null;
			String productName = settings.productName;
			if (!StringUtils.isEmpty(productName)) {
				// Each known product name maps to a code from 0 to 5; an unknown or empty name
				// leaves bundleValue null, which is sent as an empty bundleType.
				switch (productName) {
					case "AFEBasic":
						bundleValue = "0";
						break;
					case "HKSMN":
						bundleValue = "1";
						break;
					case "AFEInfoPro":
						bundleValue = "2";
						break;
					case "HKSMNPro":
						bundleValue = "3";
						break;
					case "AFETrade":
						bundleValue = "4";
						break;
					case "AFETradePro":
						bundleValue = "5";
						break;
				}
			}
			str.append(String.format(Locale.US, "&bundleType=%s", bundleValue != null ? bundleValue : ""));
		}

		fragment.showDialog(str.toString(), view, Direction.Left);

	}

	public OpenLogonInfoListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

}
