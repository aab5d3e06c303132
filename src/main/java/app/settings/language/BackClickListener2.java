package app.settings.language;

import android.view.View;

/**
 * Sends a back-button tap to the owning ThemeFragment.
 */
public class BackClickListener2 implements View.OnClickListener
{
    public final ThemeFragment owner;

    public void onClick(View view)
    {
        this.owner.goBack();
    }

    public BackClickListener2(ThemeFragment themesFragment)
    {
        this.owner = themesFragment;
    }
}
