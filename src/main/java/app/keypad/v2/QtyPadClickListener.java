/*
 * Click listener for the quantity pad's confirm and cancel buttons. It picks the branch by view
 * id, parses one of the pad's texts to a long, and hands the result to the pad's listener if one
 * is set; other ids are ignored.
 */
package app.keypad.v2;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.QtyPadView;

import app.compat.StringUtils;
import app.ui.ViewIds;

public class QtyPadClickListener implements View.OnClickListener {
	public final QtyPadView pad;

	public QtyPadClickListener(QtyPadView pad) {
		this.pad = pad;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.btn_Confirm) {
			if (this.pad.listener != null)
				this.pad.listener.onConfirm(StringUtils.parseLong(this.pad.priceText));
		} else if (id == ViewIds.btn_Cancel) {
			if (this.pad.listener != null)
				this.pad.listener.onCancel(StringUtils.parseLong(this.pad.quantityText));
		}
	}
}
