package app.model.detail;

import app.compat.StringUtils;
import app.field.Country;

/**
 * 摘要標籤的基本資料 <br>
 */
public class Detail {

    // region Fields and Constructors

    /**
     * 分類標籤，建立後不會是 {@code null} <br>
     */
    public String label = null;

    /**
     * 地區，預設為 {@code Country.HK} <br>
     */
    public Country region = Country.HK;

    /**
     * 表示當前資源是否啟用 <br>
     */
    public boolean active = false;

    /**
     * 詳細說明，預設為 {@code null} <br>
     */
    public String description = null;

    /**
     * 建立一個新的摘要標籤 <br>
     * @param _label 標籤，如果是 {@code null} 或是空字符則會設為 {@code ""} <br>
     */
    public Detail(String _label) {
        // Null and empty collapse to "", so callers can never tell the two apart afterwards.
        label = (StringUtils.isNullOrEmpty(_label)) ? "" : _label;
    }

    // endregion

}
