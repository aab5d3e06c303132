package app.infobar;

import android.content.Context;
import android.view.View;

import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.dropdown.select.UpdateMarginsTask;
import app.format.StockHelper;

import com.taltelin.mobilecore.RootActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * The dual-list selection panel whose confirmation is reported to the root activity.
 *
 */
public class DualListPanel extends SelectLayout {
	/**
	 * Must be a RootActivity when set, because both button handlers cast it without checking.
	 */
	public RootCallback callback;
    public final ArrayList leftItems;
    public final ArrayList rightItems;
	public int leftSelected;
	public int rightSelected;

	/**
	 * Creates a <code>DualListPanel</code> instance.
	 *
	 * @param context the runtime context
	 */
	public DualListPanel(Context context) {
		super(context);

		callback = null;
		leftItems = new ArrayList();
		rightItems = new ArrayList();
		leftSelected = 0;
		rightSelected = 0;
		// Starts in two-list mode; setItems switches to single mode when no right list is
		// supplied.
		this.setMode(SelectMode.Double);
	}

	/**
	 * Cancel only closes the popover and leaves the current selections as they are.
	 */
	@Override
	public void onCancelClick(View view) {
		RootCallback listener = callback;
		if (listener != null) {
			((RootActivity)listener).dismissCommonPopover();
		}
	}

	/**
	 * Confirm reports just the left index; the right selection is never passed on.
	 */
	@Override
	public void onConfirmClick(View view) {
		RootCallback listener = callback;
		if (listener != null) {
			int index = leftSelected;
			((RootActivity)listener).selectAccount(index);
			((RootActivity)listener).dismissCommonPopover();
		}
	}

	/**
	 * Marks the selected item of each list (the left one is what confirm reports).
	 */
	public void select(int left, int right) {
		leftSelected = left;
		rightSelected = right;
		this.refreshAdapters();
	}

    /**
     * Sets the source of this dual-list panel.
     *
     * @param payload the map with index keys that contain each list
     */
	public void setItems(HashMap payload) {
		// Accepts at most two entries, and a larger map changes nothing. An empty map still clears
		// both lists.
		if ((payload == null) || (payload.size() > 2))
			return;

		// Iterates a copy so the caller's map can change without breaking the loop.
		HashMap itemMap = new HashMap(payload);
		synchronized (this) {
			leftItems.clear();
			rightItems.clear();
			// Key 1 fills the left list and key 2 the right; other keys are ignored. A null list
			// under a used key throws inside addAll.
			for (Integer key : (Set<Integer>) itemMap.keySet()) {
				ArrayList source = (ArrayList)itemMap.get(Integer.valueOf(key));
				ArrayList destination = null;
				switch (key) {
				case 1:
					destination = leftItems;
					break;
				case 2:
					destination = rightItems;
					break;
				default:
					break;
				}
				if (destination != null)
					destination.addAll(source);
			}
		}

		// An empty right list hides the second column, for example a map holding only key 1.
		setMode((rightItems.size() == 0) ? SelectMode.Single : SelectMode.Double);
		// Margins are updated on the UI thread at most once, the first time the panel is still
		// shown.
		if (!this.hidden) {
			this.hidden = true;
			StockHelper.runOnUiThread(new UpdateMarginsTask(this), this.activity);
		}
		this.refreshAdapters();
	}

	/**
	 * Obtains the text for the specified item index on the left list.
	 *
	 * @param index the 0-based item index
	 * @return the associated text string, or an empty string if unavailable
	 */
	@Override
	public String getLeftItemText(int index) {
		// MIN_VALUE serves as a "no item" index and yields empty text.
		return (index == Integer.MIN_VALUE) ?
			"" : getItemText(index, this.leftItems);
	}

	/**
	 * Checks if the specified item should be enabled on the left list.
	 *
	 * @param index the 0-based item index
	 * @return <code>true</code> to enable the item; 	<code>false</code> to disable
	 */
	@Override
	public boolean isLeftItemEnabled(int index) {
		// Only the currently selected row reports as enabled, which marks the choice.
		return (index == Integer.MIN_VALUE) ? false :
				(index == this.leftSelected);
	}

    /**
     * Obtains the count of items in the left list.
     *
     * @return the count of items
     */
	@Override
	public int getLeftSize() { return this.leftItems.size(); }

    /**
     * Obtains the ratio of the left list against the whole width.
     *
     * @return the ratio of the left list against the whole width; 
     * 		   or 0.5f for an equal distribution
     */
	@Override
	public float getLeftWidthRatio() {
		return 0.5f;
	}

	/**
	 * Invoked when an item on the left list has been selected.
	 *
	 * @param index the 0-based item index
	 */
	@Override
	public void onLeftItemSelected(int index) {
		// Out-of-range and repeated selections are ignored, so leftSelected stays a valid index
		// into the list that was current when it was set.
		if ((index < 0) || (index >= leftItems.size()) || (index == leftSelected))
			return;
		leftSelected = index;
	}

	/**
	 * Obtains the text for the specified item index on the right list.
	 *
	 * @param index the 0-based item index
	 * @return the associated text string, or an empty string if unavailable
	 */
	@Override
	public String getRightItemText(int index) {
		return (index == Integer.MIN_VALUE) ? "" :
				getItemText(index, this.rightItems);
	}

	/**
	 * Checks if the specified item should be enabled on the right list.
	 *
	 * @param index the 0-based item index
	 * @return <code>true</code> to enable the item; 	<code>false</code> to disable
	 */
	@Override
	public boolean isRightItemEnabled(int index) {
		return (index == Integer.MIN_VALUE) ? false :
				(index == this.rightSelected);
	}

    /**
     * Obtains the count of items in the right list.
     *
     * @return the count of items
     */
	@Override
	public int getRightSize() {
        return this.rightItems.size();
	}    

    /**
     * Invoked when an item on the right list has been selected.
     *
     * @param index the 0-based item index
     */
	@Override
	public void onRightItemSelected(int index) {
		if ((index < 0) || (index >= rightItems.size()) || (index == rightSelected))
			return;
		rightSelected = index;
	}

    /**
     * Integer entries are read as string resource ids and String entries are shown as they are;
     * any other type, or an index out of range, gives "".
     */
    public final String getItemText(int index, ArrayList source) {
    	Object payload = null;
    	String text = "";
		if ((index != Integer.MIN_VALUE) && (source != null) && (index >= 0) && (index < source.size())) {
			payload = source.get(index);
			if (payload instanceof Integer)
				text = StockHelper.getResString((Integer)payload);
			else if (payload instanceof String)
				text = (String)payload;
		}

		return text;
    }
}
