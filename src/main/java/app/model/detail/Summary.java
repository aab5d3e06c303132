package app.model.detail;

/**
 * 帶說明的摘要標籤 <br>
 */
public final class Summary extends Detail {

    // region Fields and Constructors

    /**
     * 說明，預設為 {@code ""} <br>
     */
    public String note = "";

    /**
     * 建立一個新的摘要標籤 <br>
     */
    public Summary() {
        // A null label becomes "" in Detail, so label is never null after construction.
        super(null);
    }

    /**
     * 建立一個新的摘要標籤 <br>
     * @param _label 標籤，如果是 {@code null} 或是空字符則會設為 {@code ""} <br>
     */
    public Summary(String _label) {
        super(_label);
    }

    // endregion

}
