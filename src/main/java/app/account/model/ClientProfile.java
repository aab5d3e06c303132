/*
 * Holds a client's personal details: names in several languages, identity document data, birth and
 * issue dates, home and office address lines, phone numbers and email. Most setters compare the
 * old and new value and call the inherited notifySubscribers with the matching DataKey only on a
 * change. Each address line setter also rebuilds a combined address string and may notify for it
 * before notifying for the line itself. The birth and issue dates are owned Date objects that
 * setters update in place, and clone copies them together with the names. Equality compares the
 * identity object given at construction by reference.
 */
package app.account.model;

import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.field.DataKey;
import app.field.Gender;
import app.field.IdentityType;
import app.compat.StringUtils;

import java.util.Date;

/**
 * Client information data
 */
public class ClientProfile
extends SubscriptionRegistry
{
	//---------------------------------------------------------------------------------------
	
	/**
	 * identity object; instances are equal when they hold the same identity reference.
	 */
	public final Object identity;
	
	public ClientProfile()
	{
		// A profile built this way has a null identity, so under equals it matches every other
		// profile whose identity is also null.
		this.identity = null;
	}
	
	public ClientProfile(Object identity)
	{
		this.identity = identity;
	}
	
	@Override
	public Object clone()
	{
		ClientProfile client = (ClientProfile)super.clone();
		// The birth and issue date setters mutate their Date in place, so the clone needs its own
		// copies or a change on one object would show on the other. statementDate and
		// licenceExpiry are not copied here and stay shared with the original.
		client.names = (LocalizedStrings)this.names.clone();
		client.issueDate = (Date)this.issueDate.clone();
		client.birthDate = (Date)this.birthDate.clone();
		return client;
	}
	
	@Override
	public boolean equals(Object other)
	{
		// The identity is compared by reference: two profiles built from distinct but equal
		// strings are not equal. instanceof also rejects null.
		if (other instanceof ClientProfile)
			return ((ClientProfile)other).identity == this.identity;
		else
			return false;
	}
	
	@Override
	public int hashCode()
	{
		// Matches equals, which compares identity by reference.
		return System.identityHashCode(this.identity);
	}
	
	//---------------------------------------------------------------------------------------
	
	public void setAddress1(String value)
	{
		// A null on either side counts as a change, so setting null over null still notifies; two
		// equal non-null strings skip both the update and the notification.
		if (this.address1 == null || value == null || !this.address1.equals(value))
		{
			this.address1 = value;
			// The combined address is rebuilt before Address1 is announced, so subscribers see
			// AddressAll (when it changed) before Address1 and read an up-to-date addressAll when
			// handling Address1.
			this.updateAddressAll();
			this.notifySubscribers(DataKey.Address1);
		}
	}
	
	public void setAddress2(String value)
	{
		if (this.address2 == null || value == null || !this.address2.equals(value))
		{
			this.address2 = value;
			this.updateAddressAll();
			this.notifySubscribers(DataKey.Address2);
		}
	}
	
	public void setAddress3(String value)
	{
		if (this.address3 == null || value == null || !this.address3.equals(value))
		{
			this.address3 = value;
			this.updateAddressAll();
			this.notifySubscribers(DataKey.Address3);
		}
	}
	
	public void setAddress4(String value)
	{
		if (this.address4 == null || value == null || !this.address4.equals(value))
		{
			this.address4 = value;
			this.updateAddressAll();
			this.notifySubscribers(DataKey.Address4);
		}
	}
	
	public final void updateAddressAll()
	{
		// Joins the non-empty lines in order, each followed by one space. For example, address1 "1
		// Main St", address2 empty and address3 "Apt 2" give "1 Main St Apt 2 " with a trailing
		// space; if all four lines are empty the result is "".
		StringBuilder buf = new StringBuilder();
		if (!StringUtils.isNullOrEmpty(this.address1))
			buf.append(this.address1).append(" ");
		if (!StringUtils.isNullOrEmpty(this.address2))
			buf.append(this.address2).append(" ");
		if (!StringUtils.isNullOrEmpty(this.address3))
			buf.append(this.address3).append(" ");
		if (!StringUtils.isNullOrEmpty(this.address4))
			buf.append(this.address4).append(" ");
		
		String addressAll = buf.toString();
		// addressAll starts as null, so the first rebuild always notifies, even when the joined
		// result is the empty string.
		if (this.addressAll == null || addressAll == null || !this.addressAll.equals(addressAll))
		{
			this.addressAll = addressAll;
			this.notifySubscribers(DataKey.AddressAll);
		}
	}
	
	public void setBirthDate(Date value)
	{
		// Null is replaced by the empty date, so birthDate is never null and clearing it stores
		// the empty date.
		if (value == null)
			value = StringUtils.emptyDate();
		if (!this.birthDate.equals(value))
		{
			// Copies the time into the existing Date rather than storing the caller's object, so
			// later changes the caller makes to its Date do not reach this profile.
			this.birthDate.setTime(value.getTime());
			this.notifySubscribers(DataKey.BirthDate);
		}
	}
	
	public void setClientName(String value, Language lang)
	{
		// Language.None and a null name are ignored. No comparison is made, so every accepted call
		// notifies ClientName even when the text is unchanged.
		if (lang == Language.None || value == null)
			return;
		
		this.names.set(lang, value);
		this.notifySubscribers(DataKey.ClientName);
	}
	
	public void setDocumentId(String value)
	{
		if (this.documentId == null || value == null || !this.documentId.equals(value))
		{
			this.documentId = value;
			this.notifySubscribers(DataKey.DocumentID);
		}
	}
	
	public void setEmail(String value)
	{
		if (this.email == null || value == null || !this.email.equals(value))
		{
			this.email = value;
			this.notifySubscribers(DataKey.Email);
		}
	}
	
	public void setFaxNum(String value)
	{
		if (this.faxNum == null || value == null || !this.faxNum.equals(value))
		{
			this.faxNum = value;
			this.notifySubscribers(DataKey.FaxNum);
		}
	}
	
	public void setGender(Gender value)
	{
		// Enum values are compared by reference, which is enough for enum constants.
		if (this.gender != value)
		{
			this.gender = value;
			this.notifySubscribers(DataKey.Gender);
		}
	}
	
	public void setHomeNum(String value)
	{
		if (this.homeNum == null || value == null || !this.homeNum.equals(value))
		{
			this.homeNum = value;
			this.notifySubscribers(DataKey.HomeNum);
		}
	}
	
	public void setIssueDate(Date value)
	{
		if (value == null)
			value = StringUtils.emptyDate();
		if (!this.issueDate.equals(value))
		{
			this.issueDate.setTime(value.getTime());
			this.notifySubscribers(DataKey.IssueDate);
		}
	}
	
	public void setIssuePlace(String value)
	{
		if (this.issuePlace == null || value == null || !this.issuePlace.equals(value))
		{
			this.issuePlace = value;
			this.notifySubscribers(DataKey.IssuePlace);
		}
	}
	
	public void setMobileNum(String value)
	{
		if (this.mobileNum == null || value == null || !this.mobileNum.equals(value))
		{
			this.mobileNum = value;
			this.notifySubscribers(DataKey.MobileNum);
		}
	}
	
	public void setOfficeAddress1(String value)
	{
		if (this.officeAddress1 == null || value == null || !this.officeAddress1.equals(value))
		{
			this.officeAddress1 = value;
			// Same order as the home address: officeAddressAll is rebuilt and may notify before
			// OfficeAddress1 does.
			this.updateOfficeAddressAll();
			this.notifySubscribers(DataKey.OfficeAddress1);
		}
	}
	
	public void setOfficeAddress2(String value)
	{
		if (this.officeAddress2 == null || value == null || !this.officeAddress2.equals(value))
		{
			this.officeAddress2 = value;
			this.updateOfficeAddressAll();
			this.notifySubscribers(DataKey.OfficeAddress2);
		}
	}
	
	public void setOfficeAddress3(String value)
	{
		if (this.officeAddress3 == null || value == null || !this.officeAddress3.equals(value))
		{
			this.officeAddress3 = value;
			this.updateOfficeAddressAll();
			this.notifySubscribers(DataKey.OfficeAddress3);
		}
	}
	
	public void setOfficeAddress4(String value)
	{
		if (this.officeAddress4 == null || value == null || !this.officeAddress4.equals(value))
		{
			this.officeAddress4 = value;
			this.updateOfficeAddressAll();
			this.notifySubscribers(DataKey.OfficeAddress4);
		}
	}
	
	public final void updateOfficeAddressAll()
	{
		// Uses the same joining rule as updateAddressAll, with the same trailing space, but writes
		// officeAddressAll and notifies OfficeAddressAll.
		StringBuilder buf = new StringBuilder();
		if (!StringUtils.isNullOrEmpty(this.officeAddress1))
			buf.append(this.officeAddress1).append(" ");
		if (!StringUtils.isNullOrEmpty(this.officeAddress2))
			buf.append(this.officeAddress2).append(" ");
		if (!StringUtils.isNullOrEmpty(this.officeAddress3))
			buf.append(this.officeAddress3).append(" ");
		if (!StringUtils.isNullOrEmpty(this.officeAddress4))
			buf.append(this.officeAddress4).append(" ");
		
		String addressAll = buf.toString();
		if (this.officeAddressAll == null || addressAll == null || !this.officeAddressAll.equals(addressAll))
		{
			this.officeAddressAll = addressAll;
			this.notifySubscribers(DataKey.OfficeAddressAll);
		}
	}
	
	public void setSmsNum(String value)
	{
		if (this.smsNum == null || value == null || !this.smsNum.equals(value))
		{
			this.smsNum = value;
			this.notifySubscribers(DataKey.SmsNum);
		}
	}
	
	//---------------------------------------------------------------------------------------
	
	/// <summary>
	/// Any kind of names with language info
	/// </summary>
	public LocalizedStrings names = new LocalizedStrings();
	/// <summary>
	/// Gender
	/// </summary>
	public Gender gender = Gender.None;
	/// <summary>
	/// Salutation/title
	/// </summary>
	public String title = null;
	/// <summary>
	/// Salutation/Addressing
	/// </summary>
	public String salutation = null;
	/// <summary>
	/// Occupation
	/// </summary>
	public String occupation = null;
	/// <summary>
	/// identity type
	/// </summary>
	public IdentityType idType = IdentityType.None;
	/// <summary>
	/// identity document id
	/// </summary>
	public String documentId = null;
	/// <summary>
	/// Officer Address 1
	/// </summary>
	public String officeAddress1 = null;
	/// <summary>
	/// Officer Address 2
	/// </summary>
	public String officeAddress2 = null;
	/// <summary>
	/// Officer Address 3
	/// </summary>
	public String officeAddress3 = null;
	/// <summary>
	/// Officer Address 4
	/// </summary>
	public String officeAddress4 = null;
	/// <summary>
	/// Full Officer Address (address 1-4 combined)
	/// </summary>
	public String officeAddressAll = null;
	/// <summary>
	/// identity document issue date
	/// </summary>
	public Date issueDate = StringUtils.emptyDate();
	/// <summary>
	/// client birthday
	/// </summary>
	public Date birthDate = StringUtils.emptyDate();
	/// <summary>
	/// identity document issue place
	/// </summary>
	public String issuePlace = null;
	/// <summary>
	/// Address 1
	/// </summary>
	public String address1 = null;
	/// <summary>
	/// Address 2
	/// </summary>
	public String address2 = null;
	/// <summary>
	/// Address 3
	/// </summary>
	public String address3 = null;
	/// <summary>
	/// Address 4
	/// </summary>
	public String address4 = null;
	/// <summary>
	/// Full Address (address 1-4 combined)
	/// </summary>
	public String addressAll = null;
	/// <summary>
	/// mobile number
	/// </summary>
	public String mobileNum = null;
	/// <summary>
	/// mobile number for SMS
	/// </summary>
	public String smsNum = null;
	/// <summary>
	/// home telephone number
	/// </summary>
	public String homeNum = null;
	/// <summary>
	/// fax number
	/// </summary>
	public String faxNum = null;
	/// <summary>
	/// city
	/// </summary>
	public String city = null;
	/// <summary>
	/// country
	/// </summary>
	public String country = null;
	/// <summary>
	/// e-mail address
	/// </summary>
	public String email = null;
	/// <summary>
	/// province
	/// </summary>
	public String province = null;
	/// <summary>
	/// 地域
	/// </summary>
	public String region = null;

	public String commAddress = null;
	public String zipCode = null;
	public String licenceId = null;
	public String nationId = null;
	/**
	 * These two dates start as the empty date, but their setters below store whatever is passed,
	 * including null.
	 */
	public Date statementDate = StringUtils.emptyDate();
	public String marketRiskFlag = null;
	public Date licenceExpiry = StringUtils.emptyDate();
	public String tin = null;
	public String tradeMethod = null;
	public String officeNum = null;

	/**
	 * Writes officeNum and notifies OfficeNum under the same null-counts-as-change rule as the
	 * other string setters.
	 */
	public void setPhone2(String value)
	{
		if (this.officeNum == null || value == null || !this.officeNum.equals(value))
		{
			this.officeNum = value;
			this.notifySubscribers(DataKey.OfficeNum);
		}
	}

	/**
	 * This setter and the ones after it assign directly, with no change check and no notification.
	 */
	public void setCommAddress(String value) { this.commAddress = value; }

	public void setZipCode(String value) { this.zipCode = value; }

	public void setLicenceId(String value) { this.licenceId = value; }

	public void setNationId(String value) { this.nationId = value; }

	/**
	 * Stores the caller's Date object itself, unlike setBirthDate, which copies the time into its
	 * own Date.
	 */
	public void setStatementDate(Date value) { this.statementDate = value; }

	public void setMarketRiskFlag(String value) { this.marketRiskFlag = value; }

	public void setLicenceExpiry(Date value) { this.licenceExpiry = value; }

	public void setTin(String value) { this.tin = value; }

	public void setTradeMethod(String value) { this.tradeMethod = value; }
}
