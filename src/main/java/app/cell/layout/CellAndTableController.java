/*
 * Hosts three cell pagers in one screen: two quarter cells on top and a table cell below. onCreate
 * builds or reuses the cells and gives each its type, its position and this host. onCreateView
 * inflates the combined layout, and onActivityCreated then places each cell into its container
 * through one child fragment transaction. The Fragment lifecycle runs onCreate first, so the cells
 * exist before the transaction uses them.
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

/* Controls the combined layout View (cell + table). */
public class CellAndTableController extends NorsaLioHost {

    /**
     * Cells are created in onCreate when still null, so these stay null until onCreate has run.
     */
    public NorsaLioCtrl topLeftCell;
    public NorsaLioCtrl topRightCell;
    public NorsaLioCtrl bottomCell;

    @Override
    public LayoutMode layoutType() {
        return LayoutMode.CellAndTable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(LayoutIds.layout_cell_and_table_view_ctrl, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        // Put the cell pagers into their containers
        androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Records the transaction on the child back stack, so popping that stack undoes all three
        // replacements together.
        ft.addToBackStack(null);
        ft.replace(ViewIds.cellTopLeft, topLeftCell);
        ft.replace(ViewIds.cellTopRight, topRightCell);
        ft.replace(ViewIds.cellBottom, bottomCell);
        ft.commit();
    }

    /**
     * Must stay in step with cellAt, where positions 0 to 2 are the only ones that return a cell.
     */
    @Override
    public int cellCount() {
        return 3;
    }

    /**
     * Positions follow the cellPos values set in onCreate; any other position gives null.
     */
    @Override
    public NorsaLioCtrl cellAt(int cellPos) {
        switch (cellPos) {
            case 0:
                return topLeftCell;
            case 1:
                return topRightCell;
            case 2:
                return bottomCell;
        }
        return null;
    }

    /**
     * A cell assigned from outside before this runs is kept, but its type, position and host are
     * overwritten here every time.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        final int cellPos1 = 0;
        if (topLeftCell == null) {
            topLeftCell = new NorsaLioCtrl();
        }
        topLeftCell.cellType = PanelLayout.Quarter;
        topLeftCell.cellPos = cellPos1;
        topLeftCell.layoutHost = this;

        final int cellPos2 = 1;
        if (topRightCell == null) {
            topRightCell = new NorsaLioCtrl();
        }
        topRightCell.cellType = PanelLayout.Quarter;
        topRightCell.cellPos = cellPos2;
        topRightCell.layoutHost = this;

        final int cellPos3 = 2;
        if (bottomCell == null) {
            bottomCell = new NorsaLioCtrl();
        }
        // Only the bottom cell gets the Table type; both top cells are Quarter.
        bottomCell.cellType = PanelLayout.Table;
        bottomCell.cellPos = cellPos3;
        bottomCell.layoutHost = this;
    }
}
