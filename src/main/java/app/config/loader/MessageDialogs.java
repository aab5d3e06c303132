package app.config.loader;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import app.base.Callback;
import app.base.ConfirmDialog;
import app.base.CustomListDialog;
import app.base.MenuItem;
import app.common.language.Language;
import app.config.AppSettings;
import app.field.Country;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.render.util.ChartHelpers;
import app.ui.BaseApplication;
import app.ui.StringRes;
import app.compat.StringUtils;

import java.util.Locale;

/**
 * Message dialog manager class Handles displaying various alert, message, and
 * confirmation dialogs with custom formatting and validation
 */
public class MessageDialogs implements Callback {

	public static AppSettings settings = AppSettings.getInstance();
	/**
	 * One alert dialog and one list dialog exist at a time; each new request replaces the previous
	 * one.
	 */
	public static MessageDialogs instance;
	public static ConfirmDialog alertDialog;
	public static CustomListDialog listDialog;

	/**
	 * Displays an error message when amending a trade order fails
	 */
	public static void showAmendOrderError(String orderNo, String pinNo, String reason) {
		showAlert(StockHelper.getResString(StringRes.MSG_AMEND_ORDER_ERROR), buildOrderNoText(orderNo) + buildMessage(pinNo, reason), null);
	}

	/**
	 * Displays an error message when cancelling a trade order fails
	 */
	public static void showCancelOrderError(String orderNo, String pinNo, String reason) {
		showAlert(StockHelper.getResString(StringRes.MSG_CANCEL_ORDER_ERROR), buildOrderNoText(orderNo) + buildMessage(pinNo, reason), null);
	}

	/**
	 * Shows a success message for cash transfer transaction
	 */
	public static void showCashTransferSuccess(String refNo) {
		String title = StockHelper.getResString(StringRes.TT_CASH_TRANSFER);
		StringBuilder message = new StringBuilder(); 
				
		message.append(String.format(Locale.US, "%s\r\n", StockHelper.getResString(StringRes.MSG_CASH_TRAN_SUCCESS)));
		message.append(String.format(Locale.US, "%s: ", StockHelper.getResString(StringRes.LBL_REF_NO)));
		message.append(String.format(Locale.US, "%s\r\n",  StringUtils.isNullOrEmpty(refNo) ? "-" : refNo));
		
		showAlert(title, message.toString(), null);
	}

	/**
	 * Displays a message dialog with custom button text and listener
	 */
	public static void showMessageDialog(String title, String message, DialogInterface.OnClickListener listener, String positiveText, String negativeText)
	{
		// The same listener serves both buttons, so it must tell them apart by the button
		// argument.
		ShowAlertTask alertTask = new ShowAlertTask(title, message, positiveText, listener, negativeText, listener);

		Activity activity = BaseApplication.currentActivity;
		// With no current activity the message is dropped rather than queued.
		if (activity != null)
			activity.runOnUiThread(alertTask);
	}

	/**
	 * Shows a simple message dialog with default OK button
	 */
	public static void showMessage(String pinNo, String reason) {
		showAlert("", buildMessage(pinNo, reason), null);
	}

	/**
	 * Shows a titled message dialog, optionally falling back to a failure text when empty
	 */
	public static void showTitledMessage(String title, String pinNo, String reason, boolean isError) {
		showAlert(title, buildMessageText(pinNo, reason, isError), null);
	}

	/**
	 * Shows a message with default OK button unless the message is empty
	 */
	public static void showMessageSimple(String reason) {
		// Empty reasons show nothing, unlike showMessage, which still shows an empty dialog.
		if (StringUtils.isNullOrEmpty(reason)) return;
		showAlert("", reason, null);
	}

	/**
	 * Shows error message for invalid stock symbol
	 */
	public static void showInvalidSymbol(String symbol) {
		String message = formatWithRegion(symbol);
		showAlert(StockHelper.getResString(StringRes.MSG_INVALID_SYMBOL), message, null);
	}

	/**
	 * Shows appropriate success message for new order creation
	 */
	public static void showNewOrderResult(String orderNo, int totalOrders, int successCount, Boolean sent) {
		
		String successMsg = StockHelper.getResString(StringRes.MSG_NEW_ORDER_SUCCESS);
		String totalMsg = StockHelper.getResString(StringRes.LBL_TOTAL);
		
		// Build success message based on number of orders
		if ((totalOrders == Integer.MIN_VALUE) || (totalOrders <= 1)) {
			// Single order
			if(sent)
			 successMsg = StockHelper.getResString(StringRes.MSG_NEW_ORDER_SENT);
		} else {
			// All succeeded: 3 of 3 gives "<message> (Total: 3)". A partial result such as 2 of 3
			// gives "<message> (Total: 2/3)".
			if (totalOrders == successCount) {
				 //all success.
				if(sent)
					successMsg = StockHelper.getResString(StringRes.MSG_NEW_ORDER_SENT);
				successMsg = String.format(Locale.US, "%s (%s: %d)", successMsg, totalMsg, totalOrders);
			} else {
				// Partial success
				int partialStringRes = StringRes.MSG_NEW_ORDER_PARTIALLY_SUCCESS;
				
				if(sent)
					partialStringRes = StringRes.MSG_NEW_ORDER_SENT;
				
				successMsg = String.format(Locale.US, "%s (%s: %d/%d)", StockHelper.getResString(partialStringRes), totalMsg, successCount, totalOrders);
			}
		}		
		showAlert(successMsg, buildOrderNoText(orderNo), null);
	}
	
	/**
	 * Shows success message for quote added to watchlist
	 */
	public static void showQuoteSaved(String symbol) {
		String message = formatWithRegion(symbol);
		showAlert(StockHelper.getResString(StringRes.MSG_MY_QUOTE_SAVED), message, null);
	}
	
	/**
	 * Shows message when quote already exists in watchlist
	 */
	public static void showQuoteExists(String symbol)
	{
		String message = formatWithRegion(symbol);
		showAlert(StockHelper.getResString(StringRes.MSG_MY_QUOTE_EXIST), message, null);
	}

	/**
	 * Shows message when the watchlist is full
	 */
	public static void showQuoteFull() {
		showMessageSimple(StockHelper.getResString(StringRes.MSG_MY_QUOTE_FULL));
	}
	
	/**
	 * Shows a list dialog with custom title, message and up to 3 buttons
	 */
	public static void showListDialog(String title, String message, MenuItem item1, MenuItem item2, MenuItem item3)
	{
		ShowListDialogTask listTask = new ShowListDialogTask(title, message, item1, item2, item3);

		Activity activity = BaseApplication.currentActivity;
		if (activity != null)
			activity.runOnUiThread(listTask);
	}

	/**
	 * Shows a confirmation dialog with two customizable buttons
	 */
	public static void showConfirmDialog(String title, String message, String orderNo, boolean isError, String cancelText, String okText, View.OnClickListener okListener, View.OnClickListener cancelListener) {
		// Set default button text
		if (StringUtils.isNullOrEmpty(okText)) {
			okText = StockHelper.getResString(StringRes.BTN_OK);
		}
		
		if (StringUtils.isNullOrEmpty(cancelText)) {
			cancelText = StockHelper.getResString(StringRes.BTN_CANCEL);
		}
		
		// Sanitize inputs
		if (StringUtils.isNullOrEmpty(title)) {
			title = "";
		}
		
		if (StringUtils.isNullOrEmpty(message)) {
			message = "";
		}

		// Handle Chinese language conversion
		if (settings.language == Language.SimplifiedChinese) {
			// Only the message is converted to Simplified Chinese; the title and button texts are
			// left as they are.
			message = app.compat.StringUtils.toSimplifiedChinese(message);
		}
		
		// Create buttons and show dialog
		MenuItem cancelButton = new MenuItem(cancelText, 0, cancelListener);
		MenuItem okButton = new MenuItem(okText, 0, okListener);
		// Cancel goes first and OK second in the list. orderNo is passed as the pin argument, so
		// it appears in brackets after the message.
		showListDialog(title, buildMessageText(orderNo, message, isError), cancelButton, okButton, null);
	}

	/**
	 * Shows order options dialog with amend, cancel and back buttons
	 */
	public static void showOrderOptions(String message, View.OnClickListener amendListener, View.OnClickListener cancelListener) {
		String title = StockHelper.getResString(StringRes.BTN_ORDERBOOK);
		String amendText = StockHelper.getResString(StringRes.TT_AMEND_ORDER);
		String cancelText = StockHelper.getResString(StringRes.TT_CANCEL_ORDER);
		String backText = StockHelper.getResString(StringRes.BTN_BACK);
		
		MenuItem amendButton = new MenuItem(amendText, 0, amendListener);
		// The cancel item alone uses 1 as its second argument, setting it apart from amend and
		// back.
		MenuItem cancelButton = new MenuItem(cancelText, 1, cancelListener);
		// Back has no listener, so choosing it does nothing beyond what the dialog itself does.
		MenuItem backButton = new MenuItem(backText, 0, null);
		
		showListDialog(title, message, amendButton, cancelButton, backButton);
	}

	/**
	 * Formats symbol with region suffix for Hong Kong market
	 */
	public static String formatWithRegion(String symbol) {
		String formattedSymbol = symbol;
		
		if (StringUtils.isNullOrEmpty(symbol)) {
			formattedSymbol = "";
		}
		
		// Add exchange code for HK stocks
		String exchangeCode = "";
		// Only the HK region adds the exchange label, e.g. "700 (HK)"; other regions return the
		// symbol, or "" for null, unchanged.
		if (settings.region == Country.HK) {
			if (settings.realtimeEnabled) {
				formattedSymbol = StockHelper.normalizeSymbol(formattedSymbol, QuoteDelayMode.Realtime);
			}
			
			// The exchange is looked up from the original symbol, not the normalised one.
			Exchange exchange = StockHelper.getExchange(symbol);
			exchangeCode = ValueFormat.getMarketButtonLabel(exchange);
			if (!StringUtils.isNullOrEmpty(exchangeCode)) {
				exchangeCode = String.format(Locale.US, " (%s)", exchangeCode);
			}
		}
		
		return String.format(Locale.US, "%s%s", formattedSymbol, exchangeCode);
	}

	/**
	 * Builds a combined message from PIN number and reason
	 */
	public static String buildMessage(String pinNo, String reason) {
		return buildMessageText(pinNo, reason, false);
	}

	/**
	 * Builds message text from PIN and reason components
	 */
	public static String buildMessageText(String pinNo, String reason, boolean isError) {
		StringBuilder messageText = new StringBuilder();
		String message = reason;

		// Handle empty reason
		if (StringUtils.isNullOrEmpty(pinNo) && StringUtils.isNullOrEmpty(reason)) {
			message = isError ? StockHelper.getResString(StringRes.MSG_ACTION_FAIL) : "";
		}

		String pinText = "";

		if (!StringUtils.isNullOrEmpty(pinNo)) // If we have a PIN, show it
		{
			// A pin becomes a bracketed suffix, e.g. reason "Rejected" with pin "12" gives
			// "Rejected (12)".
			pinText = String.format(Locale.US, " (%s)", pinNo);
		}
		
		return ChartHelpers.appendTwo(messageText, message, pinText);
	}

	/**
	 * Formats order number text with label
	 */
	public static String buildOrderNoText(String orderNo) {
		StringBuilder orderNoText = new StringBuilder();

		// An empty order number yields "", so the "-" fallback on the next line is never reached.
		if (!StringUtils.isNullOrEmpty(orderNo))
		{
			// Each order line ends with CRLF, so text appended after it starts on a new line.
			orderNoText.append(String.format(Locale.US, "%s: ", StockHelper.getResString(StringRes.LBL_ORN)));
			orderNoText.append(String.format(Locale.US, "%s\r\n", StringUtils.isNullOrEmpty(orderNo) ? "-" : orderNo));			
		}
		
		return orderNoText.toString();
	}

	/**
	 * Shows a confirmation dialog with OK and Cancel buttons
	 */
	public static void showOkCancel(String title, String message, DialogInterface.OnClickListener listener)
	{
		String okText = StockHelper.getResString(StringRes.BTN_OK);
		String cancelText = StockHelper.getResString(StringRes.BTN_CANCEL);
		
		// Sanitize inputs
		if (StringUtils.isNullOrEmpty(title)) {
			title = "";
		}
		
		if (StringUtils.isNullOrEmpty(message)) {
			message = "";
		}

		// Handle Chinese language conversion
		if (settings.language == Language.SimplifiedChinese) {
			message = app.compat.StringUtils.toSimplifiedChinese(message);
		}

		showMessageDialog(title, message, listener, okText, cancelText);
	}

	/**
	 * Shows a simple alert dialog with OK button
	 */
	public static void showAlert(String title, String message, DialogInterface.OnClickListener listener) {
		String okText = StockHelper.getResString(StringRes.BTN_OK);

		// Sanitize inputs
		if (StringUtils.isNullOrEmpty(title)) {
			title = "";
		}
		
		if (StringUtils.isNullOrEmpty(message)) {
			message = "";
		}

		// Handle Chinese language conversion
		if (settings.language == Language.SimplifiedChinese) {
			message = app.compat.StringUtils.toSimplifiedChinese(message);
		}

		// Passing a null negative text gives a single-button alert.
		showMessageDialog(title, message, listener, okText, null);
	}

	/**
	 * Shows a cancelable dialog with OK and Cancel buttons
	 */
	public static void showCancelableDialog(String title, String message, View.OnClickListener okListener) {
		String okText = StockHelper.getResString(StringRes.BTN_OK);
		String cancelText = StockHelper.getResString(StringRes.BTN_CANCEL);
		
		// Sanitize inputs
		if (StringUtils.isNullOrEmpty(title)) {
			title = "";
		}
		
		if (StringUtils.isNullOrEmpty(message)) {
			message = "";
		}

		// Handle Chinese language conversion
		if (settings.language == Language.SimplifiedChinese) {
			message = app.compat.StringUtils.toSimplifiedChinese(message);
		}

		// Create buttons and show dialog
		MenuItem cancelButton = new MenuItem(cancelText, 0, null);
		MenuItem okButton = new MenuItem(okText, 0, okListener);
		showListDialog(title, message, cancelButton, okButton, null);
	}
}
