/*
 * Shows one trading client's personal, authorized-person and contact details, in one of two
 * layouts picked by whether the client code is a futures code. The selected code is held in
 * pendingCode. For a futures client, onWorkspaceChanged reads the records straight from
 * tradeSession's cache; for any other client it sends a basic-info request. onRequestCompleted
 * follows that reply with an authorized-person request and hides the loading overlay when the
 * chain ends. Three bind methods swap the displayed TradingAccount, SecondaryClient and ClientInfo
 * and subscribe this fragment to each, so onItemClicked can route single-field changes to the
 * matching text setter. isFutureMode must be current before any bind call, because the setters
 * read it to choose which view gets each value.
 */
package client.info.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.IndicatorDrawable;
import app.base.IndicatorStyle;
import app.base.SubscriptionRegistry;
import app.account.model.ClientInfo;
import app.account.model.SecondaryClient;
import app.account.model.TradingAccount;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.cache.request.BaseRequest;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.loader.MessageDialogs;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.format.QuoteField;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.ui.bottombar.WatchlistFragment;
import app.common.language.Language;
import app.trade.cache.Channel;
import app.trade.cache.OrderRequestType;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.RequestType;
import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.VScrollView;

import java.util.ArrayList;
import java.util.Locale;

public class ClientInfoCtrl extends WatchlistFragment {
	/**
	 * Holder for every view looked up in onCreateView; the infoTextN members are grouped there by
	 * section, captions first and values after.
	 */
	public final InfoViews views = new InfoViews();

	//info fields
	public TradingAccount clientInfo;
	/**
	 * Currently bound authorized person, or null; it is replaced only through bindAuthPerson,
	 * which also moves this fragment's subscription.
	 */
	public ClientInfo authPerson;
	/**
	 * Currently bound secondary client record, which supplies the name, birth date, document,
	 * address and phone values; it is replaced only through bindClientDetail.
	 */
	public SecondaryClient clientDetail;
	/**
	 * True when pendingCode is a futures code; the text setters then write into the _F layout
	 * views instead of the regular ones.
	 */
	public boolean isFutureMode;
	
	/**
	 * DataKeys subscribed on and rendered from clientDetail; bindClientDetail writes them in this
	 * order.
	 */
	public final ArrayList<DataKey> clientInfoFields;
	/**
	 * DataKeys subscribed on and rendered from authPerson.
	 */
	public final ArrayList<DataKey> authPersonFields;
	/**
	 * DataKeys subscribed on and rendered from clientInfo; the TradingAccount supplies the contact
	 * block and the custody ID.
	 */
	public final ArrayList<DataKey> contactFields;

	/**
	 * Starts with nothing bound and futures mode off; the three final key lists are filled once
	 * here and no other method in this class adds to them.
	 */
	public ClientInfoCtrl() {
		super();
		this.isFutureMode = false;
		this.clientInfoFields = new ArrayList<DataKey>();
		this.authPersonFields = new ArrayList<DataKey>();
		this.contactFields = new ArrayList<DataKey>();
		this.clientDetail = null;
		this.authPerson = null;
		this.clientInfo = null;
		// Tags this page with the ClientInfo deep-link target through the inherited mainType
		// field.
		this.mainType = DeepLinkTarget.ClientInfo;

		//contact
		contactFields.clear();
		// Address1 to Address4 fall into two setter cases that each cover a pair of lines, so each
		// joined pair is written twice per rebind, both times with the same text.
		contactFields.add(DataKey.Address1);
		contactFields.add(DataKey.Address2);
		contactFields.add(DataKey.Address3);
		contactFields.add(DataKey.Address4);
		contactFields.add(DataKey.SmsNum);
		contactFields.add(DataKey.FaxNum);
		contactFields.add(DataKey.Email);
		contactFields.add(DataKey.CustodyID);

		// clientinfo
		clientInfoFields.clear();
		// Any key here without a matching ordinal case in setClientDetailText is skipped by that
		// method's default branch.
		clientInfoFields.add(DataKey.ClientName);
		clientInfoFields.add(DataKey.Gender);
		clientInfoFields.add(DataKey.BirthDate);
		clientInfoFields.add(DataKey.DocumentID);
		clientInfoFields.add(DataKey.IssueDate);
		clientInfoFields.add(DataKey.IssuePlace);
		clientInfoFields.add(DataKey.Address1);
		clientInfoFields.add(DataKey.Address2);
		clientInfoFields.add(DataKey.Address3);
		clientInfoFields.add(DataKey.Address4);
		clientInfoFields.add(DataKey.MobileNum);
		clientInfoFields.add(DataKey.HomeNum);
		clientInfoFields.add(DataKey.FaxNum);
		clientInfoFields.add(DataKey.CustomerID);

		// authperson
		authPersonFields.clear();
		// The same rule applies with setAuthPersonText: keys that have no case there are skipped.
		authPersonFields.add(DataKey.ClientName);
		authPersonFields.add(DataKey.AType);
		authPersonFields.add(DataKey.DocumentID);
		authPersonFields.add(DataKey.IssueDate);
		authPersonFields.add(DataKey.IssuePlace);
		authPersonFields.add(DataKey.Address1);
		authPersonFields.add(DataKey.Address2);
		authPersonFields.add(DataKey.Address3);
		authPersonFields.add(DataKey.Address4);
		authPersonFields.add(DataKey.MobileNum);
	}
	
	@Override
	public void setPendingClose() {
		isPendingClose = true;
		// The previous code is kept so a switch between futures and non-futures codes can be
		// detected before pendingCode is overwritten.
		String oldCode = pendingCode;
		pendingCode = infoSession.clientId;
		// The layout is re-picked on the first selection or when the code kind changes. Example:
		// old code null, so updateScrollVisibility runs; old and new code both non-futures, so it
		// is skipped and the visible scroll view stays.
		if (StockHelper.isFutures(oldCode) != StockHelper.isFutures(infoSession.clientId)
				|| oldCode == null || oldCode.length() == 0) {
			updateScrollVisibility();
		}

		// Subscribes to CurrClientID so this fragment hears about later client switches;
		// onPopoverClosed removes this subscription.
		infoSession.subscribe(this, DataKey.CurrClientID);
		// The page-change notice is sent only when no overlay is up.
		if (!isOverlayShown) {
			notifyPageChanged(true);
		}
	}

	@Override
	public void onWorkspaceChanged() {
		setOverlayVisible(true);

		// Set before the bind calls below, because the setters read it to choose the futures
		// views.
		isFutureMode = isFutureClient();
		if (isFutureMode) {
			// future clients are read from the cache
			TradingAccount ci = tradeSession.getClient(pendingCode, true);
			SecondaryClient cd = tradeSession.getCustomer(ci.bankCode, true);
			bindClientInfo(ci);
			bindClientDetail(cd);
		} else {
			// canPerformRequest stays false when pendingCode is empty or RequestBuilder returns no
			// message; control then falls through and the overlay is hidden.
			boolean canPerformRequest = false;
			FixMessage requestMsg = null;
			if (!StringUtils.isNullOrEmpty(pendingCode)) {
				requestMsg = RequestBuilder.clientBasicInfo(pendingCode);
			}
			if (requestMsg != null) {
				// The BaseRequest is built from pendingCode, and onRequestCompleted drops replies
				// whose hint differs from the current pendingCode.
				sendNetworkRequest(requestMsg, new BaseRequest(pendingCode));
				canPerformRequest = true;
			}

			// the overlay stays until the reply arrives
			if (canPerformRequest) {
				return;
			}
		}

		// Reached on the futures path and whenever no request was sent.
		setOverlayVisible(false);
	}

	@Override
	public void onRequestCompleted(RootRecord rec) {
		NamedRecord rs = null;
		// A reply that is not a NamedRecord leaves rs null and is ignored.
		if (rec instanceof NamedRecord) {
			rs = (NamedRecord) rec;
		}

		// only replies for the pending client are handled
		if (rs == null || StringUtils.isNullOrEmpty(rs.hint)
				|| !rs.hint.equals(pendingCode)) {
			return;
		}

		// process reply message
		switch (rs.requestType.ordinal()) {
		case 31: {
			// basic customer data reply
			TradingAccount basicInfo = null;
			SecondaryClient dtlInfo = null;
			// When marked is set, both records are read back from tradeSession; otherwise the
			// reply's caption and help text go to a titled dialog and both records stay null.
			if (rs.marked) {
				basicInfo = tradeSession.getClient(pendingCode, true);
				dtlInfo = tradeSession.getCustomer(basicInfo.bankCode,
						true);
			} else {
				MessageDialogs.showTitledMessage(
						StockHelper.getResString(StringRes.TT_CLIENT_INFO),
						rs.caption, rs.help, true);
			}
			
			// Binding null clears the previous client's values, so an unmarked reply leaves blank
			// fields rather than stale ones.
			bindClientInfo(basicInfo);
			bindClientDetail(dtlInfo);

			// done stays true, and the overlay is hidden, unless the follow-up authorized-person
			// request is actually sent.
			boolean done = true;
			if (rs.marked) {
				FixMessage requestMsg = null;
				if (!StringUtils.isNullOrEmpty(pendingCode)) {
					// request the authorized persons of the client
					FieldStore fields = new FieldStore();
					fields.putString(FieldKey.CLIENT_ID, pendingCode);
					Channel group = new Channel(OrderRequestType.DEFAULT);
					group.add(fields, false);
					requestMsg = new FixMessage(RequestType.AuthPersonInfo);
					requestMsg.addBlock(group);
				}
				if (requestMsg != null) {
					// Sent with a BaseRequest built from the same pendingCode, so its reply passes
					// the hint check above and reaches the second case.
					sendNetworkRequest(requestMsg, new BaseRequest(pendingCode));
					done = false;
				}
			}
			if (done) {
				setOverlayVisible(false);
			}
			break;
		}

		case 33: {
			// authorized person reply
			ClientInfo cai = null;
			boolean done = true;
			// The cache key needs the openDate of the account bound by the first reply, so with no
			// bound account the person section is cleared instead.
			if (clientInfo != null) {
				PortfolioCache pc = tradeSession;
				String clientId = pendingCode;
				String openDate = clientInfo.openDate;

				// get record from cache
				if (!StringUtils.isNullOrEmpty(clientId)
						&& !StringUtils.isNullOrEmpty(openDate)) {
					done = false;
					// The new object is both the search key and, when no equal entry exists, the
					// entry added to the cache.
					cai = new ClientInfo(clientId, openDate);
					// Lookup and insert run under the list's lock, so other code that locks the
					// same list cannot interleave with them.
					synchronized (pc.authPersons) {
						int pos = pc.authPersons.indexOf(cai);
						// On a hit, the cached object replaces the key. indexOf returns -1 on a
						// miss, and the upper bound check keeps get in range.
						if (pos > -1 && pos < pc.authPersons.size()) {
							cai = (ClientInfo) pc.authPersons.get(pos);
							done = true;
						} else {
							pc.authPersons.add(cai);
						}
					}
					// AuthPersons subscribers are notified only when a new entry was added, and
					// only after the lock is released.
					if (!done) {
						pc.notifySubscribers(DataKey.AuthPersons);
					}
				}
			}

			// Called even when cai is null, so an earlier person's values are cleared; the overlay
			// closes here because this reply ends the load chain.
			bindAuthPerson(cai);
			setOverlayVisible(false);
			break;
		}
		}
	}

	@Override
	public void onPopoverClosed(boolean isTransferred) {
		infoSession.unsubscribe(this, DataKey.CurrClientID);
		pendingCode = null;

		bindClientInfo(null);
		bindClientDetail(null);
		bindAuthPerson(null);
		// refreshUi is skipped while the inherited skipUpdate flag is set.
		if (!skipUpdate) {
			refreshUi();
		}

		// The pending-close flag is cleared only after the teardown above.
		isPendingClose = false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onLanguageChanged(Language language) {
		updateTitleWidth();

		super.setTextResource(views.refreshButton, StringRes.LBL_QUERY);

		// captions
		setTextResource(views.infoText1, StringRes.LBL_CLIENT_INFO);
		setTextResource(views.infoText2, StringRes.LBL_AUTH_PERSON_INFO);
		setTextResource(views.infoText3, StringRes.LBL_CONTACT_INFO);

		// captions future
		setTextResource(views.infoText4, StringRes.LBL_CLIENT_INFO);
		setTextResource(views.infoText5, StringRes.LBL_CONTACT_INFO);

		// clientinfo
		setTextResource(views.infoText6, StringRes.LBL_NAME);
		setTextResource(views.infoText7, StringRes.LBL_BIRTHDAY);
		setTextResource(views.infoText9, StringRes.LBL_PASSPORT_ID);
		setTextResource(views.infoText10, StringRes.LBL_ISSUE_DATE);
		setTextResource(views.infoText11, StringRes.LBL_ISSUE_PLACE);
		setTextResource(views.infoText12, StringRes.LBL_ADDRESS);
		setTextResource(views.infoText13, StringRes.LBL_MOBILE_NUM);
		setTextResource(views.infoText14, StringRes.LBL_HOME_NUM);
		setTextResource(views.infoText15, StringRes.LBL_FAX_NUM);

		// clientinfo future
		setTextResource(views.infoText16, StringRes.LBL_NAME);
		setTextResource(views.infoText17, StringRes.LBL_CUSTOMER_ID);
		setTextResource(views.infoText18, StringRes.LBL_CUSTODY_ID);
		setTextResource(views.infoText19, StringRes.LBL_GENDER);
		setTextResource(views.infoText20, StringRes.LBL_BIRTHDAY);
		setTextResource(views.infoText21, StringRes.LBL_PASSPORT_ID);
		setTextResource(views.infoText22, StringRes.LBL_ADDRESS);
		setTextResource(views.infoText23, StringRes.LBL_MOBILE_NUM);
		setTextResource(views.infoText24, StringRes.LBL_HOME_NUM);
		setTextResource(views.infoText25, StringRes.LBL_FAX_NUM);

		// authperson
		setTextResource(views.infoText47, StringRes.LBL_NAME);
		setTextResource(views.infoText48, StringRes.LBL_AUTH_TYPE);
		setTextResource(views.infoText50, StringRes.LBL_PASSPORT_ID);
		setTextResource(views.infoText51, StringRes.LBL_ISSUE_DATE);
		setTextResource(views.infoText52, StringRes.LBL_ISSUE_PLACE);
		setTextResource(views.infoText53, StringRes.LBL_ADDRESS);
		setTextResource(views.infoText54, StringRes.LBL_MOBILE_NUM);

		// contact
		setTextResource(views.infoText63, StringRes.LBL_ADDRESS);
		setTextResource(views.infoText64, StringRes.LBL_SMS_NUM);
		setTextResource(views.infoText65, StringRes.LBL_FAX_NUM);
		setTextResource(views.infoText66, StringRes.LBL_EMAIL);

		// contact future
		setTextResource(views.infoText67, StringRes.LBL_ADDRESS);
		setTextResource(views.infoText68, StringRes.LBL_SMS_NUM);
		setTextResource(views.infoText69, StringRes.LBL_FAX_NUM);
		setTextResource(views.infoText70, StringRes.LBL_EMAIL);

		// reloadClientInfo
		TradingAccount ci = (clientInfo != null) ? clientInfo
				: new TradingAccount(null);
		// Only the language-dependent fields are refreshed after a language change: the name for
		// the account and the auth person, and the name and gender for the detail.
		setClientInfoText(DataKey.ClientName, ci);

		// reload auth person
		{
			// ClientName is read from names for appSettings.language, so it is the auth-person
			// value that changes with the language.
			ClientInfo ap = (authPerson != null) ? authPerson
					: new ClientInfo(null, null);
			setAuthPersonText(DataKey.ClientName, ap);
		}

		// reload client detail
		{
			// Gender is rewritten as well, because its text comes from a string resource.
			SecondaryClient cd = (clientDetail != null) ? clientDetail
					: new SecondaryClient(null);
			setClientDetailText(DataKey.ClientName, cd);
			setClientDetailText(DataKey.Gender, cd);
		}
	}

	@Override
	public void onThemeChanged(CardTier theme) {
		super.onThemeChanged(theme);

		int themeColor;

		setBackgroundRes(views.refreshButton, ThemeKey.DRAW_BTN_UDRLY);
		setTextColorRes(views.refreshButton, ThemeKey.FGCOLOR_TEXT_TAB_INDICATOR);

		// captions
		themeColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
		setTextColorOnView(views.infoText1, themeColor);
		setTextColorOnView(views.infoText2, themeColor);
		setTextColorOnView(views.infoText3, themeColor);

		setTextColorOnView(views.infoText6, themeColor);
		setTextColorOnView(views.infoText7, themeColor);
		setTextColorOnView(views.infoText9, themeColor);
		setTextColorOnView(views.infoText10, themeColor);
		setTextColorOnView(views.infoText11, themeColor);
		setTextColorOnView(views.infoText12, themeColor);
		setTextColorOnView(views.infoText13, themeColor);
		setTextColorOnView(views.infoText14, themeColor);
		setTextColorOnView(views.infoText15, themeColor);

		// captions future
		setTextColorOnView(views.infoText4, themeColor);

		setTextColorOnView(views.infoText5, themeColor);
		setTextColorOnView(views.infoText16, themeColor);
		setTextColorOnView(views.infoText17, themeColor);
		setTextColorOnView(views.infoText18, themeColor);
		setTextColorOnView(views.infoText19, themeColor);
		setTextColorOnView(views.infoText20, themeColor);
		setTextColorOnView(views.infoText21, themeColor);
		setTextColorOnView(views.infoText22, themeColor);
		setTextColorOnView(views.infoText23, themeColor);
		setTextColorOnView(views.infoText24, themeColor);
		setTextColorOnView(views.infoText25, themeColor);

		setTextColorOnView(views.infoText47, themeColor);
		setTextColorOnView(views.infoText48, themeColor);
		setTextColorOnView(views.infoText50, themeColor);
		setTextColorOnView(views.infoText51, themeColor);
		setTextColorOnView(views.infoText52, themeColor);
		setTextColorOnView(views.infoText53, themeColor);
		setTextColorOnView(views.infoText54, themeColor);

		setTextColorOnView(views.infoText63, themeColor);
		setTextColorOnView(views.infoText64, themeColor);
		setTextColorOnView(views.infoText65, themeColor);
		setTextColorOnView(views.infoText66, themeColor);

		setTextColorOnView(views.infoText67, themeColor);
		setTextColorOnView(views.infoText68, themeColor);
		setTextColorOnView(views.infoText69, themeColor);
		setTextColorOnView(views.infoText70, themeColor);

		// Value views infoText26 to 46, 55 to 62 and 71 to 80 all use FGCOLOR_TEXT_VAL.
		themeColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
		setTextColorOnView(views.infoText26, themeColor);
		setTextColorOnView(views.infoText27, themeColor);
		setTextColorOnView(views.infoText28, themeColor);
		setTextColorOnView(views.infoText29, themeColor);
		setTextColorOnView(views.infoText30, themeColor);
		setTextColorOnView(views.infoText31, themeColor);
		setTextColorOnView(views.infoText32, themeColor);
		setTextColorOnView(views.infoText33, themeColor);
		setTextColorOnView(views.infoText34, themeColor);
		setTextColorOnView(views.infoText35, themeColor);

		setTextColorOnView(views.infoText36, themeColor);
		setTextColorOnView(views.infoText37, themeColor);
		setTextColorOnView(views.infoText38, themeColor);
		setTextColorOnView(views.infoText39, themeColor);
		setTextColorOnView(views.infoText40, themeColor);
		setTextColorOnView(views.infoText41, themeColor);
		setTextColorOnView(views.infoText42, themeColor);
		setTextColorOnView(views.infoText43, themeColor);
		setTextColorOnView(views.infoText44, themeColor);
		setTextColorOnView(views.infoText45, themeColor);
		setTextColorOnView(views.infoText46, themeColor);

		setTextColorOnView(views.infoText55, themeColor);
		setTextColorOnView(views.infoText56, themeColor);
		setTextColorOnView(views.infoText57, themeColor);
		setTextColorOnView(views.infoText58, themeColor);
		setTextColorOnView(views.infoText59, themeColor);
		setTextColorOnView(views.infoText60, themeColor);
		setTextColorOnView(views.infoText61, themeColor);
		setTextColorOnView(views.infoText62, themeColor);

		setTextColorOnView(views.infoText71, themeColor);
		setTextColorOnView(views.infoText72, themeColor);
		setTextColorOnView(views.infoText73, themeColor);
		setTextColorOnView(views.infoText74, themeColor);
		setTextColorOnView(views.infoText75, themeColor);

		setTextColorOnView(views.infoText76, themeColor);
		setTextColorOnView(views.infoText77, themeColor);
		setTextColorOnView(views.infoText78, themeColor);
		setTextColorOnView(views.infoText79, themeColor);
		setTextColorOnView(views.infoText80, themeColor);

		// panel backgrounds
		themeColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL);

		// findViewById returns null when an id is not in the inflated layout, so each divider is
		// checked before use.
		if (views.headerDivider != null) {
			views.headerDivider.setBackgroundColor(themeColor);
		}

		if (views.sectionDivider != null) {
			views.sectionDivider.setBackgroundColor(themeColor);
		}

		if (views.footerDivider != null) {
			views.footerDivider.setBackgroundColor(themeColor);
		}

		if (views.spacerView != null) {
			views.spacerView.setBackgroundColor(themeColor);
		}

		if (views.separatorView != null) {
			views.separatorView.setBackgroundColor(themeColor);
		}

		// All six drawables share the separator colour; lineDrawable1 and lineDrawable2 both use
		// Head, and the rest use HeadEnd, Tail, TailEnd and Underline.
		int lineColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_SEP);
		IndicatorDrawable lineDrawable1, lineDrawable2, lineDrawable3, lineDrawable4, lineDrawable5, lineDrawable6;
		lineDrawable1 = new IndicatorDrawable(IndicatorStyle.Head,
				lineColor, lineColor, appSettings.displayMetrics);
		lineDrawable2 = new IndicatorDrawable(IndicatorStyle.Head,
				lineColor, lineColor, appSettings.displayMetrics);
		lineDrawable3 = new IndicatorDrawable(IndicatorStyle.HeadEnd,
				lineColor, lineColor, appSettings.displayMetrics);
		lineDrawable4 = new IndicatorDrawable(IndicatorStyle.Tail,
				lineColor, lineColor, appSettings.displayMetrics);
		lineDrawable5 = new IndicatorDrawable(IndicatorStyle.TailEnd,
				lineColor, lineColor, appSettings.displayMetrics);
		lineDrawable6 = new IndicatorDrawable(IndicatorStyle.Underline,
				lineColor, lineColor, appSettings.displayMetrics);

		// separator ClientInfo
		setBackgroundDrawable(views.infoText6, lineDrawable1);
		setBackgroundDrawable(views.infoText7, lineDrawable4);
		setBackgroundDrawable(views.infoText8, lineDrawable6);
		setBackgroundDrawable(views.infoText9, lineDrawable1);
		setBackgroundDrawable(views.infoText10, lineDrawable4);
		setBackgroundDrawable(views.infoText11, lineDrawable4);
		setBackgroundDrawable(views.infoText12, lineDrawable2);
		setBackgroundDrawable(views.infoText13, lineDrawable3);
		setBackgroundDrawable(views.infoText14, lineDrawable5);
		setBackgroundDrawable(views.infoText15, lineDrawable5);

		// clientinfo future
		setBackgroundDrawable(views.infoText16, lineDrawable1);
		setBackgroundDrawable(views.infoText17, lineDrawable4);
		setBackgroundDrawable(views.infoText18, lineDrawable4);
		setBackgroundDrawable(views.infoText19, lineDrawable1);
		setBackgroundDrawable(views.infoText20, lineDrawable4);
		setBackgroundDrawable(views.infoText21, lineDrawable4);
		setBackgroundDrawable(views.infoText22, lineDrawable2);
		setBackgroundDrawable(views.infoText23, lineDrawable3);
		setBackgroundDrawable(views.infoText24, lineDrawable5);
		setBackgroundDrawable(views.infoText25, lineDrawable5);

		// authperson
		setBackgroundDrawable(views.infoText47, lineDrawable1);
		setBackgroundDrawable(views.infoText48, lineDrawable4);
		setBackgroundDrawable(views.infoText49, lineDrawable6);
		setBackgroundDrawable(views.infoText50, lineDrawable1);
		setBackgroundDrawable(views.infoText51, lineDrawable4);
		setBackgroundDrawable(views.infoText52, lineDrawable4);
		setBackgroundDrawable(views.infoText53, lineDrawable2);
		setBackgroundDrawable(views.infoText54, lineDrawable3);

		setBackgroundDrawable(views.infoText63, lineDrawable2);
		setBackgroundDrawable(views.infoText64, lineDrawable3);
		setBackgroundDrawable(views.infoText65, lineDrawable5);
		setBackgroundDrawable(views.infoText66, lineDrawable5);

		// contact future
		setBackgroundDrawable(views.infoText67, lineDrawable2);
		setBackgroundDrawable(views.infoText68, lineDrawable3);
		setBackgroundDrawable(views.infoText69, lineDrawable5);
		setBackgroundDrawable(views.infoText70, lineDrawable5);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.clientinfo_view_ctrl,
				container, false);

		// headerScroll holds the regular layout and bodyScroll the futures layout;
		// updateScrollVisibility shows one of them and hides the other.
		views.headerScroll = (VScrollView) view.findViewById(ViewIds.StockSV);
		views.bodyScroll = (VScrollView) view.findViewById(ViewIds.FutureSV);
		views.refreshButton = (Button) view.findViewById(ViewIds.btn_Query);
		
		views.headerDivider = view.findViewById(ViewIds.view_clientinfo);
		views.sectionDivider = view.findViewById(ViewIds.view_authperson);
		views.footerDivider = view.findViewById(ViewIds.view_contact);

		views.infoText1 = (TextView) view.findViewById(ViewIds.lblCap_clientinfo);
		views.infoText2 = (TextView) view.findViewById(ViewIds.lblCap_authperson);
		views.infoText3 = (TextView) view.findViewById(ViewIds.lblCap_contact);

		views.spacerView = view.findViewById(ViewIds.view_clientinfo_F);
		views.separatorView = view.findViewById(ViewIds.view_contact_F);

		views.infoText4 = (TextView) view.findViewById(ViewIds.lblCap_clientinfo_F);
		views.infoText5 = (TextView) view.findViewById(ViewIds.lblCap_contact_F);

		views.infoText6 = (TextView) view.findViewById(ViewIds.lblCapCTI_Name);
		views.infoText7 = (TextView) view.findViewById(ViewIds.lblCapCTI_Birthday);
		views.infoText8 = (TextView) view.findViewById(ViewIds.lblCapCTI_Empty);
		views.infoText9 = (TextView) view.findViewById(ViewIds.lblCapCTI_PassportID);
		views.infoText10 = (TextView) view.findViewById(ViewIds.lblCapCTI_IssuedDate);

		views.infoText11 = (TextView) view.findViewById(ViewIds.lblCapCTI_IssuedPlace);
		views.infoText12 = (TextView) view.findViewById(ViewIds.lblCapCTI_Address);
		views.infoText13 = (TextView) view.findViewById(ViewIds.lblCapCTI_MobileNum);
		views.infoText14 = (TextView) view.findViewById(ViewIds.lblCapCTI_HomeNum);
		views.infoText15 = (TextView) view.findViewById(ViewIds.lblCapCTI_FaxNum);

		views.infoText16 = (TextView) view.findViewById(ViewIds.lblCapCTI_Name_F);
		views.infoText17 = (TextView) view.findViewById(ViewIds.lblCapCTI_CustomerID_F);
		views.infoText18 = (TextView) view.findViewById(ViewIds.lblCapCTI_Custody_F);
		views.infoText19 = (TextView) view.findViewById(ViewIds.lblCapCTI_Gender_F);
		views.infoText20 = (TextView) view.findViewById(ViewIds.lblCapCTI_Birthday_F);

		views.infoText21 = (TextView) view.findViewById(ViewIds.lblCapCTI_PassportID_F);
		views.infoText22 = (TextView) view.findViewById(ViewIds.lblCapCTI_Address_F);
		views.infoText23 = (TextView) view.findViewById(ViewIds.lblCapCTI_MobileNum_F);
		views.infoText24 = (TextView) view.findViewById(ViewIds.lblCapCTI_HomeNum_F);
		views.infoText25 = (TextView) view.findViewById(ViewIds.lblCapCTI_FaxNum_F);
		
		// AuthorPerson
		views.infoText47 = (TextView) view.findViewById(ViewIds.lblCapAPI_Name);
		views.infoText48 = (TextView) view.findViewById(ViewIds.lblCapAPI_AType);
		views.infoText49 = (TextView) view.findViewById(ViewIds.lblCapAPI_Empty);
		views.infoText50 = (TextView) view.findViewById(ViewIds.lblCapAPI_PassportID);
		views.infoText51 = (TextView) view.findViewById(ViewIds.lblCapAPI_IssuedDate);

		views.infoText52 = (TextView) view.findViewById(ViewIds.lblCapAPI_IssuedPlace);
		views.infoText53 = (TextView) view.findViewById(ViewIds.lblCapAPI_Address);
		views.infoText54 = (TextView) view.findViewById(ViewIds.lblCapAPI_MobileNum);
		
		// Contact
		views.infoText63 = (TextView) view.findViewById(ViewIds.lblCapCI_Address);
		views.infoText64 = (TextView) view.findViewById(ViewIds.lblCapCI_SMSNum);
		views.infoText65 = (TextView) view.findViewById(ViewIds.lblCapCI_FaxNum);
		views.infoText66 = (TextView) view.findViewById(ViewIds.lblCapCI_Email);

		views.infoText67 = (TextView) view.findViewById(ViewIds.lblCapCI_Address_F);
		views.infoText68 = (TextView) view.findViewById(ViewIds.lblCapCI_SMSNum_F);
		views.infoText69 = (TextView) view.findViewById(ViewIds.lblCapCI_FaxNum_F);
		views.infoText70 = (TextView) view.findViewById(ViewIds.lblCapCI_Email_F);

		// texts
		views.infoText26 = (TextView) view.findViewById(ViewIds.lblValCTI_Name);
		views.infoText27 = (TextView) view.findViewById(ViewIds.lblValCTI_Birthday);
		TextView emptyInfoText1 = (TextView) view.findViewById(ViewIds.lblValCTI_Empty);
		views.infoText28 = (TextView) view.findViewById(ViewIds.lblValCTI_PassportID);
		views.infoText29 = (TextView) view.findViewById(ViewIds.lblValCTI_IssuedDate);

		views.infoText30 = (TextView) view.findViewById(ViewIds.lblValCTI_IssuedPlace);
		views.infoText31 = (TextView) view.findViewById(ViewIds.lblValCTI_Address1);
		views.infoText32 = (TextView) view.findViewById(ViewIds.lblValCTI_Address2);
		views.infoText33 = (TextView) view.findViewById(ViewIds.lblValCTI_MobileNum);
		views.infoText34 = (TextView) view.findViewById(ViewIds.lblValCTI_HomeNum);
		views.infoText35 = (TextView) view.findViewById(ViewIds.lblValCTI_FaxNum);

		views.infoText36 = (TextView) view.findViewById(ViewIds.lblValCTI_Name_F);
		views.infoText37 = (TextView) view.findViewById(ViewIds.lblValCTI_CustomerID_F);
		views.infoText38 = (TextView) view.findViewById(ViewIds.lblValCTI_Custody_F);
		views.infoText39 = (TextView) view.findViewById(ViewIds.lblValCTI_Gender_F);
		views.infoText40 = (TextView) view.findViewById(ViewIds.lblValCTI_Birthday_F);

		views.infoText41 = (TextView) view.findViewById(ViewIds.lblValCTI_PassportID_F);
		views.infoText42 = (TextView) view.findViewById(ViewIds.lblValCTI_Address1_F);
		views.infoText43 = (TextView) view.findViewById(ViewIds.lblValCTI_Address2_F);
		views.infoText44 = (TextView) view.findViewById(ViewIds.lblValCTI_MobileNum_F);
		views.infoText45 = (TextView) view.findViewById(ViewIds.lblValCTI_HomeNum_F);
		views.infoText46 = (TextView) view.findViewById(ViewIds.lblValCTI_FaxNum_F);
		
		// authperson
		views.infoText55 = (TextView) view.findViewById(ViewIds.lblValAPI_Name);
		views.infoText56 = (TextView) view.findViewById(ViewIds.lblValAPI_Atype);
		TextView emptyInfoText2 = (TextView) view.findViewById(ViewIds.lblValAPI_Empty);
		views.infoText57 = (TextView) view.findViewById(ViewIds.lblValAPI_PassportID);
		views.infoText58 = (TextView) view.findViewById(ViewIds.lblValAPI_IssuedDate);

		views.infoText59 = (TextView) view.findViewById(ViewIds.lblValAPI_IssuedPlace);
		views.infoText60 = (TextView) view.findViewById(ViewIds.lblValAPI_Address1);
		views.infoText61 = (TextView) view.findViewById(ViewIds.lblValAPI_Address2);
		views.infoText62 = (TextView) view.findViewById(ViewIds.lblValAPI_MobileNum);
		
		// Contact
		views.infoText71 = (TextView) view.findViewById(ViewIds.lblValCI_Address1);
		views.infoText72 = (TextView) view.findViewById(ViewIds.lblValCI_Address2);		
		views.infoText73 = (TextView) view.findViewById(ViewIds.lblValCI_SMSNum);
		views.infoText74 = (TextView) view.findViewById(ViewIds.lblValCI_FaxNum);
		views.infoText75 = (TextView) view.findViewById(ViewIds.lblValCI_Email);

		views.infoText76 = (TextView) view.findViewById(ViewIds.lblValCI_Address1_F);
		views.infoText77 = (TextView) view.findViewById(ViewIds.lblValCI_Address2_F);
		views.infoText78 = (TextView) view.findViewById(ViewIds.lblValCI_SMSNum_F);
		views.infoText79 = (TextView) view.findViewById(ViewIds.lblValCI_FaxNum_F);
		views.infoText80 = (TextView) view.findViewById(ViewIds.lblValCI_Email_F);

		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * The choice is made from infoSession.clientId, not pendingCode. Example: a futures client id
	 * hides headerScroll and shows bodyScroll, and any scroll view that was not found is skipped.
	 */
	public final void updateScrollVisibility() {
		// determine visibility of scroll layouts
		if (StockHelper.isFutures(infoSession.clientId)) {
			// hide header, show body
			if (views.headerScroll != null) {
				views.headerScroll.setVisibility(View.GONE);
			}

			if (views.bodyScroll != null) {
				views.bodyScroll.setVisibility(View.VISIBLE);
			}

		} else {
			// show header, hide body
			if (views.headerScroll != null) {
				views.headerScroll.setVisibility(View.VISIBLE);
			}

			if (views.bodyScroll != null) {
				views.bodyScroll.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Writes one authorized-person field into its value view. Case labels are DataKey ordinals, so
	 * the enum order must stay fixed. DataKey.None, a null record, or a key with no case leaves
	 * every view untouched.
	 */
	public final void setAuthPersonText(DataKey field, ClientInfo value) {
		if (field == DataKey.None || value == null) {
			return;
		}
		TextView target;
		String strValue;
		QuoteField qf;
		// cases are field ordinals
		switch (field.ordinal()) {
		// names is read for the current appSettings.language.
		case 757:
			// Full name
			target = views.infoText55;
			strValue = value.names.get(appSettings.language);
			break;
		case 760: {
			// Authorization type
			target = views.infoText56;

			int resId;
			// Type ordinals 1 to 4 map to the four authorization labels; any other ordinal gets
			// the Integer.MIN_VALUE sentinel and shows an empty string. Example: ordinal 3 selects
			// LBL_AUTHTYPE_WD_AND_OM.
			switch (value.accountType.ordinal()) {
			case 1:
				resId = StringRes.LBL_AUTHTYPE_WITHDRAW;
				break;
			case 2:
				resId = StringRes.LBL_AUTHTYPE_OM;
				break;
			case 3:
				resId = StringRes.LBL_AUTHTYPE_WD_AND_OM;
				break;
			case 4:
				resId = StringRes.LBL_AUTHTYPE_SBL;
				break;
			default:
				resId = Integer.MIN_VALUE;
				break;
			}
			strValue = (resId == Integer.MIN_VALUE) ? ""
					: StockHelper.getResString(resId);
			break;
		}
		case 759:
			// Passport ID
			target = views.infoText57;
			strValue = value.documentId;
			break;
		case 775:
			// Passport issue date
			target = views.infoText58;
			qf = QuoteField.Date;
			// formatDate renders issueDate with the Date QuoteField format.
			strValue = ValueFormat.formatDate(qf, value.issueDate);
			break;
		case 777:
			// Passport issue place
			target = views.infoText59;
			strValue = value.issuePlace;
			break;
			
		// Both keys land here and write the same joined text, and each non-empty line is followed
		// by one space. Example: address1 "A" with an empty address2 gives "A ", and both set
		// gives "A B ".
		case 560:
		case 561: {
			// address lines 1 and 2
			target = views.infoText60;
			StringBuilder addrSb = new StringBuilder();
			
			if (!StringUtils.isNullOrEmpty(value.address1)) {
				addrSb.append(String.format(Locale.US, "%s ", value.address1));
			}
			
			if (!StringUtils.isNullOrEmpty(value.address2)) {
				addrSb.append(String.format(Locale.US, "%s ", value.address2));
			}
			
			strValue = addrSb.toString();
			break;
		}
		case 562:
		case 563: {
			// address lines 3 and 4
			target = views.infoText61;
			
			StringBuilder addrSb2 = new StringBuilder();
			if (!StringUtils.isNullOrEmpty(value.address3)) {
				addrSb2.append(String.format(Locale.US, "%s ", value.address3));
			}
			
			if (!StringUtils.isNullOrEmpty(value.address4)) {
				addrSb2.append(String.format(Locale.US, "%s ", value.address4));
			}
			
			strValue = addrSb2.toString();
			break;
		}
		case 778:
			// Mobile number
			target = views.infoText62;
			strValue = value.mobileNum;
			break;
		default:
			return;
		}

		// Every case that breaks has already set both target and strValue.
		setTextNoStyle(target, strValue);
	}

	/**
	 * Writes one contact field of the account. Futures mode picks the _F view for every field
	 * except custody ID, which has a view only in the futures layout; keys with no case are
	 * ignored.
	 */
	public final void setClientInfoText(DataKey field, TradingAccount value) {
		if (field == DataKey.None || value == null) {
			return;
		}

		String strValue;
		TextView target;

		// cases are field ordinals
		switch (field.ordinal()) {
		// Same joining as in setAuthPersonText: each non-empty line is followed by one space.
		case 560:
		case 561: {
			// address lines 1 and 2
			StringBuilder address1Sb = new StringBuilder();

			if (!StringUtils.isNullOrEmpty(value.address1)) {
				address1Sb.append(String.format(Locale.US, "%s ", value.address1));
			}
			
			if (!StringUtils.isNullOrEmpty(value.address2)) {
				address1Sb.append(String.format(Locale.US, "%s ", value.address2));
			}
			
			strValue = address1Sb.toString();
			
			target = isFutureMode ? views.infoText76
					: views.infoText71;
			break;
		}
		case 562:
		case 563: {
			// address lines 3 and 4
			StringBuilder address2Sb = new StringBuilder();
			
			if (!StringUtils.isNullOrEmpty(value.address3)) {
				address2Sb.append(String.format(Locale.US, "%s ", value.address3));
			}
			
			if (!StringUtils.isNullOrEmpty(value.address4)) {
				address2Sb.append(String.format(Locale.US, "%s ", value.address4));
			}
			
			strValue = address2Sb.toString();
			
			target = isFutureMode ? views.infoText77
					: views.infoText72;
			break;
		}
		case 779:
			// SMS number
			target = isFutureMode ? views.infoText78
					: views.infoText73;
			strValue = value.smsNum;
			break;
		case 781:
			// Fax number
			target = isFutureMode ? views.infoText79
					: views.infoText74;
			strValue = value.faxNum;

			break;
		case 784:
			// Email
			target = isFutureMode ? views.infoText80
					: views.infoText75;
			strValue = value.email;

			break;
		// Custody ID is always written to the futures view, whatever isFutureMode says.
		case 490:
			// Custody ID
			target = views.infoText38;
			strValue = value.custodyId;

			break;
		default:
			return;
		}

		setTextNoStyle(target, strValue);
	}

	/**
	 * Writes one personal field of the secondary client. Name, birth date, phones, addresses and
	 * passport ID follow isFutureMode. Gender and customer ID have views only in the futures
	 * layout; issue date and place have views only in the regular one.
	 */
	public final void setClientDetailText(DataKey field, SecondaryClient value) {
		if (field == DataKey.None || value == null) {
			return;
		}

		QuoteField qf;
		String strValue;
		TextView target;

		// cases are field ordinals
		switch (field.ordinal()) {
		case 757:
			// Name
			target = isFutureMode ? views.infoText36
					: views.infoText26;
			strValue = value.names.get(appSettings.language);
			break;
		case 776:
			// BirthDate
			qf = QuoteField.Date;
			target = isFutureMode ? views.infoText40
					: views.infoText27;
			strValue = ValueFormat.formatDate(qf, value.birthDate);
			break;
		case 774: {
			// Gender
			target = views.infoText39;

			int resId;
			// Gender ordinal 1 shows LBL_MALE and 2 shows LBL_FEMALE; any other ordinal, 0
			// included, gives an empty string through the Integer.MIN_VALUE sentinel.
			switch (value.gender.ordinal()) {
			case 1:
				resId = StringRes.LBL_MALE;
				break;
			case 2:
				resId = StringRes.LBL_FEMALE;
				break;
			default:
				resId = Integer.MIN_VALUE;
				break;
			}
			strValue = (resId == Integer.MIN_VALUE) ? ""
					: StockHelper.getResString(resId);

			break;
		}
		case 778:
			// Mobile number
			target = isFutureMode ? views.infoText44
					: views.infoText33;
			strValue = value.mobileNum;
			break;
		case 780:
			// Home number
			target = isFutureMode ? views.infoText45
					: views.infoText34;
			strValue = value.homeNum;
			break;
		case 781:
			// Fax number
			target = isFutureMode ? views.infoText46
					: views.infoText35;
			strValue = value.faxNum;
			break;
		case 560:
		case 561: {
			// address lines 1 and 2
			StringBuilder addrSb = new StringBuilder();
			if (!StringUtils.isNullOrEmpty(value.address1)) {
				addrSb.append(String.format(Locale.US, "%s ", value.address1));
			}
			
			if (!StringUtils.isNullOrEmpty(value.address2)) {
				addrSb.append(String.format(Locale.US, "%s ", value.address2));
			}
			
			strValue = addrSb.toString();
			
			target = isFutureMode ? views.infoText42
					: views.infoText31;
			break;
		}
		case 562:
		case 563: {
			// address lines 3 and 4
			StringBuilder addrSb2 = new StringBuilder();
			if (!StringUtils.isNullOrEmpty(value.address3)) {
				addrSb2.append(String.format(Locale.US, "%s ", value.address3));
			}
			
			if (!StringUtils.isNullOrEmpty(value.address4)) {
				addrSb2.append(String.format(Locale.US, "%s ", value.address4));
			}
			
			strValue = addrSb2.toString();
			target = isFutureMode ? views.infoText43
					: views.infoText32;
			break;
		}
		case 759:
			// Passport ID
			target = isFutureMode ? views.infoText41
					: views.infoText28;
			strValue = value.documentId;
			break;
		case 775:
			// Passport issue date
			qf = QuoteField.Date;
			// Issue date is always written to infoText29, whichever mode is on.
			target = views.infoText29;
			strValue = ValueFormat.formatDate(qf, value.issueDate);
			break;
		case 777:
			// Passport issue place
			target = views.infoText30;
			strValue = value.issuePlace;
			break;
		case 764:
			// Customer ID
			target = views.infoText37;
			strValue = value.clientId;
			break;
		default:
			return;
		}

		setTextNoStyle(target, strValue);
	}

	/**
	 * Swaps the bound person. The old record loses this subscriber, and the new one gets
	 * subscriptions for authPersonFields. Every key in that list is then rewritten from the new
	 * record, or from a null-argument placeholder, so passing null clears the section.
	 */
	public final void bindAuthPerson(ClientInfo value) {
		if (authPerson != null) {
			authPerson.removeSubscriber(this);
			authPerson = null;
		}
		if (value != null) {
			authPerson = value;
			authPerson.subscribeAll(this, authPersonFields);
		}

		ClientInfo data = (authPerson != null) ? authPerson
				: new ClientInfo(null, null);

		for (DataKey field : authPersonFields) {
			setAuthPersonText(field, data);
		}
	}

	/**
	 * Same swap for the account; it subscribes to and renders contactFields, which
	 * setClientInfoText maps to the contact views.
	 */
	public final void bindClientInfo(TradingAccount value) {
		if (clientInfo != null) {
			clientInfo.removeSubscriber(this);
			clientInfo = null;
		}
		if (value != null) {
			clientInfo = value;
			clientInfo.subscribeAll(this, contactFields);
		}

		TradingAccount data = (clientInfo != null) ? clientInfo
				: new TradingAccount(null);

		for (DataKey field : contactFields) {
			setClientInfoText(field, data);
		}
	}

	/**
	 * Same swap for the detail record; it subscribes to and renders clientInfoFields through
	 * setClientDetailText.
	 */
	public final void bindClientDetail(SecondaryClient value) {
		if (clientDetail != null) {
			clientDetail.removeSubscriber(this);
			clientDetail = null;
		}
		if (value != null) {
			clientDetail = value;
			clientDetail.subscribeAll(this, clientInfoFields);
		}

		SecondaryClient data = (clientDetail != null) ? clientDetail
				: new SecondaryClient(null);
		for (DataKey field : clientInfoFields) {
			setClientDetailText(field, data);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (views.refreshButton != null) {
			View.OnClickListener listener = new ExpandClickListener(this);
			views.refreshButton.setOnClickListener(listener);
		}
	}

	@Override
	public void onItemClicked(SubscriptionRegistry obj, DataKey field) {
		super.onItemClicked(obj, field);

		if (obj instanceof TradingAccount) {
			setClientInfoText(field, (TradingAccount) obj);
		} else if (obj instanceof ClientInfo) {
			setAuthPersonText(field, (ClientInfo) obj);
		} else if (obj instanceof SecondaryClient) {
			setClientDetailText(field, (SecondaryClient) obj);
		} else if (obj instanceof SessionState) {
			SessionState ss = (SessionState) obj;
			boolean clientFuture;
			// isFutureMode is refreshed from pendingCode; when that disagrees with the kind of
			// infoSession.clientId, the scroll views are re-picked.
			clientFuture = isFutureMode = isFutureClient();
			if (clientFuture != StockHelper.isFutures(infoSession.clientId)) {
				updateScrollVisibility();
			}

			// current client id changed (field ordinal 8)
			if (field.ordinal() == 8) {
				// Taking the new id from the notice and calling onWorkspaceChanged restarts the
				// whole load chain for that client.
				pendingCode = ss.clientId;

				// refresh message content
				onWorkspaceChanged();
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Reads pendingCode, so the result describes the client being loaded, which may differ from
	 * the one infoSession currently holds.
	 */
	public boolean isFutureClient() {
		return StockHelper.isFutures(pendingCode);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
