/*
 * Turns a click on the black or white theme text into that theme, applies it with StockHelper,
 * then posts ThemeApplyRunnable to update the indicators.
 */
package app.settings.view;

import android.view.View;

import app.field.CardTier;
import app.format.StockHelper;

public class ThemeClickListener implements View.OnClickListener
{
    public final ThemeSettingFragment fragment;
    
    public ThemeClickListener(ThemeSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        int resViewId = v.getId();
        CardTier theme = CardTier.None;
        // Both theme texts must be bound, or getId throws; a click from any other view leaves the
        // theme None and does nothing.
        if(resViewId == this.fragment.blackThemeText.getId())
            theme = CardTier.Black;
        else if(resViewId == this.fragment.whiteThemeText.getId())
            theme = CardTier.White;

        if (theme != CardTier.None)
        {
            StockHelper.setTheme(theme, false);
            StockHelper.runOnUiThread(new ThemeApplyRunnable(
                    this.fragment, this.fragment.account.theme), this.fragment.activity);
        }
    }
}
