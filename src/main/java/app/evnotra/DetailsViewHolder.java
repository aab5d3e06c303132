/*
 * Holds the details view that EvnoTraDetailsFragment looks up; it is null until that fragment's
 * view is created.
 */
package app.evnotra;

import com.taltelin.mobilecore.workspace.trade.evnotra.EvnoTraDetailsDataView;

public final class DetailsViewHolder {
    public EvnoTraDetailsDataView detailsView = null;

    public DetailsViewHolder(StubHolder host) {
    }
}
