/*
 * Holds one currency's balances for one account, mostly as public double fields where NaN marks a
 * value not yet received. A balance is keyed by account number plus currency code, which both
 * equals and hashCode use and which the constructors keep non-null. The setters and the three
 * update methods change a field and call notifySubscribers with the matching DataKey only when the
 * new value differs. The update methods derive a total from two component fields and count a
 * missing (NaN) component as zero.
 */
package app.account.model;

import app.base.SubscriptionRegistry;
import app.field.DataKey;
import app.field.MarginStatus;

/**
 * Account balance data, per currency
 */
public class CurrencyBalance
extends SubscriptionRegistry
{
	//---------------------------------------------------------------------------------------
	
	/**
	 * account balances are identified by account number and currency code
	 */
	public final String accountNo;
	public final String currency;
	
	public CurrencyBalance()
	{
		// The no-argument constructor uses empty strings for both keys, so this balance equals any
		// other balance with empty keys.
		this.accountNo = "";
		this.currency = "";
	}
	
	public CurrencyBalance(String accountNo, String currency)
	{
		// Null arguments become empty strings, so hashCode can call hashCode on both keys without
		// a null check.
		this.accountNo = accountNo != null ? accountNo : "";
		this.currency = currency != null ? currency : "";
	}
	
	@Override
	public Object clone()
	{
		// Adds no copying of its own; the fields declared here are doubles, Strings and a single
		// enum value.
		return (CurrencyBalance)super.clone();
	}
	
	@Override
	public boolean equals(Object other)
	{
		if (other == null || !(other instanceof CurrencyBalance))
			return false;
		
		CurrencyBalance cb = (CurrencyBalance)other;
		// Both keys must match: a balance for account A1 in USD is not equal to one for A1 in HKD.
		if (this.accountNo != null &&
			this.accountNo.equals(cb.accountNo) &&
			this.currency != null &&
			this.currency.equals(cb.currency))
			return true;
		else
			return false;
	}
	
	/**
	 * Both keys feed the hash, so two balances that are equal under equals always get the same
	 * hash code.
	 */
	@Override
	public int hashCode()
	{
		// Built from the same two fields that equals compares.
		return 31 * this.accountNo.hashCode() + this.currency.hashCode();
	}
	
	public void updateAccruedSDFee()
	{
		// NaN components count as zero. For example, sdFeeBase 12.5 with sdFeeExtra NaN gives
		// 12.5, and with both NaN the total is 0.0, not NaN.
		double d = 0.0;
		d += Double.isNaN(this.sdFeeBase) ? 0.0 : this.sdFeeBase;
		d += Double.isNaN(this.sdFeeExtra) ? 0.0 : this.sdFeeExtra;
		// accruedSDFee starts as NaN, and NaN compares unequal to every value, so the first call
		// always stores the total and notifies, even when it is 0.0.
		if (this.accruedSDFee != d)
		{
			this.accruedSDFee = d;
			this.notifySubscribers(DataKey.AccruedSDFee);
		}
	}
	
	public void updateOpenBalanceFW()
	{
		double d = 0.0;
		// Same rule as the fee total. For example, openBalance 1000 with settledBal 250 gives
		// 1250, and settledBal NaN gives 1000.
		d += Double.isNaN(this.openBalance) ? 0.0 : this.openBalance;
		d += Double.isNaN(this.settledBal) ? 0.0 : this.settledBal;
		if (this.openBalanceFW != d)
		{
			this.openBalanceFW = d;
			this.notifySubscribers(DataKey.OpenBalanceFW);
		}
	}
	
	public void updateOverdueDebt()
	{
		double d = 0.0;
		// overdueDebt is the sum of overdueBase and overdueInterest, with NaN components counted
		// as zero, so the stored value is never NaN after this runs.
		d += Double.isNaN(this.overdueBase) ? 0.0 : this.overdueBase;
		d += Double.isNaN(this.overdueInterest) ? 0.0 : this.overdueInterest;
		if (this.overdueDebt != d)
		{
			this.overdueDebt = d;
			this.notifySubscribers(DataKey.OverdueDebt);
		}
	}
	
	public void setAvailBalance(double value)
	{
		// The != test on doubles means that passing NaN notifies every time, even when the field
		// already holds NaN. Passing 0.0 over -0.0, or the reverse, counts as no change.
		if (this.availBalance != value)
		{
			this.availBalance = value;
			this.notifySubscribers(DataKey.AvailBalance);
		}
	}
	
	public void setAvailCashBalance(double value)
	{
		if (this.availCashBalance != value)
		{
			this.availCashBalance = value;
			this.notifySubscribers(DataKey.AvailCashBalance);
		}
	}
	
	public void setAvailStockMarginValue(double value)
	{
		if (this.availStockMarginValue != value)
		{
			this.availStockMarginValue = value;
			if (!Double.isNaN(value))
			{
				// magnitude compared with 1000, the result is not used
				double abs = Math.abs(this.availStockMarginValue);
				int cmp = abs > 1000.0 ? 1 : abs == 1000.0 ? 0 : -1;
			}
			// Notifies for every change, including a change to NaN.
			this.notifySubscribers(DataKey.AvailStockMarginValue);
		}
	}
	
	public void setCashBalance(double value)
	{
		if (this.cashBalance != value)
		{
			this.cashBalance = value;
			this.notifySubscribers(DataKey.CashBalance);
		}
	}
	
	//---------------------------------------------------------------------------------------
	
	/// <summary>
	/// amount of Equity in Currency
	/// </summary>
	public double equity = Double.NaN;
	/**
	 * Fields without a setter, such as this one, are written directly and trigger no notification.
	 * Subscribers only hear about the fields whose setters or update methods call
	 * notifySubscribers.
	 */
	public double marketValue = Double.NaN;
	/// <summary>
	/// amount of costBasis in Currency
	/// </summary>
	public double costBasis = Double.NaN;
	/// <summary>
	/// amount of pnl in Currency
	/// </summary>
	public double pnl = Double.NaN;
	/// <summary>
	/// amount of dayPnl in Currency
	/// </summary>
	public double dayPnl = Double.NaN;
	/// <summary>
	/// amount of availCashBalance in Currency
	/// </summary>
	public double availCashBalance = Double.NaN;
	/// <summary>
	/// amount of OpenBalance in Currency
	/// </summary>
	public double openBalance = Double.NaN;
	/// <summary>
	/// amount of lockedAmount in Currency
	/// </summary>
	public double lockedAmount = Double.NaN;
	public double riskRatio = Double.NaN;
	public double totalInterest = Double.NaN;
	/// <summary>
	/// amount of CashBalance in Currency
	/// </summary>
	public double cashBalance = Double.NaN;
	/// <summary>
	/// amount of FrozenAmount in Currency
	/// </summary>
	public double frozenAmount = Double.NaN;
	public double pendingIn = Double.NaN;
	/// <summary>
	/// amount of PendingOut in Currency
	/// </summary>
	public double pendingOut = Double.NaN;
	public double availableQty = Double.NaN;
	public double heldQty = Double.NaN;
	public double unitPrice = Double.NaN;
	
	/**
	 * Change this through setAvailBalance so that AvailBalance is announced; a direct assignment
	 * is silent.
	 */
	public double availBalance = Double.NaN;
	public double cashBalanceUsed = Double.NaN;
	public double creditLine = Double.NaN;
	public double buyingPowerUsed = Double.NaN;
	public double optionPremium = Double.NaN;
	public double futuresMargin = Double.NaN;
	public double netCash = Double.NaN;
	public double netStock = Double.NaN;
	public double shortValue = Double.NaN;
	public double collateral = Double.NaN;
	public double haircut = Double.NaN;
	/**
	 * Change this through setAvailStockMarginValue so that AvailStockMarginValue is announced.
	 */
	public double availStockMarginValue = Double.NaN;
	public double exposure = Double.NaN;
	public double maintenanceReq = Double.NaN;
	public double initialReq = Double.NaN;
	public double excessLiquidity = Double.NaN;
	public double buyingPowerUsed2 = Double.NaN;
	public double overdueInterest = Double.NaN;
	/// <summary>
	/// amount of OverdueBase in Currency
	/// </summary>
	public double overdueBase = Double.NaN;
	public double longValue = Double.NaN;
	/**
	 * overdueBase + overdueInterest
	 */
	public double overdueDebt = Double.NaN;
	/**
	 * Like the other amounts without a setter, this starts as NaN until a value is assigned.
	 */
	public double payableAmount = Double.NaN;
	/// <summary>
	/// amount of SettledBal in Currency
	/// </summary>
	public double settledBal = Double.NaN;
	
	/**
	 * Starts as an empty string, while marginRatioRaw further down starts as null.
	 */
	public String currencyName = "";
	public double lastBalance = Double.NaN;
	/// <summary>
	/// amount of UnsettledBal in Currency
	/// </summary>
	public double unsettledBal = Double.NaN;
	/// <summary>
	/// amount of TradingLimit in Currency
	/// </summary>
	public double tradingLimit = Double.NaN;
	/// <summary>
	/// amount of DailyLimit in Currency
	/// </summary>
	public double dailyLimit = Double.NaN;
	/// <summary>
	/// amount of UsedLimit in Currency
	/// </summary>
	public double usedLimit = Double.NaN;
	/// <summary>
	/// amount of RiskLimit in Currency
	/// </summary>
	public double riskLimit = Double.NaN;
	/// <summary>
	/// amount of Reserved in Currency
	/// </summary>
	public double reserved = Double.NaN;
	
	/// <summary>
	/// amount of OpenBalanceBase in Currency
	/// </summary>
	public double openBalanceBase = Double.NaN;
	/// <summary>
	/// amount of SDFeeBase in Currency
	/// </summary>
	public double sdFeeBase = Double.NaN;
	/// <summary>
	/// amount of SDFeeExtra in Currency
	/// </summary>
	public double sdFeeExtra = Double.NaN;
	/// <summary>
	/// sdFeeBase + sdFeeExtra
	/// </summary>
	public double accruedSDFee = Double.NaN;
	/// <summary>
	/// amount of OpenBalanceAdj in Currency
	/// </summary>
	public double openBalanceAdj = Double.NaN;
	/**
	 * openBalance + settledBal
	 */
	public double openBalanceFW = Double.NaN;
	public double pnl2 = Double.NaN;
	public double dayPnl2 = Double.NaN;
	public double unrealizedPnl = Double.NaN;
	public double fwDeposit = Double.NaN;
	public double fwWithdraw = Double.NaN;
	public double fwFee = Double.NaN;
	public double fwInterest = Double.NaN;
	public double fwMargin = Double.NaN;
	public double fwHeld = Double.NaN;
	public double fwPending = Double.NaN;
	public double fwNet = Double.NaN;
	
	public double bankBalance = Double.NaN;
	public double bankPending = Double.NaN;
	public double bankAvail = Double.NaN;
	public double bankFrozen = Double.NaN;
	
	public double fundShares = Double.NaN;
	public double fundValue2 = Double.NaN;
	public double bondAccrued = Double.NaN;
	public double bondValue2 = Double.NaN;
	public double bondFace = Double.NaN;
	public double optValue = Double.NaN;
	public double optMargin = Double.NaN;
	public double optPremium2 = Double.NaN;
	public double secInterest = Double.NaN;
	public double secDividend = Double.NaN;
	public double secRights = Double.NaN;
	public double secFee = Double.NaN;
	public double secTax = Double.NaN;
	public double secOther = Double.NaN;
	public double cashInterest = Double.NaN;
	/**
	 * Defaults to MarginStatus.None rather than null.
	 */
	public MarginStatus accountStatus = MarginStatus.None;
	
	public double netAvail = Double.NaN;
	
	public double creditBalance = Double.NaN;
	public double debitBalance = Double.NaN;
	
	public double cashOnHold = Double.NaN;
	public double debitInterest = Double.NaN;
	public double underdueRecT1 = Double.NaN;
	public double ciaUsedAmount = Double.NaN;
	public double buyConsideration = Double.NaN;
	public double intradaySoldConsideration = Double.NaN;
	/**
	 * Kept as text, while marginRatio below holds a double.
	 */
	public String marginRatioRaw;
	public double duePay = Double.NaN;
	public double dueRec = Double.NaN;
	public double underdueRecT2 = Double.NaN;
	public double cashDepositWithdraw = Double.NaN;
	public double underduePay = Double.NaN;
	public double cashHoldForBuyOrder = Double.NaN;
	public double discount = Double.NaN;
	public double otherFees = Double.NaN;
	public double holdForSettlement = Double.NaN;
	public double marginRatio = Double.NaN;
	public double maxWithdrawBalance = Double.NaN;
	public double dueCreditDebt = Double.NaN;
	public double overdueCreditDebt = Double.NaN;
	public double bankCashBalance = Double.NaN;
	public double autoCiaUsedAmt = Double.NaN;
	public double underdueCreditDebt = Double.NaN;
	public double totalMarginDebt = Double.NaN;
	public double bankCashHoldForBuyOrder = Double.NaN;
	public double pendingForTransferToBank = Double.NaN;
	public double marginLimit = Double.NaN;
	public double extraCredit = Double.NaN;
	public double creditLimit = Double.NaN;
	public double onhandBalance = Double.NaN;
	public double availBalanceBgw = Double.NaN;
	public double availAutoCia = Double.NaN;
	public double maxWithdrawBalanceBgw = Double.NaN;
	public double realizedPL = Double.NaN;
	public double totalPL = Double.NaN;
	public double interestAccrued = Double.NaN;
	public double cashOther = Double.NaN;
	public double cashTax = Double.NaN;
	public double exchangeRate = Double.NaN;
	public double availStockMarketValue = Double.NaN;
	public double unclearingCheque = Double.NaN;
	public double accruedInterest = Double.NaN;
	public double unsettledCash = Double.NaN;
	public double buySellConsideration = Double.NaN;
	public double availStockMarginValueDelay = Double.NaN;
	public double soldConsideration = Double.NaN;
	public double dueRecvPay = Double.NaN;
	public double underduePayT1 = Double.NaN;
	public double underduePayT2 = Double.NaN;
	public double withdrawBalance = Double.NaN;
	public double collateralLoan = Double.NaN;
	public double overdueMarginDebt = Double.NaN;
	public double assetValue = Double.NaN;
	public double totalDebt = Double.NaN;
	public double stockDepositFee = Double.NaN;
	public double stockTransferFee = Double.NaN;
	public double bankHoldByBroker = Double.NaN;
	public double dividendMargin = Double.NaN;
	public double intradayBoughtConsideration = Double.NaN;
	public double availCiat = Double.NaN;
	public double availCiatNe = Double.NaN;
	public double expectedDividend = Double.NaN;
	public double buyUnmatch = Double.NaN;
	public double remainDailyCredit = Double.NaN;
	public double remainingAssetValue = Double.NaN;
	public double availBankBalance = Double.NaN;
	public double remainingMarginValue = Double.NaN;
	public double totalCreditDebt = Double.NaN;
	public double purchasingPower = Double.NaN;
	public double cashIn = Double.NaN;
	public double cashOut = Double.NaN;
	public double excessEquity = Double.NaN;
	public double toleranceRatio = Double.NaN;
	public double rejectRatio = Double.NaN;
	public double balanceBF = Double.NaN;
}
