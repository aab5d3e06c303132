/*
 * Handles clicks on language options: the clicked TextView's tag names the language, which
 * StockHelper applies; other views and untagged ones are ignored.
 */
package app.settings.view;

import android.view.View;
import android.widget.TextView;

import app.common.language.Language;
import app.format.StockHelper;

public class LanguageClickListener implements View.OnClickListener
{
    public final LanguageSettingFragment fragment;
    
    public LanguageClickListener(LanguageSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        if (v instanceof TextView)
        {
            // A tag that is not a Language makes this cast throw.
            Language language = (Language) ((TextView) v).getTag();
            if (language != null)
            {
            	StockHelper.setLanguage(language, true);
            }
        }
    }   
}
