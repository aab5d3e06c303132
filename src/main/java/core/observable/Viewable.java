package core.observable;

import android.view.View;

/**
 * Something backed by an Android view.
 */
public interface Viewable {
    View getView();
}
