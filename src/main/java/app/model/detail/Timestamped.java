package app.model.detail;

import app.compat.StringUtils;

import java.util.Date;

/**
 * 帶數量和時間的摘要標籤 <br>
 */
public class Timestamped extends Detail {

    // region Fields and Constructors

    /**
     * 數量，預設為 {@code 0} <br>
     */
    public int count = 0;

    /**
     * 建立時間，預設為 {@code StringUtils.emptyDate()} <br>
     */
    public Date created = StringUtils.emptyDate();

    /**
     * 更改時間，預設為 {@code StringUtils.emptyDate()} <br>
     */
    public Date modified = StringUtils.emptyDate();

    /**
     * 預設為 {@code ""} <br>
     */
    public String owner = "";

    // Query fields that RequestBuilder sends.
    public Date beginDate = null;
    public Date endDate = null;
    public int server = 0;
    public String clientId = null;
    public String stockCode = null;

    /**
     * 建立一個新的摘要標籤 <br>
     */
    public Timestamped() {
        // Label is always "" here because this class has no labelled constructor.
        super(null);
    }

    // endregion

}
