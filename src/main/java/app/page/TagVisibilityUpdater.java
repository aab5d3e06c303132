/*
 * Runnable that sets the tag text and the visibility of the owner's udrlyStockButton together,
 * skipping both while the button is null. Visibility is an Android View visibility constant.
 */
package app.page;

public class TagVisibilityUpdater implements Runnable {
    public final QuoteHKFragment owner;
    public final String tagText;
    public final int visibility;

    public TagVisibilityUpdater(QuoteHKFragment owner, String tagText, int visibility) {
        this.owner = owner;
        this.tagText = tagText;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        if (owner.views.udrlyStockButton != null) {
            owner.views.udrlyStockButton.setTag(tagText);
            owner.views.udrlyStockButton.setVisibility(visibility);
        }
    }
}
