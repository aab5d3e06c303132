package app.cell.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.k.a.g0;

import app.norsalio.NorsaLioCtrl;
import app.norsalio.NorsaLioHost;
import app.norsalio.LayoutMode;
import app.field.PanelLayout;
import app.ui.LayoutIds;
import app.ui.ViewIds;

/* Controls the combined layout View (cell + cell). */
public class LeftRightCellController extends NorsaLioHost {

    /**
     * These stay null until n1 creates them.
     */
    public NorsaLioCtrl leftCell;
    public NorsaLioCtrl rightCell;

    @Override
    public LayoutMode layoutType() { return LayoutMode.LeftRight; }

    @Override
    public View o1(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(LayoutIds.layout_left_right_view_ctrl, container, false);
    }

    /**
     * Left and right pagers go into their matching slots and are committed together.
     */
    @Override
    public void k1(Bundle savedState) {
        super.k1(savedState);

        // Put the cell pagers into their containers
        b.k.a.a_2 ft = new b.k.a.a_2((g0) P0());
        ft.c(null);
        ft.s(ViewIds.cellLeft, leftCell);
        ft.s(ViewIds.cellRight, rightCell);
        ft.f();
    }

    /**
     * Two cells, at positions 0 and 1.
     */
    @Override
    public int cellCount() {
        return 2;
    }

    /**
     * Unlike the other layouts, this never gives null for an unknown position. Callers asking for
     * a position out of range get the left cell.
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
     * Both cells are halves. Existing pagers are reused and reconfigured on every call.
     */
    @Override
    public void n1(Bundle savedState) {
        super.n1(savedState);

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
