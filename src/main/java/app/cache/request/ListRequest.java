package app.cache.request;

import java.util.ArrayList;

/**
 * Request that carries an untyped options list, empty after construction.
 */
public class ListRequest extends BaseRequest {
    public ArrayList options;

    public ListRequest() {
        super(null);
        this.options = new ArrayList();
    }

    public ListRequest(String str) {
        super(str);
        this.options = new ArrayList();
    }
}
