/*
 * Request with a label, a numeric id and a tooltip. The label and tooltip fields hide
 * BaseRequest's fields and start as "", while the inherited ones stay null.
 */
package app.cache.request;

public class LabelRequest extends BaseRequest {
    public String label;
    public long id;
    public String tooltip;

    public LabelRequest() {
        super(null);
        this.label = "";
        this.id = Long.MIN_VALUE;
        this.tooltip = "";
    }

    public LabelRequest(String str) {
        super(str);
        this.label = "";
        this.id = Long.MIN_VALUE;
        this.tooltip = "";
    }
}
