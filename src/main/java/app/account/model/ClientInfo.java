/*
 * Extends a client profile with a name, an apClientId and an account type, and merges updates from
 * another ClientInfo with the same key. The key is the identity object the ClientProfile
 * constructor holds, cast to PairKey, and equals compares only that key. merge copies each
 * supplied value (non-null strings, non-empty dates, enum values other than None). It does this
 * either through an inherited setter or through an inline compare-assign-notify block, so
 * subscribers hear only about changed fields.
 */
package app.account.model;

import app.field.DataKey;
import app.field.FunctionRight;
import app.field.Gender;
import app.field.IdentityType;
import app.model.key.PairKey;
import app.compat.StringUtils;

public class ClientInfo extends ClientProfile
{
    public final String name;

    public String apClientId = null;
    public final PairKey key;

    /**
     * FunctionRight.None marks an account type not supplied; merge never copies None over an
     * existing value.
     */
    public FunctionRight accountType = FunctionRight.None;

    public ClientInfo()
    {
        super(null);

        this.name = "";
        this.key = (PairKey) super.identity;
    }

    public ClientInfo(String broker, String clientId)
    {
        super(new PairKey(broker, clientId));

        this.key = (PairKey) super.identity;

        // name comes from the key's left part; if the stored identity is null it is "".
        this.name = (this.key != null ? this.key.left : "");

        broker = (this.key != null ? this.key.right : null);
    }

    public Object clone()
    {
        return (ClientInfo) super.clone();
    }

    public boolean equals(Object o)
    {
        return (o instanceof ClientInfo) && ((ClientInfo) o).key.equals(this.key);
    }

    public void merge(ClientProfile profile)
    {
        // Any ClientProfile can be passed, but the cast below needs it to be a ClientInfo, which
        // holds only if equals succeeded.
        boolean isSynchronized = profile.equals(this);
        if (!isSynchronized)
        {
            return;
        }

        ClientInfo data = (ClientInfo) profile;
        // names
        if (data.names.hasStrings())
        {
            if (data.names != null)
            {
                this.names.copyFrom(data.names);
            }
            else
            {
                this.names.clear();
            }
            this.notifySubscribers(DataKey.ClientName);
        }

        // gender
        if (!data.gender.equals(Gender.None))
        {
            // Gender.None in the update means not supplied and is skipped; otherwise setGender
            // decides whether a change is notified.
            this.setGender(data.gender);
        }

        // title
        if (data.title != null && (this.title == null || !this.title.equals(data.title)))
        {
            // Inline blocks assign and notify directly; subscribers listening on the DataKey
            // passed here are the ones told of a title change.
            this.title = data.title;
            this.notifySubscribers(DataKey.Nationality);
        }

        // salutation
        if (data.salutation != null && (this.salutation == null || !this.salutation.equals(data.salutation)))
        {
            this.salutation = data.salutation;
            this.notifySubscribers(DataKey.Occupation);
        }

        // occupation
        if (data.occupation != null && (this.occupation == null || !this.occupation.equals(data.occupation)))
        {
            this.occupation = data.occupation;
            this.notifySubscribers(DataKey.Remark);
        }

        // idType
        if (!data.idType.equals(IdentityType.None) && (this.idType != data.idType))
        {
            // Only a supplied type other than None that differs by reference from the current one
            // is stored and notified as DocType.
            this.idType = data.idType;
            this.notifySubscribers(DataKey.DocType);
        }

        // documentId
        if (data.documentId != null)
        {
            // Fields with a setter are handed over whenever non-null; the setter, not merge,
            // decides whether the value counts as changed.
            this.setDocumentId(data.documentId);
        }

        // officeAddress1
        if (data.officeAddress1 != null)
        {
            this.setOfficeAddress1(data.officeAddress1);
        }

        // officeAddress2
        if (data.officeAddress2 != null)
        {
            this.setOfficeAddress2(data.officeAddress2);
        }

        // officeAddress3
        if (data.officeAddress3 != null)
        {
            this.setOfficeAddress3(data.officeAddress3);
        }

        // officeAddress4
        if (data.officeAddress4 != null)
        {
            this.setOfficeAddress4(data.officeAddress4);
        }

        // issueDate
        if (!StringUtils.isEmptyDate(data.issueDate))
        {
            // Dates use an empty date rather than null as "not supplied", so emptiness is tested
            // instead.
            this.setIssueDate(data.issueDate);
        }

        // birthDate
        if (!StringUtils.isEmptyDate(data.birthDate))
        {
            this.setBirthDate(data.birthDate);
        }

        // issuePlace
        if (data.issuePlace != null)
        {
            this.setIssuePlace(data.issuePlace);
        }

        // address1
        if (data.address1 != null)
        {
            this.setAddress1(data.address1);
        }

        // address2
        if (data.address2 != null)
        {
            this.setAddress2(data.address2);
        }

        // address3
        if (data.address3 != null)
        {
            this.setAddress3(data.address3);
        }

        // address4
        if (data.address4 != null)
        {
            this.setAddress4(data.address4);
        }

        // mobileNum
        if (data.mobileNum != null)
        {
            this.setMobileNum(data.mobileNum);
        }

        // smsNum
        if (data.smsNum != null)
        {
            this.setSmsNum(data.smsNum);
        }

        // homeNum
        if (data.homeNum != null)
        {
            this.setHomeNum(data.homeNum);
        }

        // faxNum
        if (data.faxNum != null)
        {
            this.setFaxNum(data.faxNum);
        }

        // city
        if (data.city != null && (this.city == null || !this.city.equals(data.city)))
        {
            this.city = data.city;
            this.notifySubscribers(DataKey.OfficeNum);
        }

        // country
        if (data.country != null && (this.country == null || !this.country.equals(data.country)))
        {
            this.country = data.country;
            this.notifySubscribers(DataKey.OfficeFaxNum);
        }

        // email
        if (data.email != null)
        {
            this.setEmail(data.email);
        }

        // province
        if (data.province != null && (this.province == null || !this.province.equals(data.province)))
        {
            this.province = data.province;
            this.notifySubscribers(DataKey.TradePhone1);
        }

        // region
        if (data.region != null && (this.region == null || !this.region.equals(data.region)))
        {
            this.region = data.region;
            this.notifySubscribers(DataKey.TradePhone2);
        }

        // apClientId
        if (data.apClientId != null && (this.apClientId == null || !this.apClientId.equals(data.apClientId)))
        {
            // apClientId exists only on ClientInfo, so it is handled inline here rather than by a
            // ClientProfile setter.
            this.apClientId = data.apClientId;
            this.notifySubscribers(DataKey.APClientID);
        }

        // accountType
        if (!data.accountType.equals(FunctionRight.None) && !data.accountType.equals(this.accountType))
        {
            // A supplied account type other than None replaces the current one when equals says it
            // differs, and AType is notified.
            this.accountType = data.accountType;
            this.notifySubscribers(DataKey.AType);
        }

    }
}
