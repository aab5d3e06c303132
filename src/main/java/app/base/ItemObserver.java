package app.base;

import app.field.PageId;

/**
 * Told by the screen each time it binds a new page.
 */
public interface ItemObserver {
    void onItemBound(PageId item);
}
