package app.infobar;

import android.content.Context;
import android.view.View;

import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.dropdown.select.UpdateMarginsTask;
import app.format.StockHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * The dual-list selection panel for the controller.
 *
 */
public class ControllerListPanel extends SelectLayout {
	/**
	 * Must be an InfobarFragment when set, because the button handlers cast it without checking.
	 */
	public ControllerCallback callback;
    public final ArrayList leftItems;
    public final ArrayList rightItems;
	public int leftSelected;
	public int rightSelected;

	/**
	 * Creates a <code>ControllerListPanel</code> instance.
	 *
	 * @param context the runtime context
	 */
	public ControllerListPanel(Context context) {
		super(context);

		callback = null;
		leftItems = new ArrayList();
		rightItems = new ArrayList();
		leftSelected = 0;
		rightSelected = 0;
		this.setMode(SelectMode.Double);
	}

	@Override
	public void onCancelClick(View view) {
		ControllerCallback listener = callback;
		if (listener != null) {
			((InfobarFragment)listener).dismissPopover();
		}
	}

	/**
	 * Confirm passes both the left and right indices to the fragment and then closes the popover.
	 */
	@Override
	public void onConfirmClick(View view) {
		ControllerCallback listener = callback;
		if (listener != null) {
			int leftIndex = leftSelected;
			int rightIndex = rightSelected;
			((InfobarFragment)listener).setSelectedIndices(leftIndex, rightIndex);
			((InfobarFragment)listener).dismissPopover();
		}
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

		// An empty right list switches the panel to single-list mode.
		setMode((rightItems.size() == 0) ? SelectMode.Single : SelectMode.Double);
		// Margins are updated on the UI thread at most once, the first time the panel is still
		// shown.
		if (!hidden) {
			hidden = true;
			StockHelper.runOnUiThread(new UpdateMarginsTask(this), activity);
		}
		refreshAdapters();
	}

	/**
	 * Obtains the text for the specified item index on the left list.
	 *
	 * @param index the 0-based item index
	 * @return the associated text string, or an empty string if unavailable
	 */
	@Override
	public String getLeftItemText(int index) {
		return (index == Integer.MIN_VALUE) ?
			"" : getItemText(index, leftItems);
	}

	/**
	 * Checks if the specified item should be enabled on the left list.
	 *
	 * @param index the 0-based item index
	 * @return <code>true</code> to enable the item; 	<code>false</code> to disable
	 */
	@Override
	public boolean isLeftItemEnabled(int index) {
		// Only the currently selected row reports as enabled.
		return (index == Integer.MIN_VALUE) ? false :
				(index == leftSelected);
	}

    /**
     * Obtains the count of items in the left list.
     *
     * @return the count of items
     */
	@Override
	public int getLeftSize() { return leftItems.size(); }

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
		// Out-of-range and repeated selections are ignored, so the index stays inside the list
		// that was current when it was set.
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
				getItemText(index, rightItems);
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
				(index == rightSelected);
	}

    /**
     * Obtains the count of items in the right list.
     *
     * @return the count of items
     */
	@Override
	public int getRightSize() {
        return rightItems.size();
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
