/*
 * Request naming an index; the index stays Integer.MIN_VALUE, meaning unset, until assigned.
 */
package app.cache.request;

public class IndexedRequest extends RequestBase {
    public String indexName;
    public int index;

    public IndexedRequest() {
        this.indexName = null;
        this.index = Integer.MIN_VALUE;
    }
}
