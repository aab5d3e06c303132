/*
 * Hosts the cash transfer panel: a table of withdrawal and daily-limit rows, a child form fragment
 * for the bank target and amount, and a child confirm fragment for the security key. Whether the
 * client may transfer is settled over two replies. A QueryCashTransfer reply, or a direct
 * assignment for sub-accounts, sets estCiaEnabled, and a bank-account reply sets estCiaFlag;
 * updateTransferPermission combines both with the client's allowOct flag into canTransfer.
 * Requests go out as G2FF JSON messages or FIX messages, and every reply comes back through
 * onEvent, which drops replies whose hint is not the current pendingCode. This fragment writes
 * child fields such as hasNewAccount and secKeyInput directly, and each setPendingClose must be
 * matched by onPopoverClosed to drop the subscriptions it adds.
 */
package app.cashtransfer.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.model.Account;
import app.account.model.BankAccount;
import app.account.model.TradingAccount;
import app.base.SubscriptionRegistry;
import app.cache.request.BaseRequest;
import app.cache.request.TextRequest;
import app.milavan.ui.MilaVanAdapter;
import app.milavan.ui.RowData;
import app.common.DateFormatter;
import app.common.language.Language;
import app.compat.StringUtils;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.loader.MessageDialogs;
import app.field.AuthStep;
import app.field.BrokerCode;
import app.field.CardTier;
import app.field.Country;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.PanelLayout;
import app.field.TransferType;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.format.TradeRequests;
import app.model2.Market;
import app.model2.record.DetailRecord;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.trade.cache.Channel;
import app.trade.cache.OrderRequestType;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.RequestType;
import app.trade.enums.Message;
import app.trade.enums.MessageType;
import app.trade.sync.PermissionManager;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as host for both child fragments, which get this instance as their host in onAttach. It
 * keeps the transfer inputs, the permission flags and the table sections in public fields.
 */
public class CashTransferFragment2
        extends WatchlistFragment
        implements ViewHost, PanelHost
{
    /**
     * View references filled in onCreateView. Most users null-check them because they stay null
     * until the view exists.
     */
    public final DetailViews viewHolder = new DetailViews();
    /**
     * The form child, shown in fragmentContainer by onActivityCreated. It is created once in
     * onAttach and reused after that.
     */
    public CashTransferFragment accountFragment = null;
    /**
     * The confirm child that holds transferData and the typed secKeyInput, both read by the
     * no-argument send methods.
     */
    public CashTransferConfirmFragment otpFragment = null;
    public TableBaseView tableView = null;
    public MilaVanAdapter tableAdapter = null;
    /**
     * Each inner list is one table section whose first row is an empty header row.
     * refreshListHeight relies on that header when it counts rows.
     */
    public final ArrayList<ArrayList<RowData>> sections = new ArrayList<>();
    public Account selectedAccount = null;
    /**
     * The client whose IsAllowOCT and IsAllowOCW changes are subscribed to. It is swapped by
     * selectAccount.
     */
    public TradingAccount allowedAccount = null;
    /**
     * The saved bank account chosen as the target. When it has no valid key, the typed accountNo
     * is used instead.
     */
    public BankAccount selectedTran = null;
    public boolean compactLayout = false;
    /**
     * Both flags are cleared by queryAccounts. startLoading sets loading and copies isOtpRequired
     * into dataLoaded, which decides whether setPendingClose reloads and whether onPopoverClosed
     * resets.
     */
    public boolean loading = false;
    public boolean dataLoaded = false;
    /**
     * Last value computed by updateTransferPermission, cached so listeners are only told about
     * changes.
     */
    public boolean canTransfer = false;
    /**
     * Set from the marked flag of a QueryCashTransfer reply, or forced true for sub-accounts in
     * onWorkspaceChanged.
     */
    public boolean estCiaEnabled = false;
    /**
     * True when the bank-account reply found at least one non-deleted bank account for the current
     * client.
     */
    public boolean estCiaFlag = false;
    public String remark = null;
    public String referenceNo = null;
    /**
     * NaN means no amount was entered. Each send path turns NaN into 0.0 before it goes on the
     * wire.
     */
    public double transAmount = Double.NaN;
    public String accountNo = null;
    /**
     * None blocks requestOtpTransfer and sendTransfer.
     */
    public TransferType transMode = TransferType.None;
    /**
     * Guards submitTransfer against a second query while one is still in flight.
     */
    public boolean estCiaPending = false;
    /**
     * Chosen from StockHelper.isFutures(pendingCode). It picks the G2FF path, the OTP permission
     * and the table rows.
     */
    public boolean isSubAccount = false;

    public CashTransferFragment2()
    {
        // Together with subType, this keys the permission lookup in isOtpRequired and in the
        // PermissionManager branch of onItemClicked.
        this.mainType = DeepLinkTarget.CashTransfer;
    }

    public final void refreshListHeight()
    {
        // Holds the sections lock while sizes are read and the table and overlay heights are set
        // from them.
        synchronized (this.sections)
        {
            if (this.tableView != null && this.tableAdapter != null)
            {
                int rowsHeight = 35;
                int headerHeight = 10;

                int height = 0;
                for (ArrayList<RowData> secData : this.sections)
                {
                    int secSize = secData.size();
                    // The first row of each section is the empty header added by buildSections, so
                    // it adds no row height. An empty section adds nothing.
                    if (secSize > 0) height += secSize - 1;
                }

                // Worked example: with MWA on, section1 has 5 rows (4 data) and section2 has 4
                // rows (3 data). That gives 7 × 35 = 245 dp, plus 10 dp for the one gap between
                // two sections, so 255 dp before the conversion to pixels.
                height *= rowsHeight;
                height += (this.sections.size() > 1 ? headerHeight * (this.sections.size() - 1) : 0);
                height = StockHelper.dpToPx(height);

                int width = this.tableView.getMeasuredWidth();
                ViewGroup.LayoutParams listParams = this.tableView.getLayoutParams();
                if (listParams != null) listParams.height = height;
                // The width is the table's measured width, which is 0 if the table has not been
                // measured yet.
                this.tableAdapter.setTileSize(width, height);

                // The overlay covers the table plus the icon above it, so the icon's measured
                // height is added only after the table height is applied.
                if (this.viewHolder.iconView != null)
                {
                    int imageHeight = this.viewHolder.iconView.getMeasuredHeight();
                    height += imageHeight;
                }

                if (this.viewHolder.overlayLayout != null)
                {
                    ViewGroup.LayoutParams overlayParams = this.viewHolder.overlayLayout.getLayoutParams();
                    if (overlayParams != null) overlayParams.height = height;
                }
            }
        }
    }

    public final void buildSections()
    {
        BrokerCode broker = this.infoSession.brokerCode;
        // The list is rebuilt from scratch on each call. That is why language changes and OTP-list
        // changes can simply call this again.
        this.sections.clear();

        ArrayList<RowData> section1 = new ArrayList<>();
        ArrayList<RowData> section2 = new ArrayList<>();

        boolean enableMWA = this.app.permissions.enableMWA;

        // Outside Vietnam both sections stay empty, so no sections are added and refreshListHeight
        // computes a height of 0.
        if (IsVietnam)
        {
            if (this.isSubAccount)
            {
                RowData secRow;

                RowData rowEmpty = new RowData("", DataKey.None);
                section1.add(rowEmpty);

                // For sub-accounts only the label depends on the broker (HSC gets the CT wording),
                // while the key is always MaxWithdrawBalance.
                String fieldLabel = StockHelper.getResString(broker == BrokerCode.HSC ? StringRes.LBL_MAX_WITHDRAWABLE_AMT_CT : StringRes.LBL_MAX_WITHDRAWABLE_BAL);
                RowData rowData = new RowData(fieldLabel, DataKey.MaxWithdrawBalance);
                section1.add(rowData);

                secRow = new RowData("", DataKey.None);
                section2.add(secRow);

                section2.add(new RowData(StockHelper.getResString(StringRes.LBL_MIN_TRAN_AMT), DataKey.MinDailyTranAmt));
                section2.add(new RowData(StockHelper.getResString(StringRes.LBL_USED_DAILY_TRAN_AMT), DataKey.UsedDailyTranAmt));
                section2.add(new RowData(StockHelper.getResString(StringRes.LBL_MAX_DAILY_TRAN_AMT), DataKey.MaxDailyTranAmt));
            }
            else
            {
                boolean enableCiaTrans = enableMWA;

                // useCt swaps both labels and also the first row's key to MaxWithdrawableAmt. It
                // is true for HSC or whenever MWA is enabled.
                Boolean useCt = broker == BrokerCode.HSC || enableCiaTrans;

                RowData secRow;

                RowData rowEmpty = new RowData("", DataKey.None);
                section1.add(rowEmpty);

                String fieldLabel = StockHelper.getResString(useCt ? StringRes.LBL_MAX_WITHDRAWABLE_AMT_CT : StringRes.LBL_MAX_WITHDRAWABLE_BAL);
                RowData rowData = new RowData(fieldLabel, (useCt ? DataKey.MaxWithdrawableAmt : DataKey.MaxWithdrawBalance));
                section1.add(rowData);

                fieldLabel = StockHelper.getResString(useCt ? StringRes.LBL_CASH_BALANCE_CT : StringRes.LBL_WITHDRAWABLE_BAL);
                rowData = new RowData(fieldLabel, DataKey.WithdrawBalance);
                section1.add(rowData);

                // The two estimate rows appear only with MWA. A non-HSC client without MWA gets 3
                // rows in section1: the header and two balances.
                if (enableCiaTrans == true)
                {
                    section1.add(new RowData(StockHelper.getResString(StringRes.LBL_EST_CIA_AMT), DataKey.EstCIAAmt));
                    section1.add(new RowData(StockHelper.getResString(StringRes.LBL_EST_CIA_FEE), DataKey.EstCIAFee));
                }

                secRow = new RowData("", DataKey.None);
                section2.add(secRow);

                section2.add(new RowData(StockHelper.getResString(StringRes.LBL_MIN_TRAN_AMT), DataKey.MinDailyTranAmt));
                section2.add(new RowData(StockHelper.getResString(StringRes.LBL_USED_DAILY_TRAN_AMT), DataKey.UsedDailyTranAmt));
                section2.add(new RowData(StockHelper.getResString(StringRes.LBL_MAX_DAILY_TRAN_AMT), DataKey.MaxDailyTranAmt));
            }
        }

        // Empty sections are skipped, so no header gap is counted for them.
        if (section1.size() > 0) this.sections.add(section1);
        if (section2.size() > 0) this.sections.add(section2);
    }

    public final void setSelectedAccount(Account account)
    {
        // A null argument therefore clears the selection rather than keeping the old account.
        if (this.selectedAccount != null) this.selectedAccount = null;
        if (account != null) this.selectedAccount = account;

        Account account1 = this.selectedAccount;
        // The adapter always gets an Account; a placeholder built from null is used when nothing
        // is selected.
        if (account1 == null) account1 = new Account(null);

        if (this.tableAdapter != null) this.tableAdapter.setCashFormat(account1);
    }

    /**
     * Transfer is allowed only when three things hold: the current client's allowOct flag is set,
     * est-CIA is enabled, and either the OTP permission for this account kind or estCiaFlag is
     * true. Listeners are only disturbed when the result actually changes.
     */
    public final void updateTransferPermission()
    {
        boolean hasAccount = false;
        // With no current client, hasAccount stays false and canTransfer ends up false.
        if (!StringUtils.isEmpty(this.pendingCode))
        {
            TradingAccount account = this.tradeSession.getClient(this.pendingCode, false);
            if (account != null)
            {
                hasAccount = account.allowOct;
            }
        }

        boolean estCiaValid = (this.estCiaEnabled == true);
        // The OTP permission depends on the account kind: G2FF cash transfer for sub-accounts,
        // internal cash transfer otherwise.
        boolean otpEnabled = this.isSubAccount ? this.app.permissions.enableG2FFCashTran : this.app.permissions.enableCashTranInternal;

        boolean canTransfer = (hasAccount == true && estCiaValid == true && (otpEnabled == true || this.estCiaFlag == true));
        if (this.canTransfer != canTransfer)
        {
            this.canTransfer = canTransfer;

            // On a change the form is cleared and its bank account list is loaded again, so the
            // form's new-account option follows the new result.
            if (this.accountFragment != null)
            {
                this.accountFragment.hasNewAccount = canTransfer;
                this.accountFragment.resetForm();
                this.accountFragment.loadAccounts(DataKey.BankAccounts, this.accountFragment.tradeSession);
            }

            // Bank data is not asked again here (false), unlike selectAccount, which passes true.
            this.queryAccounts(false);
        }
    }

    public final void selectAccount(String pendingCode)
    {
        // Drops every subscription on the previous client before another client is looked up, so
        // flag changes from the old client stop arriving.
        if (this.allowedAccount != null)
        {
            this.allowedAccount.removeSubscriber(this);
            this.allowedAccount = null;
        }

        if (!StringUtils.isEmpty(pendingCode))
        {
            this.allowedAccount = this.tradeSession.getClient(pendingCode, false);
            if (this.allowedAccount != null)
            {
                // Changes to either flag come back through onItemClicked's TradingAccount branch
                // and trigger a fresh permission check.
                this.allowedAccount.subscribe(this, DataKey.IsAllowOCT);
                this.allowedAccount.subscribe(this, DataKey.IsAllowOCW);
            }
        }

        // The panel and form are cleared before the new code is stored. The permission flags
        // survive because resetState gets false.
        this.queryAccounts(true);
        this.resetState(false);
        this.pendingCode = pendingCode;

        // This has to be set before updateTransferPermission and buildSections, which both branch
        // on it.
        this.isSubAccount = StockHelper.isFutures(pendingCode);

        // Runs after pendingCode and isSubAccount are assigned, so it reads the new client.
        if (!StringUtils.isEmpty(pendingCode)) this.updateTransferPermission();

        this.buildSections();
        this.refreshListHeight();
        this.refreshSections();

        // INVISIBLE keeps the icon's space in the layout, so refreshListHeight still adds its
        // measured height for sub-accounts.
        this.viewHolder.iconView.setVisibility(this.isSubAccount == true ? View.INVISIBLE : View.VISIBLE);

        // The page-change notice and error clearing are skipped while the loading overlay is up.
        if (this.isOverlayShown == false)
        {
            if (this.accountFragment != null) this.accountFragment.clearErrors();
            this.notifyPageChanged(true);
        }
    }

    public final void queryAccounts(boolean queryBank)
    {
        // Both flags drop before the two tasks are posted to the UI thread, in this order, with
        // queryBank passed to the panel reset.
        this.loading = false;
        this.dataLoaded = false;
        StockHelper.runOnUiThread(new ButtonVisibilityTask(this), this.activity);
        StockHelper.runOnUiThread(new ResetPanelTask(this, queryBank), this.activity);
    }

    public final void startLoading()
    {
        this.loading = true;
        // Worked example: if the permission lookup blocks this page when loading starts,
        // dataLoaded becomes true. The next setPendingClose then skips its reload, and
        // onPopoverClosed skips its reset unless isDelay is set.
        this.dataLoaded = (this.isOtpRequired() == true);
        StockHelper.runOnUiThread(new ButtonVisibilityTask(this), this.activity);
        StockHelper.runOnUiThread(new ScrollAndShowRunnable(this), this.activity);
    }

    public final void resetState(boolean resetPermission)
    {
        // Only a full reset (true) clears the permission result and both inputs to it. False keeps
        // them so a client can be re-read without losing eligibility.
        if (resetPermission)
        {
            this.canTransfer = false;
            this.estCiaEnabled = this.estCiaFlag = false;
        }
        this.accountNo = null;
        this.remark = null;
        this.referenceNo = null;
        // NaN restores the "no amount" state that the send paths map to 0.0.
        this.transAmount = Double.NaN;
        this.selectedTran = null;
        this.setSelectedAccount(null);
        if (this.accountFragment != null)
        {
            this.accountFragment.onPopoverArgs(null);
            this.accountFragment.resetForm();
        }
        if (this.otpFragment != null)
        {
            // The typed key is emptied, then its text view is refreshed to show it.
            this.otpFragment.secKeyInput = "";
            this.otpFragment.refreshSecKeyText();
        }
        this.refreshSections();
    }

    public final boolean isOtpRequired()
    {
        // Decided entirely by the app-wide permission manager for this page's mainType and
        // subType.
        return this.app.permissions.isBlocked(this.mainType, this.subType);
    }

    /**
     * The session keeps the OTP token that the gateway granted; without one the form asks for an
     * OTP first instead of submitting.
     */
    public final boolean hasOtpToken()
    {
        return !StringUtils.isEmpty(this.infoSession.g2ffOtpToken);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // A phone, or a half-width panel, picks the compact layout. This must be known before
        // onCreateView chooses which layout to inflate.
        this.compactLayout = ((this.appSettings.deviceSize == DeviceType.Phone) || (this.displayMode == PanelLayout.Half));

        // The children are created only once and keep this fragment as host across detach and
        // re-attach.
        if (this.accountFragment == null)
        {
            this.accountFragment = new CashTransferFragment();
            this.accountFragment.host = this;
        }
        if (this.otpFragment == null)
        {
            this.otpFragment = new CashTransferConfirmFragment();
            this.otpFragment.host = this;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Needs fragmentContainer from onCreateView. The form child replaces whatever the
        // container holds, and the transaction goes on the child back stack.
        if ((this.viewHolder.fragmentContainer != null) && (this.accountFragment != null))
        {
            androidx.fragment.app.FragmentManager fragmentManager = this.getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTrans = fragmentManager.beginTransaction();
            fragmentTrans.addToBackStack(null);
            fragmentTrans.replace(this.viewHolder.fragmentContainer.getId(), this.accountFragment);
            fragmentTrans.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The compact flag from onAttach selects one of two root layouts. The same view IDs are
        // looked up in either.
        View rootView = inflater.inflate((this.compactLayout == true) ? LayoutIds.cashtransfer_root_compact_view_ctrl : LayoutIds.cashtransfer_root_view_ctrl, container, false);
        this.viewHolder.loadingView = rootView;
        this.viewHolder.scrollView = (VScrollView) rootView.findViewById(ViewIds.scrollView_V);
        // Go by the IDs here: backButton holds the query button and saveButton holds the back
        // button. onLanguageChanged gives them the query and back texts.
        this.viewHolder.backButton = (Button) rootView.findViewById(ViewIds.btn_Query);
        this.viewHolder.helpButton = (ImageButton) rootView.findViewById(ViewIds.btn_Query_Icon);
        this.viewHolder.saveButton = (Button) rootView.findViewById(ViewIds.btn_Back);
        this.viewHolder.bottomBar = (RelativeLayout) rootView.findViewById(ViewIds.view_Float);
        this.viewHolder.divider = rootView.findViewById(ViewIds.view_Float_sep);
        this.viewHolder.titleText = (TextView) rootView.findViewById(ViewIds.lblVal_Note1);
        this.viewHolder.iconView = (ImageView) rootView.findViewById(ViewIds.btn_Refresh);
        this.viewHolder.overlayLayout = (RelativeLayout) rootView.findViewById(ViewIds.view_Loading_Panel);
        this.viewHolder.progressBar = (ProgressBar) rootView.findViewById(ViewIds.pBar_Loading_Panel);
        this.viewHolder.fragmentContainer = (FrameLayout) rootView.findViewById(ViewIds.frame_container);
        this.viewHolder.nextButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Drawer);
        this.tableView = (TableBaseView) rootView.findViewById(ViewIds.view_TableContent);
        this.viewHolder.contentView = rootView.findViewById(ViewIds.view_Footer);
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        // The rows on screen drop their balances' subscriptions (the adapter's bindItem), then the
        // adapter is detached from the table view; onViewCreated creates a new one.
        if (this.tableView != null) this.tableView.refreshVisibleRows();
        if (this.tableView != null) this.tableView.setAdapter(null);
        super.onDetach();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        this.refreshTitle();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (this.viewHolder.backButton != null)
        {
            this.viewHolder.backButton.setOnClickListener(new SubmitClickListener(this));
        }
        if (this.viewHolder.helpButton != null)
        {
            this.viewHolder.helpButton.setOnClickListener(new RetryClickListener(this));
        }
        if (this.viewHolder.saveButton != null)
        {
            this.viewHolder.saveButton.setOnClickListener(new HideClickListener(this));
        }
        if (this.viewHolder.overlayLayout != null)
        {
            this.viewHolder.overlayLayout.setOnClickListener(new ActionClickListener(this));
        }
        if (this.viewHolder.nextButton != null)
        {
            // A TRUE tag marks the expand button as opened. onThemeChanged reads the tag to choose
            // the right-pointing drawable.
            this.viewHolder.nextButton.setTag(Boolean.TRUE);
            this.viewHolder.nextButton.setOnClickListener(new ExpandToggleListener(this));
        }

        if (this.tableView != null)
        {
            // A new adapter is created each time the view is made, because onDetach detaches the
            // old one from the table view.
            this.tableAdapter = new MilaVanAdapter(this.activity, this.tableView.views.listView);
            this.tableView.setAdapter(this.tableAdapter);
        }
    }

    public final boolean requestOtpTransfer()
    {
        boolean result = false;
        // Needs a current client, a chosen target, and either a saved bank account with a valid
        // key or a typed account number.
        if (!StringUtils.isEmpty(this.pendingCode) && this.selectedTran != null &&
                (this.selectedTran.hasValidKey() || !StringUtils.isEmpty(this.accountNo)))
        {
            // The business date comes from the SI_G2FF record's dateWithTime. It is sent as
            // yyyyMMdd shifted by the session's timeOffset.
            Market sysRecord = this.infoSession.getStock("SI_G2FF");
            Date businessDate = sysRecord.dateWithTime;
            int timeOffset = this.infoSession.timeOffset;
            String accNo = TradeRequests.normalizeAccount(this.pendingCode);
            Message message = null;
            // Without a normalized account number or a transfer mode, no message is built and the
            // method returns false.
            if (!StringUtils.isEmpty(accNo) && this.transMode != TransferType.None)
            {
                JSONObject object = new JSONObject();
                StringUtils.putString(object, "accNo", accNo);
                StringUtils.putInt(object, "transMode", TradeRequests.styleCode(this.transMode));
                StringUtils.putString(object, "transType", TradeRequests.styleLabel(this.transMode));
                if (businessDate != null)
                {
                    String dateText = DateFormatter.format(businessDate, "yyyyMMdd", timeOffset);
                    try
                    {
                        object.put("businessDate", dateText);
                    }
                    catch (JSONException e)
                    {
                        // A failed put only logs; the message is still sent without a
                        // businessDate.
                        e.printStackTrace();
                    }
                }
                message = new Message(MessageType.CashTranOTP);
                message.json = object;
            }
            if (message != null)
            {
                TextRequest request = new TextRequest(this.pendingCode);
                // A saved bank account supplies all four bank fields. Otherwise only the typed
                // account number goes into the request.
                if (this.selectedTran.hasValidKey())
                {
                    request.bankId = this.selectedTran.bankCode;
                    request.bankName = this.selectedTran.bankName;
                    request.accountName = this.selectedTran.accountName;
                    request.accountNo = this.selectedTran.accountNo;
                }
                else
                {
                    request.accountNo = this.accountNo;
                }
                request.amount = this.transAmount;
                request.remark = this.remark;
                // This goes through the G2FF gateway. Its CashTranOTP reply is mapped to QueryOTP
                // in onEvent, and a success there calls queryAccounts(true).
                this.sendG2FFRequest(message, request);
                result = true;
            }
        }
        return result;
    }

    public final boolean submitOtpTransfer()
    {
        boolean result = false;
        if (!StringUtils.isEmpty(this.pendingCode) && this.selectedTran != null &&
                (this.selectedTran.hasValidKey() || !StringUtils.isEmpty(this.accountNo)))
        {
            // The FIX counterpart of requestOtpTransfer, with the same preconditions. It returns
            // false if RequestBuilder gives no message.
            FixMessage message = RequestBuilder.queryOtp(this.pendingCode, this.transMode, AuthStep.None);
            if (message != null)
            {
                TextRequest request = new TextRequest(this.pendingCode);
                if (this.selectedTran.hasValidKey())
                {
                    request.bankId = this.selectedTran.bankCode;
                    request.bankName = this.selectedTran.bankName;
                    request.accountName = this.selectedTran.accountName;
                    request.accountNo = this.selectedTran.accountNo;
                }
                else
                {
                    request.accountNo = this.accountNo;
                }
                request.amount = this.transAmount;
                request.remark = this.remark;
                this.sendNetworkRequest(message, request);
                result = true;
            }
        }
        return result;
    }

    /**
     * Takes the transfer the form prepared (a marked DetailRecord: target, amount, remark, currency)
     * to the confirm panel that startLoading shows; the panel binds it and sends it with the typed key.
     */
    public final void sendRequest(DetailRecord record)
    {
        if (this.otpFragment != null) this.otpFragment.onRequestCompleted(record);
    }

    /**
     * The confirm step: sends the transfer that the confirm panel shows, with the security key
     * typed there, through the gateway that served its OTP (G2FF for sub-accounts, FIX
     * otherwise). The overlay stays up until the reply's onEvent hides it.
     */
    @Override
    public void confirmTransfer(DetailRecord record, String secKey)
    {
        this.setOverlayVisible(true);
        if (!this.sendTransfer(record, secKey, this.isSubAccount))
        {
            this.setOverlayVisible(false);
        }
    }

    /** The confirm button's G2FF send of the confirm panel's transfer. */
    public final boolean sendInternalTransfer()
    {
        return this.otpFragment != null && this.sendTransfer(this.otpFragment.transferData, this.otpFragment.secKeyInput, true);
    }

    /** The confirm button's FIX send of the confirm panel's transfer. */
    public final boolean sendTransfer()
    {
        return this.otpFragment != null && this.sendTransfer(this.otpFragment.transferData, this.otpFragment.secKeyInput, false);
    }

    /**
     * Builds the transfer from the confirmed record: a CashTran message (G2FF) or a CashTransfer
     * request (FIX). Returns true only when a request was sent.
     */
    public final boolean sendTransfer(DetailRecord record, String secKey, boolean viaG2ff)
    {
        if (record == null || StringUtils.isEmpty(this.pendingCode) || this.transMode == TransferType.None)
        {
            return false;
        }
        // A record amount wins over the form amount. Worked example: record.amount null and
        // transAmount NaN give NaN here, which becomes 0.0 in either payload.
        double amount = record.amount != null ? record.amount.doubleValue() : this.transAmount;
        TextRequest request = new TextRequest(this.pendingCode);
        request.bankName = record.bankName;
        request.accountName = record.accountName;
        request.accountNo = record.accountNo;
        request.amount = amount;
        request.remark = record.remark;
        // The G2FF path needs a normalized account number. The secKey goes in the JSON password
        // field.
        if (viaG2ff)
        {
            String accNo = TradeRequests.normalizeAccount(this.pendingCode);
            if (StringUtils.isEmpty(accNo))
            {
                return false;
            }
            JSONObject object = new JSONObject();
            StringUtils.putString(object, "accNo", accNo);
            StringUtils.putInt(object, "transMode", TradeRequests.styleCode(this.transMode));
            StringUtils.putString(object, "transType", TradeRequests.styleLabel(this.transMode));
            StringUtils.putString(object, "bankAccNo", record.accountNo);
            StringUtils.putString(object, "remark", record.remark);
            StringUtils.putString(object, "password", secKey);
            try
            {
                object.put("amount", Double.isNaN(amount) ? 0.0 : amount);
            }
            catch (JSONException e)
            {
                // A failed put only logs, and the message is sent without an amount.
                e.printStackTrace();
            }
            Message message = new Message(MessageType.CashTran);
            message.json = object;
            this.sendG2FFRequest(message, request);
            return true;
        }
        FieldStore fields = new FieldStore();
        fields.putString(FieldKey.CLIENT_ID, this.pendingCode);
        fields.putString(FieldKey.TRANS_TYPE, TradeRequests.styleLabel(this.transMode));
        // The FIX fields take empty strings in place of nulls. Currency and password are added
        // only when non-empty.
        fields.putString(FieldKey.BANK_NAME, record.bankName == null ? "" : record.bankName);
        fields.putString(FieldKey.BANK_ACCOUNT_NAME, record.accountName == null ? "" : record.accountName);
        fields.putString(FieldKey.BANK_ACCOUNT_NO, record.accountNo == null ? "" : record.accountNo);
        fields.putDouble(FieldKey.MV_TRANSFER_AMT, Double.isNaN(amount) ? 0.0 : amount);
        fields.putString(FieldKey.REMARK, record.remark == null ? "" : record.remark);
        if (!StringUtils.isEmpty(record.currency)) fields.putString(FieldKey.CURRENCY, record.currency);
        if (!StringUtils.isEmpty(secKey)) fields.putString(FieldKey.PASSWORD, secKey);
        Channel group = new Channel(OrderRequestType.DEFAULT);
        group.add(fields, false);
        FixMessage message = new FixMessage(RequestType.CashTransfer);
        message.addBlock(group);
        // The reply returns as RequestType.CashTransfer in onEvent, which passes a success to the
        // confirm child or shows the failure.
        this.sendNetworkRequest(message, request);
        return true;
    }

    public final void submitTransfer()
    {
        // While a query is pending, further taps do nothing. Sub-accounts never send this query at
        // all.
        if (this.estCiaPending == false)
        {
            if (this.accountFragment != null)
            {
                this.accountFragment.clearErrors();
            }

            if (this.isSubAccount == false)
            {
                // The pending flag is raised before sending so a quick second tap is refused. It
                // is lowered at once if nothing could be sent.
                this.setEstCiaPending(true);
                if (this.queryEstCia(this.pendingCode, true) == false)
                {
                    this.setEstCiaPending(false);
                }
            }
        }
    }

    public final boolean queryEstCia(String accountNo, boolean loadColor)
    {
        // A null account falls back to the current client, and an empty result sends nothing.
        if (accountNo == null) accountNo = this.pendingCode;
        if (StringUtils.isEmpty(accountNo)) return false;

        Country country = this.appSettings.region;
        String currency = this.infoSession.getMainCurrency();
        double amount = this.transAmount;
        FixMessage message = null;
        // The main currency acts only as a gate: it must be non-empty, but it is not put into the
        // fields.
        if (!StringUtils.isEmpty(accountNo) && !StringUtils.isEmpty(currency))
        {
            FieldStore fields = new FieldStore();
            fields.putString(FieldKey.CLIENT_ID, accountNo);
            // RECORD_ACTION is always sent as the fixed value "0". Country and channel come from
            // app settings.
            fields.putString(FieldKey.RECORD_ACTION, "0");
            fields.putString(FieldKey.COUNTRY, RequestBuilder.marketCountry(country));
            fields.putString(FieldKey.CHANNEL_ID, this.appSettings.channelId);
            fields.putDouble(FieldKey.MV_TRANSFER_AMT, Double.isNaN(amount) ? 0.0 : amount);
            Channel group = new Channel(OrderRequestType.DEFAULT);
            group.add(fields, false);
            message = new FixMessage(RequestType.QueryCashTransfer);
            message.addBlock(group);
        }
        if (message != null)
        {
            BaseRequest request = new BaseRequest(accountNo);
            // The EST_CIA tag makes onEvent treat the reply as a submit check that only shows its
            // message and clears the pending flag. Untagged replies are treated as the permission
            // check.
            if (loadColor == true) request.tag = "EST_CIA";
            this.sendNetworkRequest(message, request);
            return true;
        }
        return false;
    }

    public final void setEstCiaPending(boolean pending)
    {
        // The flag changes at once on the calling thread, while the loading UI is toggled later on
        // the UI thread.
        this.estCiaPending = pending;

        LoadingToggleRunnable taskAction = new LoadingToggleRunnable(this, pending);
        StockHelper.runOnUiThread(taskAction, this.activity);
    }

    public final void refreshSections()
    {
        // Does nothing until onViewCreated has made the adapter.
        if (this.tableAdapter != null) this.tableAdapter.setRows(null, this.sections, false);
    }

    public final void refreshTitle()
    {
        int footHeight = 0;
        // The footer height stays 0 unless a display mode is active. The height update itself runs
        // later on the UI thread.
        if (this.isDisplayModeActive() == true) footHeight = StockHelper.getFooterHeight(this.displayMode);

        HeightUpdateTask taskAction = new HeightUpdateTask(this, footHeight);
        StockHelper.runOnUiThread(taskAction, this.activity);
    }

    @Override
    public void onDataReady()
    {
        if (this.viewHolder.fragmentContainer != null)
        {
            // Pins the container's layout width to its current measured width before the table
            // height is recomputed.
            int width = this.viewHolder.fragmentContainer.getMeasuredWidth();

            ViewGroup.LayoutParams params = this.viewHolder.fragmentContainer.getLayoutParams();
            if (params != null) params.width = width;
        }
        this.refreshListHeight();
    }

    @Override
    public void onThemeChanged(CardTier theme)
    {
        super.onThemeChanged(theme);

        if (this.viewHolder.loadingView != null) this.viewHolder.loadingView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_VIEW_WS));

        if (this.viewHolder.backButton != null) this.viewHolder.backButton.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_UDRLY));
        if (this.viewHolder.helpButton != null) this.viewHolder.helpButton.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_UDRLY));
        if (this.viewHolder.saveButton != null) this.viewHolder.saveButton.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_UDRLY));

        int panelColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL);

        if (this.viewHolder.bottomBar != null) this.viewHolder.bottomBar.setBackgroundColor(panelColor);
        if (this.viewHolder.divider != null) this.viewHolder.divider.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_SEP));

        int panelBarColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_BAR);
        int labelColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_SEP);
        int textColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);

        if (this.viewHolder.titleText != null) this.viewHolder.titleText.setTextColor(textColor);

        int dataColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);

        if (this.viewHolder.nextButton != null)
        {
            Boolean opened = (Boolean) this.viewHolder.nextButton.getTag();
            // An opened expand button (tag TRUE) shows the right-pointing drawable, and a closed
            // one shows the left-pointing drawable.
            int resId = StockHelper.getThemeResId(opened == true ? ThemeKey.DRAW_BTN_EXPAND_RIGHT : ThemeKey.DRAW_BTN_EXPAND_LEFT);
            this.viewHolder.nextButton.setBackgroundResource(resId);
        }

        // The rows are pushed into the adapter again, and then the table is told the new theme so
        // visible rows repaint.
        this.refreshSections();

        if (this.tableView != null) this.tableView.notifyRowData(theme);
    }

    @Override
    public void onLanguageChanged(Language locale)
    {
        this.updateTitleWidth();
        if (this.viewHolder.backButton != null) this.viewHolder.backButton.setText(StringRes.LBL_QUERY);
        if (this.viewHolder.saveButton != null) this.viewHolder.saveButton.setText(StringRes.BTN_BACK);
        if (this.viewHolder.titleText != null) this.viewHolder.titleText.setText(StringRes.LBL_CASH_TRANS_NOTE);

        // Row labels are read from resources when the sections are built, so the sections are
        // rebuilt to pick up the new language.
        this.buildSections();
        this.refreshListHeight();
        this.refreshSections();
    }

    @Override
    public void onWorkspaceChanged()
    {
        boolean requested = true;
        // A full reset clears the permission result. The overlay stays up while the first
        // eligibility request is in flight.
        this.resetState(true);
        this.setOverlayVisible(true);

        if (this.isSubAccount)
        {
            // Sub-accounts skip the QueryCashTransfer check and go straight to the G2FF
            // bank-account request. Its BankAccount reply sets estCiaFlag in onEvent.
            this.estCiaEnabled = true;
            if (!StringUtils.isEmpty(this.pendingCode))
            {
                String accNo = TradeRequests.normalizeAccount(this.pendingCode);
                Message message;
                if (StringUtils.isEmpty(accNo))
                {
                    message = null;
                }
                else
                {
                    JSONObject object = new JSONObject();
                    StringUtils.putString(object, "accNo", accNo);
                    message = new Message(MessageType.BankAccount);
                    message.json = object;
                }
                if (message != null) this.sendG2FFRequest(message, new BaseRequest(this.pendingCode));
                else requested = false;
            }
            else
            {
                requested = false;
            }
            // When a request was sent, onEvent hides the overlay later. Only the no-request paths
            // reach the hide at the end.
            if (requested) return;
        }
        else if (this.queryEstCia(this.pendingCode, false))
        {
            return;
        }

        this.setOverlayVisible(false);
    }

    @Override
    public void onEvent(RootRecord event)
    {
        NamedRecord record = (NamedRecord) event;
        // Replies for a client other than the current pendingCode are dropped, such as late
        // replies after the user switched clients.
        if (record == null || StringUtils.isEmpty(record.hint) || !record.hint.equals(this.pendingCode))
        {
            return;
        }

        RequestType requestType = RequestType.None;
        // G2FF message types are mapped onto FIX request types so replies from both gateways share
        // the handling below.
        switch (record.messageType)
        {
            case CashTranOTP:
                requestType = RequestType.QueryOTP;
                break;

            case CashTran:
                requestType = RequestType.CashTransfer;
                break;

            case BankAccount:
                requestType = RequestType.BankAccount;
                break;

            default:
                requestType = record.requestType;
                break;
        }

        boolean changePanel = true;
        switch (requestType)
        {
            case QueryCashTransfer:
            {
                // A tagged reply comes from submitTransfer. A failure shows the server text, and
                // the overlay is left untouched because setEstCiaPending controls the loading
                // view.
                if (!StringUtils.isEmpty(record.tag) && record.tag.equals("EST_CIA"))
                {
                    if (record.marked == false)
                        MessageDialogs.showTitledMessage(StockHelper.getResString(StringRes.TT_CASH_TRANSFER), record.caption, record.help, true);

                    this.setEstCiaPending(false);
                    return;
                }

                // For an untagged reply, marked decides estCiaEnabled. Permission is then checked
                // again, although estCiaFlag is still unknown until bank accounts arrive.
                this.estCiaEnabled = record.marked;
                this.updateTransferPermission();

                // When enabled, the bank-account FIX request keeps the overlay up, and changePanel
                // is cleared so the form survives.
                if (this.estCiaEnabled == true)
                {
                    this.setOverlayVisible(true);

                    // Load the bank accounts of the client
                    FixMessage message = null;
                    if (!StringUtils.isEmpty(this.pendingCode))
                    {
                        FieldStore fields = new FieldStore();
                        fields.putString(FieldKey.CLIENT_ID, this.pendingCode);
                        Channel group = new Channel(OrderRequestType.DEFAULT);
                        group.add(fields, false);
                        message = new FixMessage(RequestType.BankAccount);
                        message.addBlock(group);
                    }
                    if (message != null)
                    {
                        this.sendNetworkRequest(message, new BaseRequest(this.pendingCode));
                        changePanel = false;
                    }
                    else this.setOverlayVisible(false);
                }
                else
                {
                    MessageDialogs.showTitledMessage(StockHelper.getResString(StringRes.TT_CASH_TRANSFER), record.caption, StockHelper.getResString(StringRes.MSG_NOT_ALLOW_TRANSFER), true);
                    this.setOverlayVisible(false);
                }

                // The form is reset when the check failed or no bank request went out. The early
                // return leaves the overlay as handled above.
                if (changePanel == true) this.resetState(false);
                return;
            }

            case BankAccount:
            {
                boolean hasBankAccount = false;
                if (record.marked)
                {
                    String clientId = this.pendingCode;
                    if (!StringUtils.isEmpty(clientId))
                    {
                        int count = 0;
                        // Holds the list's lock while counting. Worked example: two bank accounts
                        // for this client, one marked deleted, count 1, so estCiaFlag is true.
                        synchronized (this.tradeSession.bankAccounts)
                        {
                            for (BankAccount bankAccount : (ArrayList<BankAccount>) this.tradeSession.bankAccounts)
                            {
                                if (clientId.equals(bankAccount.clientId) && !bankAccount.isDeleted) count++;
                            }
                        }
                        hasBankAccount = count > 0;
                    }
                }
                // An unmarked reply leaves hasBankAccount false, so a failed lookup counts as
                // having no bank account.
                this.estCiaFlag = hasBankAccount;

                this.updateTransferPermission();
                if (this.canTransfer == true)
                {
                    if (this.accountFragment != null)
                    {
                        this.accountFragment.onPopoverArgs(this.pendingCode);
                    }

                    // When allowed, the form gets the client code and the table gets the client's
                    // position cache for its cash format.
                    Account account = this.tradeSession.getPositionCache(record.hint, false);
                    this.setSelectedAccount(account);
                    changePanel = false;
                }
                else
                {
                    MessageDialogs.showTitledMessage(StockHelper.getResString(StringRes.TT_CASH_TRANSFER), record.caption, StockHelper.getResString(StringRes.MSG_NOT_ALLOW_TRANSFER), true);
                }

                if (changePanel == true) this.resetState(false);
                break;
            }

            case QueryOTP:
            {
                if (record.marked == true)
                {
                    // A successful OTP request only resets the loading flags and the panel, with a
                    // bank query.
                    this.queryAccounts(true);
                }
                break;
            }

            case CashTransfer:
            {
                if (record.marked == true)
                {
                    // Only successful transfers are passed on to the confirm fragment (which clears
                    // its key and binds its transfer again), and the limits are asked again as
                    // onWorkspaceChanged asks them (not for sub-accounts); failures are shown here.
                    if (this.otpFragment != null) this.otpFragment.onRequestCompleted(this.otpFragment.transferData);
                    if (this.isSubAccount == false) this.queryEstCia(this.pendingCode, false);
                }
                else
                {
                    MessageDialogs.showTitledMessage(StockHelper.getResString(StringRes.TT_CASH_TRANSFER), record.caption, record.help, true);
                }
                break;
            }

            default:
                // Other request types return before the overlay hide below.
                return;
        }

        // Reached by the BankAccount, QueryOTP and CashTransfer branches, which each end a loading
        // step.
        this.setOverlayVisible(false);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey key)
    {
        super.onItemClicked(source, key);

        // The source type decides the branch. Each branch returns, so at most one branch handles a
        // notification.
        if (source instanceof SessionState)
        {
            SessionState infoSession = (SessionState) source;
            switch (key)
            {
                case CurrClientID:
                {
                    // A change of the session's current client re-runs the full client selection.
                    this.selectAccount(infoSession.clientId);
                    break;
                }

                case ClientGroups:
                case ClientFuturesGroups:
                {
                    this.refreshTitle();
                    break;
                }
            }
            return;
        }

        if (source instanceof PortfolioCache)
        {
            switch (key)
            {
                case BankAccounts:
                    this.updateTransferPermission();
                    // When transfer is no longer allowed after a bank-list change or a client flag
                    // change, the form is cleared while the flags are kept.
                    if (this.canTransfer == true) break;
                    this.resetState(false);
                    break;
            }
            return;
        }

        if (source instanceof TradingAccount)
        {
            switch (key)
            {
                case IsAllowOCT:
                case IsAllowOCW:
                    this.updateTransferPermission();
                    if (this.canTransfer == true) break;
                    this.resetState(false);
                    break;
            }
            return;
        }

        if (source instanceof PermissionManager)
        {
            PermissionManager permissionCache = (PermissionManager) source;

            // The isBlocked result is computed for every key but used only for the security-key
            // switch.
            boolean changed = permissionCache.isBlocked(this.mainType, this.subType);

            switch (key)
            {
                case NeedOTPList:
                    this.buildSections();
                    this.refreshListHeight();
                    this.refreshSections();
                    break;

                case NeedSecuritySwitch:
                    // The confirm child is told whether a security key is now required.
                    if (this.otpFragment != null) this.otpFragment.setSecKeyRequired(changed);
                    break;
            }
            return;
        }
    }

    @Override
    public void setPendingClose()
    {
        // The table is refreshed before subscribing. Each subscription here has a matching
        // unsubscribe in onPopoverClosed.
        this.isPendingClose = true;

        this.refreshTitle();
        this.buildSections();
        this.refreshListHeight();
        this.refreshSections();

        this.infoSession.subscribe(this, DataKey.CurrClientID);
        this.infoSession.subscribe(this, DataKey.ClientGroups);
        this.infoSession.subscribe(this, DataKey.ClientFuturesGroups);
        this.tradeSession.subscribe(this, DataKey.BankAccounts);
        this.app.permissions.subscribe(this, DataKey.NeedOTPList);
        // Subscribes again to the selected client's flags, which onPopoverClosed dropped with
        // removeSubscriber.
        if (this.allowedAccount != null)
        {
            this.allowedAccount.subscribe(this, DataKey.IsAllowOCT);
            this.allowedAccount.subscribe(this, DataKey.IsAllowOCW);
        }

        // Skipped when dataLoaded is true, which startLoading sets only when OTP was required. The
        // panel then reopens on its previous state.
        if (this.dataLoaded == false)
        {
            this.queryAccounts(true);
            this.selectAccount(this.infoSession.clientId);

            if (this.accountFragment != null)
            {
                this.accountFragment.onPopoverOpened();
            }
            if (this.otpFragment != null)
            {
                this.otpFragment.setPendingClose();
            }
        }
    }

    @Override
    public void onPopoverClosed(boolean isDelay)
    {
        // skipUpdate lets a caller close the panel without the UI refresh.
        if (this.skipUpdate == false) this.refreshUi();
        this.isPendingClose = false;

        this.infoSession.unsubscribe(this, DataKey.CurrClientID);
        this.infoSession.unsubscribe(this, DataKey.ClientGroups);
        this.infoSession.unsubscribe(this, DataKey.ClientFuturesGroups);
        this.tradeSession.unsubscribe(this, DataKey.BankAccounts);
        this.app.permissions.unsubscribe(this, DataKey.NeedOTPList);
        // removeSubscriber drops both flag subscriptions in one call.
        if (this.allowedAccount != null) this.allowedAccount.removeSubscriber(this);

        // A delayed close always resets, and so does a close before any load finished. Otherwise
        // the state is kept for the next opening.
        if (this.dataLoaded == false || isDelay == true)
        {
            if (isDelay == true)
            {
                // Clearing the client code and lastUpdate makes the next opening treat the client
                // as new.
                this.pendingCode = "";
                StringUtils.clear(this.lastUpdate);
            }
            this.resetState(true);

            // The table's adapter is reset along with the state, and each child is told about the
            // close with the same isDelay value.
            if (this.tableView != null) this.tableView.resetAdapter();

            if (this.accountFragment != null)
            {
                this.accountFragment.onPopoverClosed(isDelay);
            }
            if (this.otpFragment != null)
            {
                this.otpFragment.onPopoverClosed(isDelay);
            }
        }

        // The overlay is always hidden on close, whichever path was taken.
        this.setOverlayVisible(false);
    }

}
