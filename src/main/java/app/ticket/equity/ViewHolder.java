/*
 * Holds the confirmation screen's views, filled by OrderConfirmFragment.onCreateView through
 * findViewById; each field stays null until then, or when the layout has no matching id.
 */
package app.ticket.equity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public final class ViewHolder {
	public TextView titleLabel;
	public ImageView titleImage;
	public RelativeLayout titleView;
	public CustImageButton backButton;

	public TextView orderNameLabel;
	public TextView nameLabel;
	public TextView symbolLabel;
	public TextView exchangeLabel;
	public TCTableBaseView tableView;

	public Button confirmButton;
}
