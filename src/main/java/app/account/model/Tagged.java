package app.account.model;

import app.base.SubscriptionRegistry;
import app.common.localization.LocalizedStrings;

/**
 * 帶名稱和附加資訊的對象 <br>
 */
public class Tagged extends SubscriptionRegistry {

    // region Fields and Constructors

    /**
     * 名稱，預設為 {@code null}，比較時不分大小寫 <br>
     */
    public String name = null;

    /**
     * 對象的附加資訊，預設不是 {@code null} <br>
     */
    public LocalizedStrings extras = new LocalizedStrings();

    /**
     * 建立新的標籤化對象 <br>
     */
    public Tagged() {
    }

    // endregion

    // region Methods

    @Override
    public Object clone() {
        Tagged r = (Tagged) super.clone();
        // Extras are cloned separately so the copy and the original do not share one
        // LocalizedStrings.
        r.extras = (LocalizedStrings) extras.clone();
        return r;
    }

    @Override
    public boolean equals(Object obj) {
        // Names are compared ignoring case; two Tagged objects whose names are both null
        // are equal.
        return obj instanceof Tagged && (name == null ? ((Tagged) obj).name == null
                : name.equalsIgnoreCase(((Tagged) obj).name));
    }

    // endregion

}
