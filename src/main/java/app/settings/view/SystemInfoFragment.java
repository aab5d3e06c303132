/*
 * Shows app version, OS version, device type and server name, plus a sync-order-book button whose
 * label counts down the seconds left to wait. While resumed, the page subscribes to three session
 * keys and runs a one-second timer, and both paths call refreshSyncButton; onPause cancels the
 * timer and drops the subscriptions. Because the timer runs off the UI thread, view changes go
 * through setTextOrEmptyAsync or tasks posted with StockHelper.runOnUiThread. refreshInfo fills
 * the four values and then refreshes the button; it is called from onStart, onResume and each
 * language change.
 */
package app.settings.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.config.AppSettings;
import app.config.SessionState;
import app.field.AppScreen;
import app.field.CardTier;
import app.field.ConnectionState;
import app.field.DataKey;
import app.field.DeviceType;
import app.format.StockHelper;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WorkspaceFragment;
import app.compat.StringUtils;

public class SystemInfoFragment extends WorkspaceFragment
{	
	/**
	 * Key captions; every view field is bound in onCreateView and stays null before it.
	 */
	public TextView     	appVersionKey  		= null;
	public TextView 		osVersionKey    	= null;
	public TextView 		deviceTypeKey  		= null;
	public TextView 		serverNameKey  		= null;

	public TextView   		appVersionValue   	= null;
	public TextView 		osVersionValue   	= null;
	public TextView 		deviceTypeValue  	= null;
	public TextView 		serverNameValue  	= null;

	public View 			appVersionSeparator 	= null;
	public View 			osVersionSeparator = null;
	public View 			deviceTypeSeparator = null;
	public View 			serverNameSeparator = null;
	public View 			syncOrderBookSeparator = null;
	public View 			reportSeparator = null;

	public CustButton 		syncOrderBookButton = null;	
	public CustButton 		reportButton = null;
	
	/**
	 * Non-null only between onResume and onPause; a cancelled Timer cannot be scheduled again, so
	 * onPause drops it and onResume makes a new one.
	 */
	public Timer 			syncTimer 	= null;
	
	@Override
	public void onStatusUpdated(Language newlang)
	{
		setTextRes(appVersionKey, StringRes.LBL_APP_VERSION);
		setTextRes(osVersionKey, StringRes.LBL_OS_VERSION);
		setTextRes(deviceTypeKey, StringRes.LBL_DEVICE_TYPE);
		setTextRes(serverNameKey, StringRes.LBL_SERVER_NAME);

		// Only the report button is relabelled here; the sync button's text is rebuilt by
		// refreshSyncButton.
		setTextRes(reportButton, StringRes.BTN_REPORT);

		// Refreshing afterwards re-reads the device-type string in the new language.
		refreshInfo();
	}
	
	@Override
	public void onPrefsUpdated(CardTier theme)
	{		
		// Captions use the caption color; values and both buttons use the content color.
		int fgcolor = ThemeKey.FGCOLOR_TEXT_CAP;
		int theme_fgcolor = StockHelper.getThemeColor(fgcolor);
		
		setTextColorRes(appVersionKey, theme_fgcolor);
		setTextColorRes(osVersionKey, theme_fgcolor);
		setTextColorRes(deviceTypeKey, theme_fgcolor);
		setTextColorRes(serverNameKey, theme_fgcolor);

		fgcolor = ThemeKey.FGCOLOR_SETTING_CONTENT;
		theme_fgcolor = StockHelper.getThemeColor(fgcolor);
		
		setTextColorRes(appVersionValue, theme_fgcolor);
		setTextColorRes(osVersionValue, theme_fgcolor);
		setTextColorRes(deviceTypeValue, theme_fgcolor);
		setTextColorRes(serverNameValue, theme_fgcolor);

		setTextColorRes(this.syncOrderBookButton, theme_fgcolor);
		setTextColorRes(this.reportButton, theme_fgcolor);

		// Both buttons share the themed default button background.
		int buttonFace = StockHelper.getThemeResId(ThemeKey.DRAW_BTN_DEFAULT_BG);
		if(syncOrderBookButton != null)
			syncOrderBookButton.setBackgroundResource(buttonFace);
		if(reportButton != null)
			reportButton.setBackgroundResource(buttonFace);
		
		int separatorColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SETTING_SEPERATOR);
		if(appVersionSeparator != null)
			appVersionSeparator.setBackgroundColor(separatorColor);
		if(osVersionSeparator != null)
			osVersionSeparator.setBackgroundColor(separatorColor);
		if(deviceTypeSeparator != null)
			deviceTypeSeparator.setBackgroundColor(separatorColor);
		if(serverNameSeparator != null)
			serverNameSeparator.setBackgroundColor(separatorColor);
		
		if(syncOrderBookSeparator != null)
			syncOrderBookSeparator.setBackgroundColor(separatorColor);
		if(reportSeparator != null)
			reportSeparator.setBackgroundColor(separatorColor);
		
		// The sync button also keeps its own normal and pressed text colors: content color
		// normally, caption color when pressed.
		int fontpressedid = ThemeKey.FGCOLOR_TEXT_CAP;
		theme_fgcolor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_CONTENT);
		int theme_pressed_fgcolor = StockHelper.getThemeColor(fontpressedid);
		if(syncOrderBookButton != null)
		{
			this.syncOrderBookButton.normalBackground = 0;
			this.syncOrderBookButton.normalTextColor = theme_fgcolor;
			this.syncOrderBookButton.refreshDrawableState();
			this.syncOrderBookButton.setPressedColors(0, theme_pressed_fgcolor);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewReady()
	{
		// Drops the three session subscriptions once the view is ready; onResume and onResumeData
		// add them back.
		this.store.unsubscribe(this,  DataKey.TradeConnStatus);
		this.store.unsubscribe(this,  DataKey.SyncOBReqTime);
		this.store.unsubscribe(this,  DataKey.SyncOBWaitTime);
	}
	
	@Override
	public void onStart()
    {
		super.onStart();
		this.refreshInfo();
    }
		
	@Override
	public void onResume()
	{		
		super.onResume();

		// Paired with the unsubscribes in onPause; onResumeData subscribes the same keys.
		this.store.subscribe(this, DataKey.TradeConnStatus);
		this.store.subscribe(this,  DataKey.SyncOBReqTime);
		this.store.subscribe(this,  DataKey.SyncOBWaitTime);
		
		// The null check keeps a repeated resume from starting a second timer; the first tick runs
		// at once, then one runs every 1000 ms on the timer thread.
		if(this.syncTimer == null)
		{
			this.syncTimer = new Timer("SyncOBTimer_Second");
	        this.syncTimer.schedule(new RefreshTimerTask(), 0, 1000);
		}
		
		// The sync button shows only when isVnRegion holds and the screen is MainView; GONE also
		// frees its layout space.
		boolean canShow = isVnRegion && 
				(account.screen == AppScreen.MainView);
		
		StockHelper.runOnUiThread(new SyncButtonVisibilityTask(
                    this, canShow ? View.VISIBLE : View.GONE), this.activity);
		
		StockHelper.runOnUiThread(new ShowSecondaryButtonTask(
                this), this.activity);
		
		this.refreshInfo();
	}

	@Override
	public void onPause()
	{		
		// Cancel stops later ticks but lets a tick already running finish; the field is cleared so
		// onResume can create a fresh timer.
		if(this.syncTimer != null)
		{
			this.syncTimer.cancel();
			this.syncTimer = null;
		}
		
		this.store.unsubscribe(this,  DataKey.TradeConnStatus);
		this.store.unsubscribe(this,  DataKey.SyncOBReqTime);
		this.store.unsubscribe(this,  DataKey.SyncOBWaitTime);
		
		// super.onPause runs last, after the timer and subscriptions are gone.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View myView = inflater.inflate(LayoutIds.setting_systeminfo_view_ctrl, container, false);
		
        
        appVersionKey  = (TextView)myView.findViewById(ViewIds.textView_AppVersion_Key);
        osVersionKey  = (TextView)myView.findViewById(ViewIds.textView_OSVersion_Key);
        deviceTypeKey  = (TextView)myView.findViewById(ViewIds.textView_DeviceType_Key);
        serverNameKey  = (TextView)myView.findViewById(ViewIds.textView_ServerName_Key);

        appVersionValue  = (TextView)myView.findViewById(ViewIds.textView_AppVersion_Value);
        osVersionValue  = (TextView)myView.findViewById(ViewIds.textView_OSVersion_Value);
        deviceTypeValue  = (TextView)myView.findViewById(ViewIds.textView_DeviceType_Value);
        serverNameValue  = (TextView)myView.findViewById(ViewIds.textView_ServerName_Value);

        appVersionSeparator  = myView.findViewById(ViewIds.view_AppVersionSeperator);
        osVersionSeparator  = myView.findViewById(ViewIds.view_OSVersionSeperator);
        deviceTypeSeparator  = myView.findViewById(ViewIds.view_DeviceTypeSeperator);
        serverNameSeparator  = myView.findViewById(ViewIds.view_ServerNameSeperator);
        
        syncOrderBookButton  = (CustButton)myView.findViewById(ViewIds.btn_SyncOrderBook);
        syncOrderBookSeparator = myView.findViewById(ViewIds.view_SyncOrderBookSeperator);
        
        reportButton  = (CustButton) myView.findViewById(ViewIds.btn_Report);
        reportSeparator = myView.findViewById(ViewIds.view_ReportSeperator);
        
        return myView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		// Listeners are attached only to buttons the layout has.
		if(syncOrderBookButton != null)
			syncOrderBookButton.setOnClickListener(new SyncOrderClickListener(this));
		
		if(reportButton != null)
			reportButton.setOnClickListener(new ReportClickListener(this));
	}		
	
	@Override
	public void onResumeData() {
		
		this.store.subscribe(this, DataKey.TradeConnStatus);
		this.store.subscribe(this,  DataKey.SyncOBReqTime);
		this.store.subscribe(this,  DataKey.SyncOBWaitTime);
	}
	
	public final void refreshSyncButton()
	{
		// This method is also called from the timer thread, so it touches views only through
		// posted tasks or async setters.
		if(this.syncOrderBookButton == null) return;
		
		double syncReq = StringUtils.isNumeric(this.store.syncObReqTime) 
				? this.store.syncObWaitTime
				: StringUtils.parseDouble(this.store.syncObReqTime); 
		
		// The seconds left are the wait time minus the request time, truncated: wait 25.7 and
		// request 10 give 15. A wait that is not above the request gives the MIN_VALUE sentinel,
		// which counts as no wait.
		int syncWaitingInSecond = (this.store.syncObWaitTime > syncReq) 
								  ? (int) (this.store.syncObWaitTime - syncReq)
								  : Integer.MIN_VALUE;
		
		// Send and Connecting are both passed to EnableButtonTask as a lost connection.
		boolean isLostConnStatus = (this.store.connStateB ==ConnectionState.Send 
				|| this.store.connStateB == ConnectionState.Connecting);  
		
		String displayText = StockHelper.getResString(StringRes.BTN_SYNC_ORDERBOOK);
		// Locale.US keeps digits ASCII; a wait of 15 gives the label followed by " (15)", and no
		// wait gives the label and a trailing space.
		String timeLeft = syncWaitingInSecond > 0 ? String.format(Locale.US, "(%d)", syncWaitingInSecond) : ""; 
		displayText = String.format(Locale.US, "%s %s", displayText, timeLeft);
		
		// The seconds and the lost flag go to EnableButtonTask on the UI thread; the label is set
		// separately.
		StockHelper.runOnUiThread(new EnableButtonTask(this, 
                syncWaitingInSecond, isLostConnStatus), this.activity);
		
		
		this.setTextOrEmptyAsync(this.syncOrderBookButton, displayText);			
	}
	
	public final void refreshInfo() {

		AppSettings account = this.account;
		String tempStr_AppVersion = account.appVersion;	
		String tempStr_OSVersion = account.osVersion;
		
		String tempStr_Server = this.store.serverName;
		
		// Any size other than Tablet is shown as a handset.
		String tempStr_DeviceType = StockHelper.getResString(
				account.detectedSize == DeviceType.Tablet
				? StringRes.LBL_DEVICE_TYPE_TABLET 
				: StringRes.LBL_DEVICE_TYPE_HANDSET);
		
		this.setTextOrEmptyAsync(this.appVersionValue,  tempStr_AppVersion);					
		this.setTextOrEmptyAsync(this.osVersionValue,  tempStr_OSVersion);
		this.setTextOrEmptyAsync(this.deviceTypeValue,  tempStr_DeviceType);
		this.setTextOrEmptyAsync(this.serverNameValue,  tempStr_Server);
		
		this.refreshSyncButton();
	}
	
	@Override
	public void onItemClicked(SubscriptionRegistry l, DataKey key)
    {
		super.onItemClicked(l, key);
    	
    	// Only SessionState sources matter; each of the three subscribed keys refreshes the sync
    	// button and anything else is ignored.
    	if(l instanceof SessionState)
    	{
    		switch (key) 
    		{
				case TradeConnStatus:
				case SyncOBReqTime:
				case SyncOBWaitTime:
					this.refreshSyncButton();
                    break;
		
				default:
					break;
			}	
    	}
    }
	
	// refreshes the sync countdown once per second
	private class RefreshTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            // Runs on the timer's thread, not the UI thread.
            refreshSyncButton();
        }
    }

}
