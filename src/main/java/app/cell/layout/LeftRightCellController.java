/*
 * Hosts two half-size cell pagers side by side. onCreate builds any missing cell and marks the
 * left one position 0 and the right one position 1, both Half and hosted here. onActivityCreated
 * then places them in their left and right containers through one child fragment transaction,
 * after onCreate has run in the Fragment lifecycle.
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
import app.field.PanelLayout;
import app.ui.LayoutIds;
import app.ui.ViewIds;

/* Controls the combined layout View (cell + cell). */
public class LeftRightCellController extends NorsaLioHost {

    /**
     * These stay null until onCreate creates them.
     */
    public NorsaLioCtrl leftCell;
    public NorsaLioCtrl rightCell;

    @Override
    public LayoutMode layoutType() { return LayoutMode.LeftRight; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(LayoutIds.layout_left_right_view_ctrl, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        // Put the cell pagers into their containers
        androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        ft.replace(ViewIds.cellLeft, leftCell);
        ft.replace(ViewIds.cellRight, rightCell);
        ft.commit();
    }

    @Override
    public int cellCount() {
        return 2;
    }

    /**
     * Returns a non-null cell whenever leftCell is set. Asking for 1 gives the right cell, while
     * -1, 0 or 7 all give the left one.
     */
    @Override
    public NorsaLioCtrl cellAt(int cellPos) {
        switch (cellPos) {
            case 1: return rightCell;
        }
        // Every other position falls back to the left cell
        return leftCell;
    }

    /**
     * A cell set before this runs is reused, yet its type, position and host are reset each time.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        final int cellPos0 = 0;
        if (leftCell == null) {
            leftCell = new NorsaLioCtrl();
        }
        leftCell.cellType = PanelLayout.Half;
        leftCell.cellPos = cellPos0;
        leftCell.layoutHost = this;

        final int cellPos1 = 1;
        if (rightCell == null) {
            rightCell = new NorsaLioCtrl();
        }
        rightCell.cellType = PanelLayout.Half;
        rightCell.cellPos = cellPos1;
        rightCell.layoutHost = this;
    }
}
