/*
 * Runnable that, when run, reads the settings' current language and hands it to the
 * LoginFragment's onSettingChanged.
 */
package app.ui.bottombar;

import app.config.AppSettings;

public class ActionRunner implements Runnable
{
	public final LoginFragment owner;
	public final AppSettings settings;

	public ActionRunner(LoginFragment fragment, AppSettings appSettings)
	{
		owner = fragment;
		settings = appSettings;
	}
	
	@Override
	public void run()
	{
		owner.onSettingChanged(settings.language);
	}
}
