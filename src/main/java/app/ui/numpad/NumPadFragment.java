package app.ui.numpad;

import android.view.ViewGroup;

import app.base.ItemCallback;
import app.base.ItemObserver;
import app.cache.request.RequestBase;
import app.field.PageId;
import app.numpad.MenuItemSelectedListener;
import app.ui.bottombar.ControllerListener;
import app.ui.bottombar.WorkspaceCallbacks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Every method here throws a NullPointerException, so any call from the workspace or item
 * callbacks fails at once.
 */
public class NumPadFragment extends FragmentActivity implements MenuItemSelectedListener, ControllerListener, WorkspaceCallbacks, ItemCallback {
    public NumPadHolder numPadHolder;
    public Fragment fragmentManager;

    public final void initViews() {
        // throw null raises a NullPointerException for the caller.
        throw null;
    }

    public void addItemObserver(ItemObserver observer) {
        throw null;
    }

    public void removeItemObserver(ItemObserver observer) {
        throw null;
    }

    //region WorkspaceCallbacks
    @Override
    public void setupContainer(ViewGroup workspace, boolean isReplacing) {
        throw null;
    }
    //endregion

    //region ItemCallback
    @Override
    public PageId getItem() {
        throw null;
    }

    @Override
    public final void bindItem(PageId item, RequestBase requestBase) {
        throw null;
    }
    //endregion
}
