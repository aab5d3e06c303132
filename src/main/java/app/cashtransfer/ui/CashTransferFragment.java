/*
 * Drives a cash transfer form: the user picks a bank or internal account from a popup list, types
 * a destination account number and a remark, and enters the amount on a number pad popover. Text
 * and pad callbacks keep accountNumber, remark and amount in step with the inputs. loadAccounts
 * rebuilds the selectable list from a PortfolioCache and subscribes the chosen account to
 * displayFields, and fillField paints those fields. submitTransfer validates the form, checks the
 * amount against limits held by the host, which is cast to CashTransferFragment2, and hands the
 * host either an OTP query or an OTP transfer. onAttach creates the pad, selector and popup that
 * the view callbacks later use.
 */
package app.cashtransfer.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ThemeKey;
import app.field.DataKey;
import app.field.BrokerCode;
import app.field.CardTier;
import app.field.DeviceType;
import app.field.PanelLayout;
import app.field.TransferType;
import app.field.DeepLinkTarget;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.ui.StringRes;
import app.ui.bottombar.WatchlistFragment;
import app.base.AnchoredDialog;
import app.base.ConfirmListener;
import app.base.Direction;
import static app.ui.widget.dialog.Direction.Any;
import app.ui.widget.dialog.PopoverFragment;
import app.keypad.v2.PadEventListener;
import app.keypad.v2.PadInputMode;
import app.trade.cache.RequestType;
import app.config.PortfolioCache;
import app.config.loader.MessageDialogs;
import app.model2.record.DetailRecord;
import app.account.model.BankAccount;
import app.account.model.Account;
import app.model.key.NamePairKey;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.format.QuoteField;
import app.common.language.Language;
import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 銀行/証券口座間資金移動 UI を表す Fragment.
 *
 * <p>保持するデータ: 銀行口座情報, 入金額, 備考.<br/>
 * UI コンポーネント: {@link AccountSelector},
 * {@link NumPadView}.</p>
 */
public class CashTransferFragment extends WatchlistFragment implements SelectionListener, ConfirmListener, PadEventListener {

	/**
	 * View コンポーネント.
	 */
	public static class FormViews {
		/** 銀行選択エリア. */ RelativeLayout rootLayout;
		/** 銀行名ラベルテキスト. */ TextView titleText;
		/** 銀行名値テキスト. */ TextView subtitleText;
		/** 利用不可ラベルテキスト. */ TextView amountText;
		/** 口座情報パネル. */ RelativeLayout detailPanel;
		/** 銀行住所ラベルテキスト. */ TextView feeText;
		/** 銀行住所値テキスト. */ TextView balanceText;
		/** 区切り線ビュー. */ View divider;
		/** 口座名ラベルテキスト. */ TextView labelText;
		/** 口座名値テキスト. */ TextView valueText;
		/** 区切り線ビュー. */ View separator;
		/** 口座番号ラベルテキスト. */ TextView hintText;
		/** 口座番号値テキスト. */ TextView errorText;
		/** 入金先口座ラベルテキスト. */ TextView statusText;
		/** 入金先口座番号入力欄. */ CustEditText amountInput;
		/** 入金額入力欄. */ CustEditText noteInput;
		/** 入金額ラベルテキスト. */ TextView noteLabel;
		/** 備考入力欄. */ CustEditText accountInput;
		/** 備考ラベルテキスト. */ TextView accountLabel;
		/** 注記テキスト. */ TextView accountHint;
		/** 区切り線ビュー. */ View accountDivider;
		/** 確認ボタン. */ CustButton submitButton;
		/** 資金移動注記テキスト. */ TextView cancelText;
		/** 銀行選択マーク. */ ImageView notationIcon;
	}

	// ─────────────────────────────────────────────────────────────
	// インスタンス変数：カスタムクラス
	// ─────────────────────────────────────────────────────────────

	/** 親画面. */
	public ViewHost host = null;

	/** View コンポネントのホルダー. */
	public final FormViews viewHolder = new FormViews();

	/** 口座一覧ポップアップ表示用ダイアログ. */
	public AnchoredDialog popup = null;

	/** ポップアップ画面. */
	public AccountSelector formView = null;

	/** 表示用銀行口座情報フィールドキーのリスト. */
	public final ArrayList<DataKey> displayFields = new ArrayList<DataKey>();

	/** 選択可能銀行口座リスト. */
	public final ArrayList<BankAccount> accountOptions = new ArrayList<BankAccount>();

	/** 数値入力パッド. */
	public NumPadView numPad = null;

	// ─────────────────────────────────────────────────────────────
	// インスタンス変数：項目値
	// ─────────────────────────────────────────────────────────────
	/** 選択中の銀行口座情報. */
	public BankAccount selectedAccount = null;

	/** 口座番号入力用の仮口座情報. */
	public BankAccount pendingAccount = null;

	// ─────────────────────────────────────────────────────────────
	// インスタンス変数：設定値
	// ─────────────────────────────────────────────────────────────

	/** コンパクトレイアウトフラグ. */
	public boolean compactLayout = false;

	/** 新規口座フラグ. */
	public boolean hasNewAccount = false;

	// ─────────────────────────────────────────────────────────────
	// インスタンス変数：システム情報
	// ─────────────────────────────────────────────────────────────
	/** 入金先口座番号. */
	public String accountNumber = "";

	/** 預入額. */
	public double amount = Double.NaN;

	/** 備考. */
	public String remark = "";

	/** 対象口座種別フラグ. */
	public boolean isLocalAccount = false;

	/** 入力中表示コンポネント. */
	public CustEditText focusedInput = null;

	// ─────────────────────────────────────────────────────────────
	// コンストラクタ
	// ─────────────────────────────────────────────────────────────

	/**
	 * 資金移動画面を作成.
	 *
	 * <p>親クラスに画面種別を設定し、銀行口座表示に必要な
	 * 表示フィールドを登録する.</p>
	 */
	public CashTransferFragment() {
		// Sets the screen type and the four keys, in the order that refreshFields paints them and
		// that loadAccounts passes to subscribeAll.
		super();
		mainType = DeepLinkTarget.CashTransfer;
		displayFields.clear();
		displayFields.add(DataKey.BankName);
		displayFields.add(DataKey.AccountName);
		displayFields.add(DataKey.AccountNo);
		displayFields.add(DataKey.AddressAll);
	}

	// ─────────────────────────────────────────────────────────────
	// イベントハンドラ
	// ─────────────────────────────────────────────────────────────
	@Override
	public void onTextChanged(CustEditText sender, String text) {
		// amountInput carries the destination account number and accountInput carries the remark.
		// noteInput is not handled here because its value comes from the number pad.
		if (sender == viewHolder.amountInput)
			accountNumber = text;

		else if (sender == viewHolder.accountInput)
			remark = text;
	}

	/**
	 * The action code is ignored; any editor action on the remark input submits the form directly.
	 */
	@Override
	public void onItemSelected(CustEditText sender, int action) {
		if (sender == null)
			return;

		hideKeyboard(sender, false);
		clearErrors();
		if (sender == viewHolder.accountInput)
			submitTransfer();
	}

	@Override
	public void onTextCleared(CustEditText sender) {
		// Clearing an input also resets its backing value. Clearing noteInput sets amount to NaN,
		// which submitTransfer treats as an invalid amount.
		clearErrors();
		if (sender == viewHolder.amountInput)
			accountNumber = "";

		else if (sender == viewHolder.accountInput)
			remark = "";

		else if (sender == viewHolder.noteInput)
			amount = Double.NaN;

		if (sender != null)
			sender.showKeyboard();
	}

  /**
   * An empty pad value maps to NaN. Any other value must parse as a double, or parseDouble throws
   * NumberFormatException.
   */
  @Override
  public void onPadKeyPressed(View sender, String oldValue) {
		refreshUi();
		amount = !StringUtils.isNullOrEmpty(oldValue) ? Double.parseDouble(oldValue) : Double.NaN;
    showAmount();
  }

	@Override
	public void onPadKeyReleased(View sender, String newValue) {
		amount = !StringUtils.isNullOrEmpty(newValue) ? Double.parseDouble(newValue) : Double.NaN;
		showAmount();
	}

	@Override
	public void onPadKeyLongPressed(View sender, String newValue) {
		refreshUi();
		// A long press refreshes the UI, then runs ReloadDataTask in the background with a delay
		// argument of 250.
		StockHelper.runInBackground(new ReloadDataTask(this), 250);
	}

	/**
	 * 金額入力欄を表示更新.
	 */
	public final void showAmount() {
		// amount is passed through as is, NaN included, so ValueFormat decides how an empty amount
		// is shown.
		setTextNoStyle(viewHolder.noteInput, ValueFormat.formatValue(QuoteField.AmountRAW, amount));
	}

	/**
	 * 画面表示開始時の処理.
	 */
	@Override
	public void onPopoverOpened() {
		// The flag set here stays true until onPopoverClosed resets it.
		isPendingClose = true;
		clearErrors();
	}

	/**
	 * 対象口座コード変更時の処理.
	 *
	 * @param args 口座コード
	 */
	@Override
	public void onPopoverArgs(Object args) {
		// Any argument that is not a String leaves pendingCode null. isLocalAccount later picks
		// which permission lets loadAccounts add the placeholder account. The form is reset before
		// the reload so values typed for the previous code are not carried over.
		pendingCode = args instanceof String ? (String)args : null;
		isLocalAccount = StockHelper.isFutures(pendingCode);
		resetForm();
		loadAccounts(DataKey.BankAccounts, tradeSession);
		BrokerCode brokerCode = infoSession.brokerCode;
	}

	/**
	 * 画面削除時の処理.
	 *
	 * @param resumed true の場合フォームと口座一覧を再読込する
	 */
	@Override
	public void onPopoverClosed(boolean resumed) {
		// refreshUi runs before the reload unless skipUpdate is set, and always once more
		// afterwards.
		if (!skipUpdate)
			refreshUi();
		isPendingClose = false;
		if (resumed) {
			// Clearing hasNewAccount keeps loadAccounts from putting the placeholder account first
			// in the list.
			hasNewAccount = false;
			resetForm();
			loadAccounts(DataKey.BankAccounts, tradeSession);
		}
		refreshUi();
	}

	// ─────────────────────────────────────────────────────────────
	// イベントハンドラ
	// ─────────────────────────────────────────────────────────────

  @Override
  public void onFocusGained(CustEditText sender) {
		// Only the amount input opens the number pad. The pad is anchored to that input as a
		// popover.
		setFocusedEditText(sender);
		clearErrors();
		StockHelper.runOnUiThread(new HighlightRunnable(this, sender), activity);
		if (sender == viewHolder.noteInput) {
			boolean phoneMode = appSettings.deviceSize == DeviceType.Phone;
			// Both width and height are 350 on phones and 410 on other devices.
			int width = phoneMode ? 350 : 410;
			int height = phoneMode ? 350 : 410;
			var direction = Any;
			String oldValue = "";
			if (!Double.isNaN(amount))
				oldValue = String.format(Locale.US, "%1$.0f", amount);

			numPad.setValues(oldValue, oldValue);
      showPopoverDefault(numPad, viewHolder.noteInput, width, height, direction, true);
		}
  }

	@Override
	public void onFocusLost(CustEditText sender) {
		// focusedInput is cleared only when the input losing focus is the tracked one, so focus
		// leaving some other input does not drop the active input.
		if (sender != null) {
			if (focusedInput == sender) {
				hideKeyboard(sender, false);
				focusedInput = null;
			}

			sender.setHighlight(false);
			sender.clearEditFocus();
		}
	}

	// ─────────────────────────────────────────────────────────────
	// ライフサイクルイベントハンドラ
	// ─────────────────────────────────────────────────────────────


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// compactLayout is set in onAttach, so phones and half-width panels inflate the compact
		// layout.
		View view = inflater.inflate(compactLayout ? LayoutIds.cashtransfer_compact_view_ctrl
			: LayoutIds.cashtransfer_view_ctrl, container, false);
		viewHolder.rootLayout = (RelativeLayout) view.findViewById(ViewIds.view_BankOptionsContainer);
		viewHolder.titleText = (TextView) view.findViewById(ViewIds.lblCap_BankName);
		viewHolder.notationIcon = (ImageView) view.findViewById(ViewIds.notation_Bank);
		viewHolder.subtitleText = (TextView) view.findViewById(ViewIds.lblVal_BankName);
		viewHolder.amountText = (TextView) view.findViewById(ViewIds.lblCap_NotAvailable);
		viewHolder.detailPanel = (RelativeLayout) view.findViewById(ViewIds.view_AccountDetailsContainer);
		viewHolder.feeText = (TextView) view.findViewById(ViewIds.lblCap_BankAddress);
		viewHolder.balanceText = (TextView) view.findViewById(ViewIds.lblVal_BankAddress);
		viewHolder.divider = view.findViewById(ViewIds.view_sep1);
		viewHolder.labelText = (TextView) view.findViewById(ViewIds.lblCap_AccountName);
		viewHolder.valueText = (TextView) view.findViewById(ViewIds.lblVal_AccountName);
		viewHolder.separator = view.findViewById(ViewIds.view_sep2);
		viewHolder.hintText = (TextView) view.findViewById(ViewIds.lblCap_AccountNo);
		viewHolder.errorText = (TextView) view.findViewById(ViewIds.lblVal_AccountNo);
		viewHolder.statusText = (TextView) view.findViewById(ViewIds.lblCap_ToAccountNo);
		// By view ID, amountInput is bound to edit_Account, noteInput to edit_Amount and
		// accountInput to edit_Remark. The callbacks above rely on this mapping.
		viewHolder.amountInput = (CustEditText) view.findViewById(ViewIds.edit_Account);
		viewHolder.noteInput = (CustEditText) view.findViewById(ViewIds.edit_Amount);
		viewHolder.noteLabel = (TextView) view.findViewById(ViewIds.lblCap_Amount);
		viewHolder.accountInput = (CustEditText) view.findViewById(ViewIds.edit_Remark);
		viewHolder.accountLabel = (TextView) view.findViewById(ViewIds.lblCap_Remark);
		viewHolder.accountHint = (TextView) view.findViewById(ViewIds.lblVal_NotePt);
		viewHolder.accountDivider = view.findViewById(ViewIds.view_sep3);
		viewHolder.submitButton = (CustButton) view.findViewById(ViewIds.btn_Confirm);
		viewHolder.cancelText = (TextView) view.findViewById(ViewIds.lblVal_Note);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		layout.titleBar.setFocusable(false);
		layout.titleBar.setFocusableInTouchMode(false);
		if (viewHolder.rootLayout != null)
			viewHolder.rootLayout.setOnClickListener(new PopupClickListener(this));
		if (viewHolder.submitButton != null)
			viewHolder.submitButton.setOnClickListener(new FormSubmitClickListener(this));
		// The account list popup opens below the bank selection area.
		if (popup != null) {
			popup.anchor = viewHolder.rootLayout;
			popup.direction = Direction.Down;
		}
		// The backing values outlive the views, so a recreated view shows what was typed before.
		if (viewHolder.amountInput != null) {
			viewHolder.amountInput.listener = this;
			viewHolder.amountInput.setText(accountNumber);
		}

		if (viewHolder.noteInput != null) {
			viewHolder.noteInput.listener = this;
			showAmount();
		}

		if (viewHolder.accountInput != null) {
			viewHolder.accountInput.listener = this;
			viewHolder.accountInput.setText(remark);
		}

		// The account section is painted only when an account is already selected.
		if (selectedAccount != null)
			refreshAccountView();
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onDataReady() {
		adjustRemarkHeight();
	}

	@Override
	public void onDialogReady(PopoverFragment dialog) {
		// When the pad dialog is ready, the amount input loses its highlight and focus. The
		// current amount is then copied to the host's transAmount and the host's sections are
		// refreshed.
		if (viewHolder.noteInput != null) {
			viewHolder.noteInput.setHighlight(false);
			viewHolder.noteInput.clearEditFocus();
		}

		if (host != null) {
			double value = amount;
			// host must be a CashTransferFragment2, or this cast throws ClassCastException.
			CashTransferFragment2 parent = (CashTransferFragment2) host;
			parent.transAmount = value;
			RelativeLayout amountPanel = parent.viewHolder.bottomBar;
			parent.refreshSections();
		}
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
	public void onAttach(Context context) {
		super.onAttach(context);

		// This runs before onCreateView, which reads the flag to choose a layout.
		compactLayout = appSettings.deviceSize == DeviceType.Phone || displayMode == PanelLayout.Half;

		// 数値入力パッドの作成
		if (numPad == null) {
			// Each fragment instance creates the pad only once. The pad is set to quantity mode
			// and accepts at most 12 characters.
			numPad = new NumPadView(activity);
			numPad.listener = this;
			numPad.setMode(PadInputMode.Qty);
      numPad.setMaxChar(12);
		}

		// The account selector reports choices back through this fragment and is shown as the
		// popup's content.
		if (formView == null) {
			formView = new AccountSelector(activity);
			formView.listener = this;
		}

		if (popup == null) {
			popup = new AnchoredDialog(activity);
			popup.setContentView(formView);
		}
	}

	// ─────────────────────────────────────────────────────────────
	// パブリックメソッド
	// ─────────────────────────────────────────────────────────────
	/**
	 * フォーム項目の初期化.
	 */
	public void resetForm() {
		// Resets the three backing values and blanks their inputs. The amount input shows whatever
		// ValueFormat gives for NaN.
		accountNumber = "";
		remark = "";
		amount = Double.NaN;
		setTextNoStyle(viewHolder.amountInput, "");
		showAmount();
		setTextNoStyle(viewHolder.accountInput, remark);
	}

	/**
	 * エラーの初期化.
	 */
	public void clearErrors() {
		// Removes the error style from all three inputs. Each call is posted to the UI thread
		// through setFieldError.
		setFieldError(viewHolder.amountInput, false);
		setFieldError(viewHolder.noteInput, false);
		setFieldError(viewHolder.accountInput, false);
	}

	/**
	 * 入力欄のエラー表示切替.
	 *
	 * @param input 対象入力欄
	 * @param hasError エラー表示フラグ
	 */
	public final void setFieldError(CustEditText input, boolean hasError) {
		// Without an error, the hint is empty and the text uses the default gray. With an error,
		// the hint is the required label and the color is a fixed opaque red. The style is applied
		// on the UI thread by ApplyEditStyleTask.
		String hint = !hasError ? "" : StockHelper.getResString(StringRes.LBL_REQUIRED);
		int color = !hasError ? StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFFF0000");
		StockHelper.runOnUiThread(new ApplyEditStyleTask(this, input, hasError, hint, color), activity);
	}

	/**
	 * テーマ書き換え.
	 *
	 * @param theme テーマ
	 */
	@Override
	public void onThemeChanged(CardTier theme) {
		int fgval, fgtitle, bgtag;

		super.onThemeChanged(theme);
		setBackgroundRes(viewHolder.rootLayout, ThemeKey.DRAW_BG_PANEL_ROUND_HEAD);
		setBackgroundRes(viewHolder.detailPanel, ThemeKey.DRAW_BG_PANEL_ROUND_BODY);

		// Caption labels share one theme color and value labels share another.
		fgtitle = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
		setTextColorOnView(viewHolder.titleText, fgtitle);
		setTextColorOnView(viewHolder.feeText, fgtitle);
		setTextColorOnView(viewHolder.labelText, fgtitle);
		setTextColorOnView(viewHolder.hintText, fgtitle);
		setTextColorOnView(viewHolder.statusText, fgtitle);
		setTextColorOnView(viewHolder.noteLabel, fgtitle);
		setTextColorOnView(viewHolder.accountLabel, fgtitle);

		fgval = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
		setTextColorOnView(viewHolder.subtitleText, fgval);
		setTextColorOnView(viewHolder.amountText, fgval);
		setTextColorOnView(viewHolder.balanceText, fgval);
		setTextColorOnView(viewHolder.valueText, fgval);
		setTextColorOnView(viewHolder.errorText, fgval);
		setTextColorOnView(viewHolder.accountHint, fgval);
		setTextColorOnView(viewHolder.cancelText, fgval);

		/* 水平線 */
		bgtag = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_SEP);
		if (viewHolder.divider != null)
			viewHolder.divider.setBackgroundColor(bgtag);
		if (viewHolder.separator != null)
			viewHolder.separator.setBackgroundColor(bgtag);
		if (viewHolder.accountDivider != null)
			viewHolder.accountDivider.setBackgroundColor(bgtag);

		/* ボタン */
		int bgfgbtn = StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_DEF);
		int bgfgbtn2 = StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_DEF_HIGHLIGHT);
		int bgfgbtn3 = StockHelper.getThemeColor(ThemeKey.BGCOLOR_BTN_DEF_DISABLE);
		int fgcolor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
		if (viewHolder.submitButton != null) {
			viewHolder.submitButton.setBackgroundColors(bgfgbtn, bgfgbtn2);
			viewHolder.submitButton.setTextColor(fgcolor);
			viewHolder.submitButton.setDisabledColors(bgfgbtn3, fgcolor);
		}

		// The popup list is themed together with the form.
		if (formView != null)
			formView.applyTheme(theme);
	}

	@Override
	public void onLanguageChanged(Language language) {
		updateTitleWidth();
		// Sets each caption's localized text.
		setTextResource(viewHolder.titleText, StringRes.LBL_BANK_NAME);
		setTextResource(viewHolder.amountText, StringRes.LBL_NOT_AVAILABLE);
		setTextResource(viewHolder.feeText, StringRes.LBL_BANK_ADDRESS);
		setTextResource(viewHolder.labelText, StringRes.LBL_BANK_ACCT_NAME);
		setTextResource(viewHolder.hintText, StringRes.LBL_BANK_ACCT);
		setTextResource(viewHolder.statusText, StringRes.LBL_TRANS_TO_ACCT_NUM);
		setTextResource(viewHolder.noteLabel, StringRes.LBL_AMOUNT);
		setTextResource(viewHolder.accountLabel, StringRes.LBL_REMARK);
		setTextResource(viewHolder.submitButton, StringRes.BTN_CONFIRM);
		setTextResource(viewHolder.cancelText, StringRes.LBL_CASH_TRANS_REMARK);

		if (formView != null)
			formView.refreshAdapters();

		// Only the bank name is filled again, because for an account without a valid key it shows
		// a localized label instead of data.
		BankAccount account = selectedAccount;
		fillField(DataKey.BankName, account);
		// The note text changes length with the language, so its height and the host container are
		// recalculated.
		adjustRemarkHeight();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Error styling is cleared whenever the screen pauses.
		clearErrors();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// ─────────────────────────────────────────────────────────────
	// 内部処理
	// ─────────────────────────────────────────────────────────────

	/**
	 * 資金移動申請の送信.
	 */
	public final void submitTransfer() {
		// Without a selected account, the method returns without showing any error.
		if (selectedAccount == null)
			return;

		clearErrors();
		// An account number is required only when the selected account has no valid key. The
		// amount must be a positive number and the remark must not be empty.
		boolean noAccountNumber = !selectedAccount.hasValidKey() && StringUtils.isNullOrEmpty(accountNumber);
		boolean invalidAmount = Double.isNaN(amount) || amount <= 0.0;
		boolean invalidRemark = StringUtils.isNullOrEmpty(remark);
		if (noAccountNumber)
			setFieldError(viewHolder.amountInput, true);
		if (invalidAmount)
			setFieldError(viewHolder.noteInput, true);
		if (invalidRemark)
			setFieldError(viewHolder.accountInput, true);
		// Each invalid field is marked before returning. With no host, the method also returns
		// once the marks are set.
		if (noAccountNumber || invalidAmount || invalidRemark || host == null)
			return;

		BankAccount account = selectedAccount;
		String accountNo = accountNumber;
		double transferAmount = amount;
		String transferRemark = remark;
		CashTransferFragment2 parent = (CashTransferFragment2) host;
		if (account == null || parent.selectedAccount == null)
			return;

		Account limits = parent.selectedAccount;

		// 1 日あたりの残り移動可能額
		double maxDaily;
		// The remaining daily amount is max minus used when both are known and max is larger;
		// otherwise it is 0. Example: max 50,000,000 and used 20,000,000 leave 30,000,000.
		if (!Double.isNaN(limits.maxDailyTranAmt) && !Double.isNaN(limits.usedDailyTranAmt)
				&& limits.maxDailyTranAmt > limits.usedDailyTranAmt)
			maxDaily = limits.maxDailyTranAmt - limits.usedDailyTranAmt;
		else
			maxDaily = 0.0;

		boolean withinDailyLimit = true;
		// For sub-accounts, a known positive maximum replaces the remaining amount, with the used
		// amount ignored. A known maximum of zero or less blocks the transfer.
		if (parent.isSubAccount && !Double.isNaN(limits.maxDailyTranAmt)) {
			if (limits.maxDailyTranAmt > 0.0)
				maxDaily = limits.maxDailyTranAmt;
			else
				withinDailyLimit = false;
		}

		// A sub-account with a known minimum of zero or less fails the minimum check.
		boolean minAmountValid = !(parent.isSubAccount && !Double.isNaN(limits.minDailyTranAmt) && limits.minDailyTranAmt <= 0.0);
		boolean showWithdrawable = parent.infoSession.brokerCode == BrokerCode.HSC || parent.app.permissions.enableMWA;
		// Non-sub-accounts use maxWithdrawableAmt when the broker is HSC or enableMWA is on; in
		// every other case maxWithdrawBalance is used.
		double maxWithdrawable = showWithdrawable && !parent.isSubAccount
				? limits.maxWithdrawableAmt : limits.maxWithdrawBalance;
		boolean hasAccountNo = parent.isSubAccount || account.hasValidKey() || !StringUtils.isNullOrEmpty(accountNo);
		// This is false only for a non-sub-account sending to an internal account when the number
		// is missing or equals pendingCode.
		boolean differentAccount = !(!parent.isSubAccount && !account.hasValidKey()
				&& (!hasAccountNo || parent.pendingCode.equals(accountNo)));

		int messageId;
		boolean valid;
		// The checks run in order and the first one that fails picks the message. Example: an
		// amount of 100 against a minimum of 500 reports the minimum message even if 100 also
		// exceeds the daily limit. An unknown minimum or withdrawable amount fails its check.
		if (!hasAccountNo) {
			messageId = StringRes.MSG_EMPTY_ACCOUNT_NO;
			valid = false;
		} else if (!differentAccount) {
			messageId = StringRes.MSG_SAME_ACCOUNT_NO;
			valid = false;
		} else if (Double.isNaN(transferAmount) || transferAmount <= 0.0) {
			messageId = StringRes.MSG_INVALID_AMOUNT;
			valid = false;
		} else if (!minAmountValid || Double.isNaN(limits.minDailyTranAmt) || transferAmount < limits.minDailyTranAmt) {
			messageId = StringRes.MSG_AMOUNT_LESS_THAN_MIN_TRAN;
			valid = false;
		} else if (Double.isNaN(maxWithdrawable) || transferAmount > maxWithdrawable) {
			messageId = showWithdrawable && !parent.isSubAccount ? StringRes.MSG_AMOUNT_EXCEED_MAX_WITHDRAWABLE_AMT
					: StringRes.MSG_AMOUNT_EXCEED_MAX_WITHDRAWABLE_BAL;
			valid = false;
		} else if (!withinDailyLimit || transferAmount > maxDaily) {
			messageId = StringRes.MSG_AMOUNT_EXCEED_MAX_DAILY_LIMIT;
			valid = false;
		} else {
			// Integer.MIN_VALUE marks that no message was chosen.
			messageId = Integer.MIN_VALUE;
			valid = true;
		}

		DetailRecord request = null;
		if (!valid) {
			String message = messageId != Integer.MIN_VALUE ? StockHelper.getResString(messageId) : "Unknown";
			MessageDialogs.showTitledMessage(StockHelper.getResString(StringRes.TT_CASH_TRANSFER), null, message, true);
			return;
		}

		// The validated values are copied to the host. The transfer mode is Bank when the account
		// has a valid key and Internal when it does not.
		parent.selectedTran = account;
		parent.accountNo = accountNo;
		parent.transAmount = transferAmount;
		parent.remark = transferRemark;
		parent.transMode = account.hasValidKey() ? TransferType.Bank : TransferType.Internal;
		// Loading is turned on first. Each branch that sends something returns, and every other
		// path turns loading off at the end.
		parent.setLoading(true);
		// Without an OTP token, a QueryOTP request is built. A bank target contributes its name,
		// address, holder and number, while an internal target uses the typed account number.
		if (!parent.hasOtpToken()) {
			// OTP 取得要求を作成
			if (parent.selectedTran != null) {
				request = new DetailRecord(parent.selectedIndex, RequestType.QueryOTP, true);
				String targetNo;
				if (!parent.selectedTran.hasValidKey()) {
					targetNo = parent.accountNo;
				} else {
					BankAccount target = parent.selectedTran;
					request.bankName = target.bankName;
					request.bankAddress = target.addressAll;
					request.accountName = target.accountName;
					targetNo = target.accountNo;
				}
				request.accountNo = targetNo;
				request.accountCode = parent.pendingCode;
				request.amount = parent.transAmount;
				request.remark = parent.remark;
				request.currency = "VND";
			}
			if (request != null) {
				parent.startLoading();
				parent.sendRequest(request);
				return;
			}
		} else if (parent.isSubAccount ? parent.requestOtpTransfer() : parent.submitOtpTransfer()) {
			parent.startLoading();
			return;
		}
		parent.setLoading(false);
	}

	/**
	 * 銀行口座リスト更新.
	 *
	 * @param newField 取得項目
	 * @param sourceSession データソース
	 */
	public final void loadAccounts(DataKey newField, PortfolioCache sourceSession) {
		BankAccount account;
		// Only the BankAccounts key is handled. DataKey.None or a null session does nothing.
		if (newField != DataKey.None && sourceSession != null) {
			switch (newField) {
			case BankAccounts:
				// The list is rebuilt while its lock is held.
				synchronized (accountOptions) {
					accountOptions.clear();
					// The placeholder for a new account comes first, only when hasNewAccount is
					// set and the permission for the current account type allows it.
					if (hasNewAccount && (isLocalAccount ? app.permissions.enableG2FFCashTran : app.permissions.enableCashTranInternal)) {
						accountOptions.add(pendingAccount = new BankAccount(pendingCode, null));
					}

					accountOptions.addAll(sourceSession.getBankAccounts(pendingCode, false));
					// A selection that is no longer in the list is unsubscribed and dropped.
					if (selectedAccount != null && !accountOptions.contains(selectedAccount)) {
						selectedAccount.removeSubscriber(this);
						selectedAccount = null;
					}

					// The default is the first entry. If that entry has no valid key, the
					// placeholder account is chosen instead.
					if (selectedAccount == null && accountOptions.size() > 0) {
						account = accountOptions.get(0);
						selectedAccount = (!account.hasValidKey()) ? pendingAccount : account;
					}

					// 選択口座を一旦解除してから再登録する
					account = selectedAccount;
					if (account != null) {
						account.removeSubscriber(this);
						selectedAccount = null;
					}

					if (account != null) {
						selectedAccount = account;
						account.subscribeAll(this, displayFields);
					}

					refreshFields();
					refreshAccountView();
				}

				break;
			}
		}
	}

	/**
	 * 口座フィールド表示更新.
	 *
	 * @param field 項目
	 * @param account 対象口座
	 */
	public final void fillField(DataKey field, BankAccount account) {
		// Nothing happens for DataKey.None, a null account or a key outside the four display
		// fields.
		if (field != DataKey.None && account != null) {
			String text = null;
			TextView control = null;
			switch (field) {
			case BankName:
				control = viewHolder.subtitleText;
				NamePairKey nameKey = account.key;
				// The bank name is shown only for a valid key. Otherwise the localized internal
				// account label is shown.
				if (nameKey != null && nameKey.isValid())
					text = account.bankName;
				else
					text = StockHelper.getResString(StringRes.LBL_TRANS_INTERNAL_ACCOUNT);
				break;

			case AccountName:
				control = viewHolder.valueText;
				text = account.accountName;
				break;

			case AccountNo:
				control = viewHolder.errorText;
				text = account.accountNo;
				break;

			case AddressAll:
				control = viewHolder.balanceText;
				text = account.addressAll;
				break;

			default:
				return;
			}

			setTextNoStyle(control, text);
		}
	}

	/**
	 * 口座フィールドの一括表示更新.
	 */
	public final void refreshFields() {
		BankAccount account = null;
		account = selectedAccount;
		// With no selection, a blank BankAccount is used so that every display field is
		// overwritten with its values.
		if (account == null)
			account = new BankAccount(null, null);

		for (DataKey field : displayFields)
			fillField(field, account);

		account = selectedAccount;
		// isNew is true only for a selected account without a valid key, and VisibilityTask
		// applies it on the UI thread.
		boolean isNew = account != null && !account.hasValidKey();
		StockHelper.runOnUiThread(new VisibilityTask(this, isNew), activity);
	}

  /**
   * 銀行口座表示.
   */
	public final void refreshAccountView() {
		BankAccount account;
		account = selectedAccount;
		// refreshFields then writes this view again through fillField when an account is selected.
		setTextNoStyle(viewHolder.subtitleText, account == null ? "" : account.bankName);
		refreshFields();
		showAmount();
		setTextNoStyle(viewHolder.accountInput, remark);
		// The overlay state is read before refreshUi runs and is passed to UpdateControlsTask.
		boolean dialogDismissed = isOverlayShown;
		refreshUi();
		StockHelper.runOnUiThread(new UpdateControlsTask(this, dialogDismissed), activity);
	}

	/**
	 * 備考ラベル高さ調整.
	 */
	public final void adjustRemarkHeight() {
		TextView control;
		RelativeLayout.LayoutParams params;
		int itemHeight, lines, paddingTop, height, controlheight = 0;
		control = viewHolder.cancelText;
		if (control != null && control.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			// The height is line height times line count plus the top and bottom padding. Example:
			// 20 px lines, 3 lines and 4 plus 6 padding give 70.
			itemHeight = viewHolder.cancelText.getLineHeight();
			lines = viewHolder.cancelText.getLineCount();
			paddingTop = viewHolder.cancelText.getPaddingTop();
			height = itemHeight * lines + (viewHolder.cancelText.getPaddingBottom() + paddingTop);
			params = (RelativeLayout.LayoutParams)viewHolder.cancelText.getLayoutParams();
			if (params != null) {
				params.height = height;
				controlheight = params.topMargin + params.bottomMargin;
			}

			viewHolder.cancelText.setHeight(height);
			if (host != null) {
				int totalHeight = height + controlheight;
				CashTransferFragment2 parent = (CashTransferFragment2) host;
				// 親画面のコンテナ高さを備考の高さに合わせる
				if (parent.viewHolder.fragmentContainer != null && parent.compactLayout) {
					// In the compact parent, the container height is the larger of 411 dp plus the
					// note height with margins, and 561 dp.
					int max = Math.max(StockHelper.dpToPx(411) + totalHeight, StockHelper.dpToPx(561));
					ViewGroup.LayoutParams containerParams = parent.viewHolder.fragmentContainer.getLayoutParams();
					if (containerParams != null)
						containerParams.height = max;
				}
			}
		}
	}
}
