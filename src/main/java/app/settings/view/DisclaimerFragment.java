/*
 * Shows a scrollable disclaimer text chosen by the account language from the store's disclaimers.
 * It reloads the text on start and on each language change, and recolors it when the theme
 * changes.
 */
package app.settings.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.language.Language;
import app.field.CardTier;
import app.format.StockHelper;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WorkspaceFragment;

/**
 * Settings View: Disclaimer
 */
public class DisclaimerFragment extends WorkspaceFragment
{
    /**
     * Bound in onCreateView and used there and in onStart without null checks.
     */
    public TextView disclaimerView;

    @Override
    public void onStatusUpdated(Language lang)
    {
        // Keyed by the current account language, the same lookup onStart uses.
        setTextValue(this.disclaimerView, store.disclaimers.get(account.language));
    }
    
    @Override
    public void onPrefsUpdated(CardTier theme)
    {
        int color = ThemeKey.FGCOLOR_SETTING_CONTENT;
    	// MIN_VALUE or zero means the theme has no content color, so the text keeps its color.
    	if(color != Integer.MIN_VALUE && color != 0)
        	setTextColorRes(this.disclaimerView, StockHelper.getThemeColor(color));
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
        View myView = inflater.inflate(LayoutIds.setting_disclaimer_view_ctrl, container, false);
		
		this.disclaimerView = (TextView)myView.findViewById(ViewIds.textView_Disclaimer);
		// ScrollingMovementMethod lets the TextView scroll its own overflowing text without a
		// surrounding scroll view.
		this.disclaimerView.setMovementMethod(new ScrollingMovementMethod());
        
		return myView;
	}
	
	@Override
	public void onStart()
    {	
        super.onStart();
		// The text is refreshed on every start, so a language change made while stopped shows once
		// the page returns.
		String text = this.store.disclaimers.get(this.account.language);
        this.disclaimerView.setText(text);
    }
	
	@Override
	public void onResume()
	{		
		super.onResume();		
	}

	@Override
	public void onPause()
	{		
		super.onPause();		
	}
	
	@Override
	public void onStop()
	{		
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
	public void onAttach(Context activity)
    {	
		super.onAttach(activity);
        
		if(activity instanceof Activity)
		{		
		}
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
}
