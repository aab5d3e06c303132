/*
 * Request tagged with a news category, None by default, and a flag that starts cleared.
 */
package app.cache.request;

import app.field.NewsCategory;

public class FlaggedRequest extends RequestBase {
    public NewsCategory category;
    public boolean flagged;

    public FlaggedRequest() {
        this.category = NewsCategory.None;
        this.flagged = false;
    }
}
