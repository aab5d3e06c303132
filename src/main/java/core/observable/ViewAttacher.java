package core.observable;

import android.view.View;
import android.view.ViewGroup;

/**
 * Attaches, detaches and adds views, and can be cleared.
 */
public interface ViewAttacher extends ViewContainer, Clearable {
    void attachView(View view);

    void detachView(View view);

    void addView(View view, ViewGroup.LayoutParams layoutParams);
}
