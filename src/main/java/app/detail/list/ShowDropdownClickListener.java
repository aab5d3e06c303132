/*
 * Opens the day-picker dialog, filled with the owner's day labels and with the current day
 * selected. Nothing happens until both the day container and the dialog exist.
 */
package app.detail.list;

import android.view.View;

public class ShowDropdownClickListener implements View.OnClickListener {
	public final TLogFragment owner;

	@Override
	public void onClick(View view) {
		if (owner.views.selectDayContainer == null || owner.chartDialog == null)
			return;

		final int listRowHeight = 35;
		final int dialogWidth = 150;
		// The height grows by 35 per label, with a floor of 120, plus 10. For example, 2 labels
		// give max(120, 70) + 10 = 130, and 5 labels give 175 + 10 = 185.
		final int dialogHeight = Math.max(120, owner.dayLabels.size()
				* listRowHeight) + 10;

		// Items and selection are set before show(), so the list opens on the current day.
		owner.chartBar.setItems(owner.dayLabels);
		owner.chartBar.setSelectedItem(owner.dayIndex);
		owner.chartDialog.setSize(dialogWidth, dialogHeight);
		owner.chartDialog.show();
	}

	public ShowDropdownClickListener(TLogFragment owner) {
		this.owner = owner;
	}
}
