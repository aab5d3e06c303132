package app.ui.numpad;

import android.view.ViewGroup;
import android.view.ViewParent;

import app.base.BaseFragment;
import app.base.ItemCallback;
import app.base.ItemObserver;
import app.cache.request.RequestBase;
import app.field.PageId;
import app.numpad.MenuItemSelectedListener;
import app.ui.bottombar.ControllerListener;
import app.ui.bottombar.WorkspaceCallbacks;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * The screen that holds the shared number pad: it shows the pad in the container a panel asks
 * for, binds the current page and keeps the list of panels on screen. The callbacks of its
 * interfaces are the subclass's.
 */
public abstract class NumPadFragment extends FragmentActivity implements MenuItemSelectedListener, ControllerListener, WorkspaceCallbacks, ItemCallback {
    public NumPadHolder numPadHolder = new NumPadHolder();
    public Fragment fragmentManager;
    /** The container the pad is shown in; null while the pad is closed. */
    public ViewGroup boundView;
    public PageId currentItem = PageId.None;
    public RequestBase currentRequest;
    public final ArrayList<ItemObserver> itemObservers = new ArrayList<ItemObserver>();
    /** The panels on screen, in the order they were shown. */
    public final ArrayList<BaseFragment> shownItems = new ArrayList<BaseFragment>();

    public final void initViews() {
        if (numPadHolder.numPad == null) {
            numPadHolder.numPad = new TCUCNumPadView(this, null);
        }
    }

    public void addItemObserver(ItemObserver observer) {
        if (observer != null && !itemObservers.contains(observer)) {
            itemObservers.add(observer);
        }
    }

    public void removeItemObserver(ItemObserver observer) {
        itemObservers.remove(observer);
    }

    public void onItemAdded(BaseFragment item) {
        if (item != null && !shownItems.contains(item)) {
            shownItems.add(item);
        }
    }

    public void onItemRemoved(BaseFragment item) {
        shownItems.remove(item);
    }

    /**
     * Shows the pad in container (emptied first when isReplacing); a null container closes the
     * pad.
     */
    public void setupContainer(ViewGroup container, boolean isReplacing) {
        TCUCNumPadView pad = numPadHolder.numPad;
        if (pad != null) {
            ViewParent parent = pad.getParent();
            if (parent instanceof ViewGroup && parent != container) {
                ((ViewGroup) parent).removeView(pad);
            }
        }
        boundView = container;
        if (container == null) {
            return;
        }
        if (isReplacing) {
            container.removeAllViews();
        }
        if (pad != null && pad.getParent() == null) {
            container.addView(pad);
        }
    }

    public void unbind() {
        setupContainer(null, false);
    }

    public PageId getItem() {
        return currentItem;
    }

    /** Shows the page as if it was chosen from the menu and tells the observers. */
    public final void bindItem(PageId item, RequestBase requestBase) {
        currentItem = item != null ? item : PageId.None;
        currentRequest = requestBase;
        onItemSelected(null, currentItem);
        for (ItemObserver observer : new ArrayList<ItemObserver>(itemObservers)) {
            observer.onItemBound(currentItem);
        }
    }

    /** The activity's one number pad, made on first use. */
    public TCUCNumPadView obtainNumPad() {
        initViews();
        return numPadHolder.numPad;
    }
}
