/*
 * Request with display text fields, an amount and the bank details of a cash transfer. The text
 * fields start empty and the amount starts as NaN.
 */
package app.cache.request;

public class TextRequest extends BaseRequest {
    public String content;
    /**
     * placeholder, hint and label hide BaseRequest's fields of the same names. These start as ""
     * while the inherited ones stay null.
     */
    public String placeholder;
    public String hint;
    public String label;
    public Double amount;
    public String format;
    public String unit;

    public TextRequest() {
        super(null);
        this.content = "";
        this.placeholder = "";
        this.hint = "";
        this.label = "";
        this.amount = Double.NaN;
        this.format = "";
        this.unit = "";
    }

    public TextRequest(String str) {
        super(str);
        this.content = "";
        this.placeholder = "";
        this.hint = "";
        this.label = "";
        this.amount = Double.NaN;
        this.format = "";
        this.unit = "";
    }

    /** Bank details of a cash-transfer request, kept so the reply can be matched to its target. */
    public String bankId;
    public String bankName;
    public String accountName;
    public String accountNo;
}
