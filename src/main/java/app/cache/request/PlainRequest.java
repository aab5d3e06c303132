/*
 * Request with a body and a note, both empty strings after construction.
 */
package app.cache.request;

public class PlainRequest extends BaseRequest {
    public String body;
    public String note;

    public PlainRequest() {
        super(null);
        this.body = "";
        this.note = "";
    }
}
