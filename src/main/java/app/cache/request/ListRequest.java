package app.cache.request;

import java.util.ArrayList;

/**
 * Request that carries a list of detail requests, empty after construction.
 */
public class ListRequest extends BaseRequest {
    public ArrayList<DetailRequest> options;

    public ListRequest() {
        super(null);
        this.options = new ArrayList();
    }

    public ListRequest(String str) {
        super(str);
        this.options = new ArrayList();
    }
}
