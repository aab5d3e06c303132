/*
 * Forwards a tap on a profile row to that row's LanguageHeaderItem through notifyCellSelected;
 * ProfileAdapter attaches one listener to each newly inflated row.
 */
package app.settings.language;

import android.view.View;

public class ProfileRowClickListener implements View.OnClickListener
{
    public final LanguageHeaderItem holder;

    public void onClick(View view)
    {
        this.holder.notifyCellSelected();
    }

    public ProfileRowClickListener(LanguageHeaderItem languageHeaderItem)
    {
        this.holder = languageHeaderItem;
    }
}
