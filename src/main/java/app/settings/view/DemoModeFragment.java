/*
 * Demo-mode settings page with four rows, each a caption, a control and a separator. onCreateView
 * binds them into the views holder, onActivityCreated attaches listeners, and onStart fills the
 * two text inputs from the store's safe code and the manager's proxy host. onResume derives
 * demoModeEnabled from the account mode, then posts a visibility update to the UI thread. The
 * listeners are built with the fragment itself, so they can reach the holder and public methods
 * such as applyConnMode.
 */
package app.settings.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.config.AppSettings;
import app.field.BuildEnv;
import app.field.CardTier;
import app.field.DataKey;
import app.field.SafetyLevel;
import app.format.StockHelper;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WorkspaceFragment;
import app.compat.StringUtils;

/**
 * Settings View: Demo Mode
 */
public class DemoModeFragment extends WorkspaceFragment
{	
	/**
	 * Filled by onCreateView; its fields stay null until then.
	 */
	public final SettingsViewHolder views = new SettingsViewHolder();
	
	/**
	 * Set on each resume from the account mode and read by updateVisibility.
	 */
	public boolean demoModeEnabled = false;
	
	public TextWatcher passwordWatcher = new AccountModeWatcher(this);	
	public TextView.OnEditorActionListener mtWebEditorListener = new UserIdEditorListener(this);	
	
	// starts the switch animation of the image view's current state, if it has one
	public static void startSwitchAnimation(DemoModeFragment fragment, View view)
	{
		if(view instanceof ImageView)
		{
			// The image must hold a StateListDrawable or no drawable, or this cast throws; only an
			// animated current state is started.
			StateListDrawable drawable = (StateListDrawable)((ImageView)view).getDrawable();
			if(drawable != null)
			{
				Drawable current = drawable.getCurrent();
				if(current instanceof AnimationDrawable)
				{
					((AnimationDrawable)current).start();
				}
			}
		}
	}
		
	@Override
	public void onStatusUpdated(Language newlang)
    {
		setTextRes(this.views.userIdCaption, StringRes.LBL_PASSWORD);
		setTextRes(this.views.serviceTypeCaption, StringRes.LBL_ALPHA_SERVER);
		setTextRes(this.views.autoLoginCaption, StringRes.LBL_DISABLE_NUMPAD);
		setTextRes(this.views.rememberLoginIdCaption, StringRes.LBL_MTWEB);
		
    }
	
	@Override
	public void onPrefsUpdated(CardTier theme)
	{		
		// Captions and both inputs share the theme's caption color.
		int fgcolor = ThemeKey.FGCOLOR_TEXT_CAP;
		int theme_fgcolor = StockHelper.getThemeColor(fgcolor);
		
		setTextColorRes(this.views.userIdCaption, theme_fgcolor);
		setTextColorRes(this.views.serviceTypeCaption, theme_fgcolor);
		setTextColorRes(this.views.autoLoginCaption, theme_fgcolor);
		setTextColorRes(this.views.rememberLoginIdCaption, theme_fgcolor);
		
		theme_fgcolor = StockHelper.getThemeColor(fgcolor);	
		setTextColorRes(this.views.serviceTypeInput, theme_fgcolor);
		setTextColorRes(this.views.userIdInput, theme_fgcolor);
		
		// Views are null-checked since findViewById returns null for an id missing from the
		// layout.
		int separatorColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SETTING_SEPERATOR);
		if(this.views.brokerSeparator != null)this.views.brokerSeparator.setBackgroundColor(separatorColor);
		if(this.views.userIdSeparator != null)this.views.userIdSeparator.setBackgroundColor(separatorColor);
		if(this.views.serviceTypeSeparator != null)this.views.serviceTypeSeparator.setBackgroundColor(separatorColor);
		if(this.views.autoLoginSeparator != null)this.views.autoLoginSeparator.setBackgroundColor(separatorColor);
		
		// MIN_VALUE marks a theme with no edit-text drawable, so the input keeps its background.
		if(this.views.serviceTypeInput != null && ThemeKey.DRAW_EDIT_TEXT != Integer.MIN_VALUE)
		{
			// Padding is saved first because setting a background resource replaces the view's
			// padding with the drawable's.
			int left = this.views.serviceTypeInput.getPaddingLeft();
			int right = this.views.serviceTypeInput.getPaddingRight();
			int top = this.views.serviceTypeInput.getPaddingTop();
			int bottom = this.views.serviceTypeInput.getPaddingBottom();
			
    		this.views.serviceTypeInput.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_EDIT_TEXT));
    		this.views.serviceTypeInput.setPadding(left, top, right, bottom);
		}
		
		// Both switch icons take the same themed on/off image.
		this.setImageRes(this.views.autoLoginIcon, ThemeKey.DRAW_BTN_SWITCH_ON_OFF);
		this.setImageRes(this.views.rememberLoginIdIcon, ThemeKey.DRAW_BTN_SWITCH_ON_OFF);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
        View myView = inflater.inflate(LayoutIds.setting_demomode_view_ctrl, container, false);		
		
        // Fields bind by layout id, not by their own names: the password row fills userIdCaption,
        // serviceTypeInput and brokerSeparator; the Alpha-server switch lands in autoLoginIcon,
        // the disable-numpad switch in rememberLoginIdIcon, and the MTWeb field in userIdInput.
        this.views.userIdCaption  = (TextView)myView.findViewById(ViewIds.textView_Password_Key);		        
        this.views.serviceTypeInput  = (EditText)myView.findViewById(ViewIds.textView_Password_Value);
        this.views.brokerSeparator  = myView.findViewById(ViewIds.view_PasswordSeperator);
		
        this.views.serviceTypeCaption  = (TextView)myView.findViewById(ViewIds.textView_AlphaServer_Key);        
        this.views.autoLoginIcon  = (ImageView)myView.findViewById(ViewIds.switch_AlphaServer_Value);
        this.views.userIdSeparator  = myView.findViewById(ViewIds.view_AlphaServerSeperator);
		
        this.views.autoLoginCaption  = (TextView)myView.findViewById(ViewIds.textView_DisableNumPad_Key);
        this.views.rememberLoginIdIcon  = (ImageView)myView.findViewById(ViewIds.switch_DisableNumPad_Value);
        this.views.serviceTypeSeparator  = myView.findViewById(ViewIds.view_DisableNumPadSeperator);
		
        this.views.rememberLoginIdCaption  = (TextView)myView.findViewById(ViewIds.textView_MTWeb_Key);        
        this.views.userIdInput  = (EditText)myView.findViewById(ViewIds.textView_MTWeb_Value);
        this.views.autoLoginSeparator  = myView.findViewById(ViewIds.view_MTWebSeperator);
		
		return myView;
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
		
		// No null checks: every view used here must have been found in onCreateView, or this
		// throws.
		views.serviceTypeInput.addTextChangedListener(this.passwordWatcher);
    	this.views.autoLoginIcon.setOnClickListener(new DemoModeToggleClickListener(this));
		this.views.rememberLoginIdIcon.setOnClickListener(new CheckboxClickListener(this));
    	views.userIdInput.setOnEditorActionListener(this.mtWebEditorListener);
	}
	
	@Override
	public void onStart()
    {			
		super.onStart();
		
		// This runs after onActivityCreated, so the text set here already fires passwordWatcher;
		// null values become empty fields.
		this.views.serviceTypeInput.setText(this.store.safeCode != null ? this.store.safeCode : "");
        this.views.userIdInput.setText(this.manager.proxyHost != null ? this.manager.proxyHost : "");
    }

	@Override
	public void onResume()
    {	
        super.onResume();
        
        // Only Alpha and Custom count as demo mode; any other mode turns it off.
        BuildEnv mode = this.account.mode;
        this.demoModeEnabled = (mode == BuildEnv.Alpha || 
        					    mode == BuildEnv.Custom);
		
		this.updateVisibility();		

    }
	
	public final boolean isSafeDemo()
	{
		// Null or empty safe code gives false; otherwise the match is exact and case-sensitive.
		return StringUtils.isEmpty(this.store.safeCode) ? false : 
        	this.store.safeCode.equals("SafeDemo");  				
	}
	
	public final boolean isSafe()
	{
		// Same rule as isSafeDemo; "SafeDemo" does not match here.
		return StringUtils.isEmpty(this.store.safeCode) ? false : 
        	this.store.safeCode.equals("Safe");  				
	}
	
	public final void applyConnMode(Boolean enable)
	{		
		// The Boolean is unboxed, so null throws; true picks Alpha and false picks Prod, so Custom
		// is never chosen here.
		BuildEnv accountMode = enable 
    			               ? BuildEnv.Alpha
    					       : BuildEnv.Prod; 
    	
    	// CurrConnMode is sent only on a real change: Alpha with true does nothing, while Custom
    	// with true switches to Alpha and notifies.
    	if(accountMode != this.account.mode)
    	{
    		this.account.mode = accountMode;
    		this.account.notifySubscribers(DataKey.CurrConnMode);
    	}
	}

	
	
	public final void updateVisibility()
	{	
		SafetyLevel level = account.safetyLevel;

		// The password row shows only at Extra and the switches at Safe or Extra; INVISIBLE keeps
		// their space in the layout.
		final int passwordVisibility = (level == SafetyLevel.Extra) 
    			                        ? View.VISIBLE
    					                : View.INVISIBLE; 

		final int switchVisibility = (level == SafetyLevel.Safe || 
				                      level == SafetyLevel.Extra) 
				 					  ? View.VISIBLE : View.INVISIBLE;
		
		// Example: level Safe, safe code "Safe", mode Custom gives switches shown, password
		// hidden, canShow true.
		final boolean canShow = (this.isSafe() || this.isSafeDemo()) && this.demoModeEnabled;
		
		// The values are computed on the calling thread, then posted to the UI thread inside
		// UpdateViewsTask.
		StockHelper.runOnUiThread(new UpdateViewsTask(
                this, switchVisibility, canShow, passwordVisibility), this.activity);
	}
	
	@Override
	public void onItemClicked(SubscriptionRegistry l, DataKey key) {
		
		super.onItemClicked(l, key);
		
		if(l instanceof AppSettings)
		{
			AppSettings account = (AppSettings)l;
			
			switch (key) {
			default:
				break;
			}
		}
	}	
}
