/*
 * Holds the column definitions of a table row: how many columns there are, how many are locked, a
 * totalCount that TableBase uses when fitting widths, and one CellData per column. The array
 * setters fill cells by position up to columnCount and the argument count, adding a new CellData
 * where a position has none yet, so setColumnCount must come first; with columnCount 0 they change
 * nothing. Arguments beyond columnCount are dropped.
 */
package app.table.list;

import app.field.DataKey;

import java.util.ArrayList;
import java.util.Iterator;

public class TableRow implements Cloneable {

	public ArrayList cells = new ArrayList();
	public int columnCount;
	public int lockCount;
	public int totalCount;

	public TableRow()
	{
		columnCount = 0;
		lockCount = 0;
		totalCount = 0;
		totalCount = 0;
	}

	/**
	 * Unlike clearCells, this also zeros all three counts.
	 */
	public void reset()
	{
		columnCount = 0;
		lockCount = 0;
		totalCount = 0;
		cells.clear();
	}

	public void clearCells()
	{
		if (cells != null) {
			if(cells.size() >0){
				cells.clear();
			}
		}
	}

	/**
	 * Past the end this returns a new empty CellData that is not stored, so edits to it are lost.
	 */
	public CellData getCell(int index)
	{
		return index < cells.size()?(CellData)cells.get(index):new CellData();
	}

	/**
	 * Deep copy: each CellData is cloned, so changing the copy's cells leaves this row untouched.
	 * Because TableRow implements Cloneable, super.clone does not throw here.
	 */
	public Object clone()
	{
		TableRow clonedRow;
		try
		{
			clonedRow = (TableRow)super.clone();
		} catch (CloneNotSupportedException e) {
			clonedRow = this;
		}
		clonedRow.cells = new ArrayList();
		for (Iterator it = cells.iterator(); it.hasNext();) {
			CellData cell = (CellData)it.next();
			clonedRow.cells.add((CellData)cell.clone());
		}
		return clonedRow;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setGravities(int... gravities) {
		for (int i = 0; i < columnCount && i < gravities.length; i++)
			if (i < cells.size())
				((CellData)cells.get(i)).gravity = gravities[i];
			else {
				CellData cell = new CellData();
				cell.gravity = gravities[i];
				cells.add(cell);
			}
	}

	public void setSortKeys(DataKey... sortKeys) {
		for (int i = 0; i < columnCount && i < sortKeys.length; i++) {
			DataKey sortKey = sortKeys[i];
			CellData cell;
			if (i < cells.size())
				cell = (CellData)cells.get(i);
			else {
				cell = new CellData();
				cells.add(cell);
			}
			cell.sortKey = sortKey;
		}
	}

	public void setEnabledFlags(boolean... enabledFlags) {
		for (int i = 0; i < columnCount && i < enabledFlags.length; i++)
			if (i < cells.size())
				((CellData)cells.get(i)).sortable = enabledFlags[i];
			else {
				CellData cell = new CellData();
				cell.sortable = enabledFlags[i];
				cells.add(cell);
			}
	}

	/**
	 * Integer arguments set a text resource id and String arguments the text; null or any other
	 * type leaves the cell unchanged, though a missing cell is still created.
	 */
	public void setContents(Object... contents) {
		for (int i = 0; i < columnCount && i < contents.length; i++) {
			Object content = contents[i];
			CellData cell;
			if (i < cells.size())
				cell = (CellData)cells.get(i);
			else {
				cell = new CellData();
				cells.add(cell);
			}
			if ((content instanceof Integer))
				cell.textResId = ((Integer)content).intValue();
			else if ((content instanceof String))
				cell.text = ((String)content);
		}
	}

	public void setCellTypes(CellType... cellTypes) {
		for (int i = 0; i < columnCount && i < cellTypes.length; i++)
			if (i < cells.size())
				((CellData)cells.get(i)).cellType = cellTypes[i];
			else {
				CellData cell = new CellData();
				cell.cellType = cellTypes[i];
				cells.add(cell);
			}
	}

	/** Marks the columns that take up the width left over once every column has its own. */
	public void setStretch(boolean... stretchFlags) {
		for (int i = 0; i < columnCount && i < stretchFlags.length; i++)
			if (i < cells.size())
				((CellData)cells.get(i)).stretch = stretchFlags[i];
			else {
				CellData cell = new CellData();
				cell.stretch = stretchFlags[i];
				cells.add(cell);
			}
	}

	/** Gives every column the same cell type. */
	public void setCellType(CellType cellType) {
		// Unlike the array setters this is bounded only by columnCount, so it creates cells for
		// every column.
		for (int i = 0; i < columnCount; i++)
			if (i < cells.size())
				((CellData)cells.get(i)).cellType = cellType;
			else {
				CellData cell = new CellData();
				cell.cellType = cellType;
				cells.add(cell);
			}
	}

	public void setWidths(int... widths) {
		for (int i = 0; i < columnCount && i < widths.length; i++)
			if (i < cells.size())
				((CellData)cells.get(i)).weight = widths[i];
			else {
				CellData cell = new CellData();
				cell.weight = widths[i];
				cells.add(cell);
			}
	}

	public void setLockCount(int lockCount) {
		this.lockCount = lockCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
}
