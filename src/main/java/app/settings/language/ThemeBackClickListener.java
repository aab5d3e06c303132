/*
 * Sends a tap on the theme screen's back button to ThemeFragment.goBack.
 */
package app.settings.language;

import android.view.View;

public class ThemeBackClickListener implements View.OnClickListener
{
    public final ThemeFragment owner;

    public void onClick(View view)
    {
        this.owner.goBack();
    }

    public ThemeBackClickListener(ThemeFragment themesFragment)
    {
        this.owner = themesFragment;
    }
}
