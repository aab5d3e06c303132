package app.cell.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.k.a.g0;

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
     * Stays null until n1 creates it.
     */
    public NorsaLioCtrl       phoneCell;

    @Override
    public LayoutMode layoutType() { return LayoutMode.Phone; }

    @Override
    public View o1(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(LayoutIds.layout_phone_view_ctrl, container, false);
    }

    /**
     * Placement happens here, once the view exists. It is skipped while the pager is still null.
     */
    @Override
    public void z1(View view, Bundle savedState) {
        if (phoneCell != null) {
            // Put the cell pager into its container
            b.k.a.a_2 ft = new b.k.a.a_2((g0) P0());
            ft.c(null);
            ft.s(ViewIds.cell_phone, phoneCell);
            ft.f();
        }
    }

    /**
     * Only position 0 is valid; cellAt gives null for anything else.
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

    /**
     * Unlike the other layouts, type, position and host are set only when the pager is first
     * created. A reused pager keeps its earlier values.
     */
    @Override
    public void n1(Bundle savedState) {
        super.n1(savedState);
        final int cellPos = 0;
        if (phoneCell == null) {
            phoneCell = new NorsaLioCtrl();
            phoneCell.cellType = PanelLayout.Phone;
            phoneCell.cellPos = cellPos;
            phoneCell.layoutHost = this;
        }
    }
}
