/*
 * Ordered list of header cells naming a data pool's columns; a column's position is its index in
 * the list. Names are looked up ignoring case by scanning from the start, so with duplicate names
 * the first one wins. A cell appended by name gets the current list size as its index. The
 * two-argument form stores the caller's index on the cell but still appends the cell at the end of
 * the list.
 */
package org.tn.qa.automation.ddt.data;

import java.util.ArrayList;

import org.tn.qa.automation.ddt.IResultSetMetaData;
import org.tn.qa.automation.ddt.datapool.IDataPool;

public class MetaData implements IResultSetMetaData {
	private IDataPool moParentDataPool;
	private ArrayList<MetaCell> moMetaData;
	public static final int DEFAULT_META_CELL = 0;

	public MetaData(IDataPool poParentDataPool) {
		moParentDataPool = poParentDataPool;
		moMetaData = new ArrayList<MetaCell>();
	}

	public IDataPool getParentDataPool() {
		return moParentDataPool;
	}

	/**
	 * Leaves the parent pool null.
	 */
	public MetaData(ArrayList<MetaCell> poMetaData) {
		moMetaData = poMetaData;
	}

	@Override
	public int getColumnCount() {
		return moMetaData.size();
	}

	@Override
	public String getColumnName(int piIndex) {
		// Only the upper bound is checked: an index at or beyond the count gives null, while a
		// negative index throws from the list.
		if (piIndex < getColumnCount())
			return moMetaData.get(piIndex).getStringValue();
		return null;
	}

	public int getColumnIndex(String columnName) {
		for (MetaCell oCellData : moMetaData) {
			if (oCellData.getStringValue().equalsIgnoreCase(columnName)) {
				return moMetaData.indexOf(oCellData);
			}
		}
		// A null or unknown name gives -1.
		return -1;
	}

	public MetaCell getColumnCellByIndex(int piIndex) {
		return moMetaData.get(piIndex);
	}

	public MetaCell getColumnCellByName(String psColumnName) {
		int iIndex = getColumnIndex(psColumnName);
		if (iIndex != -1) {
			return getColumnCellByIndex(iIndex);
		}
		return null;
	}

	/**
	 * With three cells present, the new cell gets index 3.
	 */
	public boolean addMetaCell(String psColumnName) {
		MetaCell oMetaCell = new MetaCell(this, moMetaData.size(),
				psColumnName);
		return moMetaData.add(oMetaCell);
	}

	public void addMetaCell(int iColumnIndex, String psColumnName) {
		MetaCell oMetaCell = new MetaCell(this, iColumnIndex, psColumnName);
		moMetaData.add(oMetaCell);
	}

	/**
	 * Later cells keep their stored column index, so it can then differ from their position.
	 */
	public boolean deleteMetaCell(String psColumnName) {
		MetaCell oMetaCell = getColumnCellByName(psColumnName);
		if (oMetaCell != null) {
			return moMetaData.remove(oMetaCell);
		}
		return false;
	}

	@Override
	public ArrayList<MetaCell> getMetaCells() {
		return moMetaData;
	}

	@Override
	public MetaCell getDefaultMetaCell() {
		// Throws on metadata with no columns, since index 0 does not exist.
		return getColumnCellByIndex(DEFAULT_META_CELL);
	}
}
