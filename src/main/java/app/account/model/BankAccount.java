/*
 * Holds one bank account record keyed by bank code and branch code, with name, number, four
 * address lines and a derived one-line address. merge copies each non-null field from an update,
 * either through a setter or an inline block, and each changed field notifies its DataKey. A
 * change to any address line also rebuilds addressAll, which notifies separately. The key and both
 * codes are fixed at construction, with null or empty codes stored as "".
 */
package app.account.model;

import app.base.SubscriptionRegistry;
import app.field.DataKey;
import app.model.key.NamePairKey;
import app.compat.StringUtils;

public class BankAccount extends SubscriptionRegistry
{
    public final String bankCode;
    public final String branchCode;
    /**
     * null means not supplied; merge never copies a null string over an existing value.
     */
    public String bankNameRaw = null;
    public String bankName = null;
    public String accountNo = null;
    public String accountName = null;
    public String address1 = null;
    public String address2 = null;
    public String address3 = null;
    public String address4 = null;
    public String addressAll = null;
    /**
     * Built once from the normalized codes and used by equals, so two records with the same bank
     * and branch codes are equal whatever their other fields hold.
     */
    public final NamePairKey key;
    public boolean tempRecord = false;

    public BankAccount()
    {
        this.bankCode = "";
        this.branchCode = "";
        this.key = new NamePairKey(this.bankCode, this.branchCode);
    }

    public BankAccount(String bankCode, String branchCode)
    {
        if (StringUtils.isNullOrEmpty(bankCode))
        {
            bankCode = "";
        }

        this.bankCode = bankCode;

        if (StringUtils.isNullOrEmpty(branchCode))
        {
            branchCode = "";
        }

        this.branchCode = branchCode;

        this.key = new NamePairKey(this.bankCode, this.branchCode);
        this.clientId = this.bankCode;   // the client the account is listed for (the reply's CLIENT_ID)
    }

    public Object clone()
    {
        return (BankAccount) super.clone();
    }

    @Override
    public boolean equals(Object o)
    {
        return (o instanceof BankAccount) && ((BankAccount) o).key.equals(this.key);
    }

    public boolean hasValidKey()
    {
        // Validity is whatever NamePairKey.isValid decides for the two codes.
        return (this.key != null && this.key.isValid());
    }

    public void merge(BankAccount data)
    {
        if (data.bankName != null)
        {
            this.setBankName(data.bankName);
        }

        // bankNameRaw
        if (data.bankNameRaw != null && (this.bankNameRaw == null || !this.bankNameRaw.equals(data.bankNameRaw)))
        {
            this.bankNameRaw = data.bankNameRaw;
            this.notifySubscribers(DataKey.BankNameRaw);
        }

        if (data.accountNo != null)
        {
            this.setAccountNo(data.accountNo);
        }

        if (data.accountName != null)
        {
            this.setAccountName(data.accountName);
        }

        if (data.address1 != null)
        {
            this.setAddress1(data.address1);
        }

        // address2
        if (data.address2 != null && (this.address2 == null || !this.address2.equals(data.address2)))
        {
            this.address2 = data.address2;
            this.notifySubscribers(DataKey.Address2);
            this.rebuildAddressAll();
        }

        // address3
        if (data.address3 != null && (this.address3 == null || !this.address3.equals(data.address3)))
        {
            this.address3 = data.address3;
            this.notifySubscribers(DataKey.Address3);
            this.rebuildAddressAll();
        }

        // address4
        if (data.address4 != null && (this.address4 == null || !this.address4.equals(data.address4)))
        {
            this.address4 = data.address4;
            this.notifySubscribers(DataKey.Address4);
            this.rebuildAddressAll();
        }

        // isTempRecord
        if (this.tempRecord != data.tempRecord)
        {
            // A boolean has no "not supplied" value, so the update's flag is always taken; merging
            // an update built with the default false clears a true flag.
            this.tempRecord = data.tempRecord;
            this.notifySubscribers(DataKey.IsTempRecord);
        }
    }

    public void setAccountName(String accountName)
    {
        // The early return needs both values non-null, so setting null over null still stores it
        // and notifies AccountName.
        if (this.accountName != null && accountName != null && this.accountName.equals(accountName))
        {
            return;
        }
        this.accountName = accountName;
        this.notifySubscribers(DataKey.AccountName);
    }

    public void setAccountNo(String accountNo)
    {
        if (this.accountNo != null && accountNo != null && this.accountNo.equals(accountNo))
        {
            return;
        }
        this.accountNo = accountNo;
        this.notifySubscribers(DataKey.AccountNo);
    }

    public void setAddress1(String address1)
    {
        if (this.address1 != null && address1 != null && this.address1.equals(address1))
        {
            return;
        }
        this.address1 = address1;
        this.notifySubscribers(DataKey.Address1);
        this.rebuildAddressAll();
    }

    public final void rebuildAddressAll()
    {
        // Joins only the non-empty lines, each followed by a space, then trims the trailing one;
        // for example "12 Main St", "", "Unit 4", null gives "12 Main St Unit 4".
        StringBuilder value=new StringBuilder();
        if (!StringUtils.isNullOrEmpty(this.address1))
        {
            value.append(this.address1).append(" ");
        }
        if (!StringUtils.isNullOrEmpty(this.address2))
        {
            value.append(this.address2).append(" ");
        }
        if (!StringUtils.isNullOrEmpty(this.address3))
        {
            value.append(this.address3).append(" ");
        }
        if (!StringUtils.isNullOrEmpty(this.address4))
        {
            value.append(this.address4).append(" ");
        }
        String address =value.toString().trim();
        // address is never null here, so this only skips the notification when the joined text is
        // unchanged; the first rebuild always notifies because addressAll starts null.
        if (this.addressAll != null && address != null && this.addressAll.equals(address))
        {
            return;
        }
        this.addressAll = address;
        this.notifySubscribers(DataKey.AddressAll);
    }

    public void setBankName(String bankName)
    {
        if (this.bankName != null && bankName != null && this.bankName.equals(bankName))
        {
            return;
        }
        this.bankName = bankName;
        this.notifySubscribers(DataKey.BankName);
    }

	public String clientId = null;
	public boolean isDeleted = false;

    public String accountType = null;

    public void setAccountType(String accountType)
    {
        // Follows the same rule as the other setters: it skips only when both values are non-null
        // and equal, and it notifies AType on any other call.
        if (this.accountType != null && accountType != null && this.accountType.equals(accountType))
        {
            return;
        }
        this.accountType = accountType;
        this.notifySubscribers(DataKey.AType);
    }
}
