package app.account.model;

import app.common.language.Language;
import app.field.BankGatewayState;
import app.field.DataKey;
import app.field.SettleFlag;
import app.field.ShortSellPermission;

import java.util.ArrayList;

/**
 * account data with client information
 * can include secondary account numbers
 */
public class TradingAccount
extends ClientProfile
{
	//---------------------------------------------------------------------------------------
	
	/**
	 * account numbers not equal is two separate accounts
	 */
	public final String accountNo;
	
	public TradingAccount()
	{
		// Passing null identity leaves accountNo empty.
		super(null);
		this.accountNo = "";
	}
	
	public TradingAccount(String accountNo)
	{
		// The account number also serves as the ClientProfile identity, so it must be a String or
		// null.
		super(accountNo);
		this.accountNo = this.identity != null ? (String)this.identity : "";
	}
	
	@Override
	public Object clone()
	{
		TradingAccount acct = (TradingAccount)super.clone();
		// The linked account list is copied, so the clone's list can change independently of this
		// account.
		acct.linkedAccounts = new ArrayList(this.linkedAccounts);
		return acct;
	}
	
	@Override
	public boolean equals(Object other)
	{
		// Comparison is by accountNo value, which is never null, rather than by identity
		// reference.
		if (other instanceof TradingAccount)
			return ((TradingAccount)other).accountNo.equals(this.accountNo);
		else
			return false;
	}
	
	//---------------------------------------------------------------------------------------
	
	public void setAccountType(SettleFlag value)
	{
		if (this.accountType != value)
		{
			this.accountType = value;
			// AType is notified first. IsMarginAcct follows only when the derived margin flag
			// actually flips.
			this.notifySubscribers(DataKey.AType);
			
			// Only the M, NM and DM settle types count as margin accounts.
			boolean isMargin = this.accountType == SettleFlag.M ||
				this.accountType == SettleFlag.NM ||
				this.accountType == SettleFlag.DM;
			if (this.marginAccount != isMargin)
			{
				this.marginAccount = isMargin;
				this.notifySubscribers(DataKey.IsMarginAcct);
			}
		}
	}
	
	//---------------------------------------------------------------------------------------
	
	/**
	 * secondary account numbers
	 */
	public ArrayList linkedAccounts = new ArrayList();
	/// <summary>
	/// AccOpenDate
	/// </summary>
	public String openDate = null;
	/// <summary>
	/// BankCode
	/// </summary>
	public String bankCode = null;
	/// <summary>
	/// current account branch code
	/// </summary>
	public String branch = null;
	/// <summary>
	/// current type of this account
	/// </summary>
	public SettleFlag accountType = SettleFlag.None;
	/// <summary>
	/// marginPermission
	/// </summary>
	public ShortSellPermission marginPermission = ShortSellPermission.NotAllow;
	/// <summary>
	/// connection status
	/// </summary>
	public BankGatewayState status = BankGatewayState.None;
	public boolean suspended = false;
	public boolean closed = false;
	public boolean frozen = false;
	public boolean readOnly = false;
	public boolean trading = false;
	public boolean locked = false;
	public boolean restricted = false;
	public boolean marginAccount = false;
		
	///----------------///
	public double creditLimit = Double.NaN;
	public String remark = null;
	
	///-----------------------------------------------///
	/// <summary>
	/// parentClient
	/// </summary>
	public SecondaryClient parentClient = null;

	public String aeCode = null;
	public String custodyId = null;
	public String tradePhone1 = null;
	public String tradePhone2 = null;
	public boolean allowBankGateway = false;
	public boolean allowOcw = false;
	public boolean allowCia = false;
	public boolean allowOct = false;
	public boolean allowRightSub = false;
	public boolean allowMonthRpt = false;
	public boolean tPlusFlag = false;
	public double dayTradeLevel = Double.NaN;
	public String statementText = null;
	public String licenceExpiryText = null;

	public void setStatementDate(String value) { this.statementText = value; }

	public void setLicenceExpiry(String value) { this.licenceExpiryText = value; }

	/* Whether the account may make movement transactions; the server sends the flag as text */
	public boolean allowMvtTrx = false;

	public void setAllowMvtTrx(String value) { this.allowMvtTrx = app.compat.StringUtils.parseBoolean(value, false); }

	/* The client's name in each language goes to ClientProfile's names, where setClientName writes it too */
	public void setName(String value, Language language)
	{
		String old = this.names.strings.containsKey(language) ? (String) this.names.strings.get(language) : null;
		this.names.set(language, value);
		String now = this.names.strings.containsKey(language) ? (String) this.names.strings.get(language) : null;
		if (old == null ? now != null : !old.equals(now))
			this.notifySubscribers(DataKey.ClientName);
	}
}
