/*
 * Hosts one phone-sized cell pager that fills the layout. onCreate builds the cell only when none
 * is set. onViewCreated places it into its container through a child fragment transaction once the
 * view exists.
 */
package app.cell.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.norsalio.NorsaLioCtrl;
import app.norsalio.NorsaLioHost;
import app.norsalio.LayoutMode;
import app.norsalio.Refreshable;
import app.field.PanelLayout;
import app.ui.LayoutIds;
import app.ui.ViewIds;

/* Controls the phone layout View (full phone pager). */
public class PhoneCellController extends NorsaLioHost implements Refreshable {

    /**
     * Stays null until onCreate creates it.
     */
    public NorsaLioCtrl       phoneCell;

    @Override
    public LayoutMode layoutType() { return LayoutMode.Phone; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(LayoutIds.layout_phone_view_ctrl, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        // With no cell set, the transaction is skipped and the container stays empty.
        if (phoneCell != null) {
            // Put the cell pager into its container
            androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.addToBackStack(null);
            ft.replace(ViewIds.cell_phone, phoneCell);
            ft.commit();
        }
    }

    /**
     * Matches cellAt, where position 0 is the only one that gives a cell.
     */
    @Override
    public int cellCount() { return 1; }

    @Override
    public NorsaLioCtrl cellAt(int cellPos) {
        switch (cellPos) {
            case 0: return phoneCell;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        final int cellPos = 0;
        // Unlike the other hosts, type, position and host are set only on a newly built cell; a
        // cell assigned before onCreate keeps its own values.
        if (phoneCell == null) {
            phoneCell = new NorsaLioCtrl();
            phoneCell.cellType = PanelLayout.Phone;
            phoneCell.cellPos = cellPos;
            phoneCell.layoutHost = this;
        }
    }
}
