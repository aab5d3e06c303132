package app.account.model;

import app.base.SubscriptionRegistry;
import app.field.DataKey;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Account data
 */
public class Account
extends SubscriptionRegistry
{
	//---------------------------------------------------------------------------------------
	
	/**
	 * account numbers not equal is two separate accounts
	 */
	public final String accountNo;
	
	/**
	 * The account number is never null, because both constructors substitute an empty string.
	 */
	public Account()
	{
		this.accountNo = "";
	}
	
	public Account(String accountNo)
	{
		this.accountNo = accountNo != null ? accountNo : "";
	}
	
	@Override
	public Object clone()
	{
		// The superclass clone copies fields shallowly, so the mutable collections are rebuilt
		// below and the copy does not share them with this account.
		Account acct = (Account)super.clone();
		
		// Each CurrencyBalance is cloned too, so updating a balance on the copy leaves this
		// account's balances unchanged.
		acct.balances = new HashMap();
		synchronized (this.balances)
		{
			for (String ccy:(Set<String>)balances.keySet())
			{
				CurrencyBalance cb = (CurrencyBalance)balances.get(ccy);
				acct.balances.put(ccy, (CurrencyBalance)cb.clone());
			}
		}
		// The list holds currency code strings, so a new list with the same elements is enough to
		// detach it from the original.
		synchronized (this.currencyList)
		{
			acct.currencyList = new ArrayList(this.currencyList);
		}
		return acct;
	}
	
	@Override
	public boolean equals(Object other)
	{
		// Two accounts are equal only when their account numbers match. No other field is
		// compared.
		if (other == null || !(other instanceof Account))
			return false;
		
		Account acct = (Account)other;
		if (this.accountNo != null && this.accountNo.equals(acct.accountNo))
			return true;
		else
			return false;
	}
	
	@Override
	public int hashCode()
	{
		return this.accountNo.hashCode();
	}
	
	//---------------------------------------------------------------------------------------
	
	public void addCurrency(String ccyCode, boolean bReset)
	{
		// At most one CurrencyList notification is sent, even when the list is both cleared and
		// extended.
		boolean bEvent = false;
		// The lock covers only the list change. Subscribers are notified after the lock is
		// released.
		synchronized (this.currencyList)
		{
			// A reset clears the existing codes first, so a reset call with a code leaves exactly
			// that one code in the list. A reset call with an empty code leaves the list empty and
			// still notifies.
			if (this.currencyList.size() > 0 && bReset)
			{
				bEvent = true;
				this.currencyList.clear();
			}
			
			// Duplicate or empty codes are ignored, so the list never holds the same code twice.
			if (!StringUtils.isNullOrEmpty(ccyCode) && !this.currencyList.contains(ccyCode))
			{
				bEvent = true;
				this.currencyList.add(ccyCode);
			}
		}
		
		if (bEvent)
			this.notifySubscribers(DataKey.CurrencyList);
	}
	
	/**
	 * Returns null for a null or empty code. It also returns null for an unknown code when
	 * autoCreate is false.
	 */
	public CurrencyBalance getBalance(String ccyCode, boolean autoCreate)
	{
		if (StringUtils.isNullOrEmpty(ccyCode))
			return null;
		
		// The check and the insert run under one lock, so two threads asking for the same new
		// currency get the same CurrencyBalance.
		synchronized (this.balances)
		{
			if (!this.balances.containsKey(ccyCode) && autoCreate)
			{
				// A new balance carries this account's number and starts with every amount unset
				// (NaN).
				CurrencyBalance cb = new CurrencyBalance(this.accountNo, ccyCode);
				this.balances.put(ccyCode, cb);
			}
			return this.balances.containsKey(ccyCode) ? (CurrencyBalance)this.balances.get(ccyCode) : null;
		}
	}
	
	public void setRemainCreditLimit(double value)
	{
		// NaN never equals itself, so setting NaN notifies subscribers on every call.
		if (this.remainCreditLimit != value)
		{
			this.remainCreditLimit = value;
			this.notifySubscribers(DataKey.RemainCreditLimit);
		}
	}
	
	public void setRemainMarginLimit(double value)
	{
		if (this.remainMarginLimit != value)
		{
			this.remainMarginLimit = value;
			this.notifySubscribers(DataKey.RemainMarginLimit);
		}
	}
	
	//---------------------------------------------------------------------------------------
	
	public HashMap balances = new HashMap();
	/**
	 * available currency list
	 */
	public ArrayList currencyList = new ArrayList();
	
	/// <summary>
	/// Cash available amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double cashAvail = Double.NaN;

	/// <summary>
	/// MarketValue amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double marketValue = Double.NaN;

	/// <summary>
	/// TotalEquity amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double totalEquity = Double.NaN;

	/// <summary>
	/// Maintenance amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double maintenance = Double.NaN;

	/// <summary>
	/// InitialMargin amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double initialMargin = Double.NaN;

	/// <summary>
	/// MarginCall amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double marginCall = Double.NaN;

	/// <summary>
	/// BuyingPower amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double buyingPower = Double.NaN;

	/// <summary>
	/// NetWorth amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double netWorth = Double.NaN;

	/// <summary>
	/// DayPnL amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double dayPnl = Double.NaN;

	/// <summary>
	/// UnrealisePnL amount l in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double unrealizedPnl = Double.NaN;

	/// <summary>
	/// Remain Margin Limit amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double remainMarginLimit = Double.NaN;

	/// <summary>
	/// Remain Credit Limit amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double remainCreditLimit = Double.NaN;

	/// <summary>
	/// Credit Used amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double creditUsed = Double.NaN;

	/// <summary>
	/// Margin Used amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double marginUsed = Double.NaN;

	/// <summary>
	/// EquityRatio amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double equityRatio = Double.NaN;

	/// <summary>
	/// ExcessEquity amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double excessEquity = Double.NaN;

	/// <summary>
	/// LoanValue amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double loanValue = Double.NaN;

	/// <summary>
	/// LedgerBal amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double ledgerBalance = Double.NaN;

	/// <summary>
	/// SharesValue amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double sharesValue = Double.NaN;

	/// <summary>
	/// BondValue amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double bondValue = Double.NaN;

	/// <summary>
	/// OptionValue amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double optionValue = Double.NaN;

	/// <summary>
	/// FundValue amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double fundValue = Double.NaN;

	/// <summary>
	/// FuturesValue amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double futuresValue = Double.NaN;

	/// <summary>
	/// OtherValue amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double otherValue = Double.NaN;

	/// <summary>
	/// PendingDebit amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double pendingDebit = Double.NaN;

	/// <summary>
	/// PendingCredit amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double pendingCredit = Double.NaN;

	/// <summary>
	/// FrozenCash amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double frozenCash = Double.NaN;

	/// <summary>
	/// SettledCash amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double settledCash = Double.NaN;

	/// <summary>
	/// UnsettledCash amount in Reference Currency (accountBaseCurr). Not calculated.
	/// </summary>
	public double unsettledCash = Double.NaN;
	
	/// <summary>
	/// account's branch code
	/// </summary>
	public String branchCode = null;
	/// <summary>
	/// the currency code
	/// </summary>
	public String currencyCode = null;
	/// <summary>
	/// This the account base currency
	/// </summary>
	public String baseCurrency = null;
	public String accountStatus = null;
	
	/// <summary>
	/// DateTime the account is open
	/// </summary>
	public String openDate = null;
	
	public String label;
	public double extraCredit = Double.NaN;
	public String debtRatio = null;
	public String assetDebtRatio = null;
	public String marginRatioRaw = null;
	public String marginRatioHsc = null;
	public double maxDailyTranAmt = Double.NaN;
	public double minDailyTranAmt = Double.NaN;
	public double usedDailyTranAmt = Double.NaN;
	public double maxWithdrawableAmt = Double.NaN;
	public double maxWithdrawBalance = Double.NaN;
	public double availStockMarginValue = Double.NaN;
	public double availBalance = Double.NaN;
	public double marginLimit = Double.NaN;
	public double availStockMarketValue = Double.NaN;
	public double buyingPowerCny = Double.NaN;
	public double withdrawBalance = Double.NaN;
	public double bankWithdrawableBalance = Double.NaN;
	public double maxWithdrawBalanceBg = Double.NaN;
	public double equityBalance = Double.NaN;
	public double initialMarginRequirement = Double.NaN;
	public double marginCallAmount = Double.NaN;
	public double equity = Double.NaN;
	public double mmr = Double.NaN;
	public double estCiaAmt = Double.NaN;
	public double estCiaFee = Double.NaN;
	/// <summary>
	/// Realized and total PnL and the margin ratio of a futures account, as the server sends them.
	/// </summary>
	public double realizedPL = Double.NaN;
	public double totalPL = Double.NaN;
	public double marginRatio = Double.NaN;
}
