/*
 * Shows the indicator for the given theme and hides the other: Black shows only blackIndicator,
 * White only whiteIndicator, and any other tier hides both. Missing indicators are skipped;
 * ThemeClickListener posts it to the UI thread.
 */
package app.settings.view;

import android.view.View;

import app.field.CardTier;

public class ThemeApplyRunnable implements Runnable
{
    public final ThemeSettingFragment fragment;
    public final CardTier theme;
    
    public ThemeApplyRunnable(ThemeSettingFragment fragment, CardTier theme)
    {
        this.fragment = fragment;
        this.theme = theme;
    }
    
    @Override
    public void run()
    {
        if(this.fragment.blackIndicator != null)
        {
            this.fragment.blackIndicator.setVisibility(this.theme == CardTier.Black 
                    ? View.VISIBLE
                    : View.INVISIBLE);
        }
        
        if(this.fragment.whiteIndicator != null)
        {
            this.fragment.whiteIndicator.setVisibility(this.theme == CardTier.White 
                    ? View.VISIBLE
                    : View.INVISIBLE);
        }  
    }
}
