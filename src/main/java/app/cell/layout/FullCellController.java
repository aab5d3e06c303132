/*
 * Hosts a single full-size cell pager that fills the whole layout. onCreate builds or reuses the
 * cell and marks it Full at position 0 with this host. onActivityCreated later places it into its
 * container in a child fragment transaction.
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

/* Controls the full layout View (one full cell pager). */
public class FullCellController extends NorsaLioHost implements Refreshable {

    /**
     * Stays null until onCreate creates it.
     */
    public NorsaLioCtrl fullCell;

    @Override
    public LayoutMode layoutType() { return LayoutMode.Full; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(LayoutIds.layout_full_view_ctrl, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        // Put the cell pager into its container
        androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Adding to the child back stack means popping it takes the cell out of its container
        // again.
        ft.addToBackStack(null);
        ft.replace(ViewIds.cell_full, fullCell);
        ft.commit();
    }

    @Override
    public int cellCount() { return 1; }

    /**
     * Only position 0 maps to the cell, and cellCount() returning 1 tells callers not to ask for
     * others; any other value gives null.
     */
    @Override
    public NorsaLioCtrl cellAt(int cellPos) {
        switch (cellPos) {
            case 0: return fullCell;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        final int cellPos = 0;
        if (fullCell == null) {
            fullCell = new NorsaLioCtrl();
        }
        fullCell.cellType = PanelLayout.Full;
        fullCell.cellPos = cellPos;
        fullCell.layoutHost = this;
    }
}
