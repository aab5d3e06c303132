/*
 * Holds one data view reference, null until something assigns it.
 */
package app.caldalio.ui;

import com.taltelin.mobilecore.workspace.trade.caldalio.CaldaLioDetailsDataView;

public final class DetailViewHolder {
    public CaldaLioDetailsDataView dataView = null;
}
