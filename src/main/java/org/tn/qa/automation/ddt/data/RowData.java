/*
 * One record row: an ordered list of cells plus its parent data pool and row index. A lookup by
 * column name goes through the parent pool's metadata to turn the name into a position, then reads
 * the cell at that same position. Cells must therefore stay in column order. A row built from a
 * cell list has no parent pool until setParentDataPool is called, and name lookups need one.
 */
package org.tn.qa.automation.ddt.data;

import java.util.ArrayList;

import org.tn.qa.automation.ddt.ICellData;
import org.tn.qa.automation.ddt.IRowData;
import org.tn.qa.automation.ddt.datapool.IDataPool;

public class RowData implements IRowData {
	private ArrayList<ICellData> moRowDataContent;
	private IDataPool moParentDataPool;
	private int miRowIndex;

	public RowData(ArrayList<ICellData> poRowDataContent) {
		moRowDataContent = poRowDataContent;
	}

	public RowData(IDataPool poParentDataPool) {
		moParentDataPool = poParentDataPool;
		moRowDataContent = new ArrayList<ICellData>();
	}

	public void setParentDataPool(IDataPool poParentDataPool) {
		moParentDataPool = poParentDataPool;
	}

	public void setRowIndex(int piIndex) {
		miRowIndex = piIndex;
	}

	public int getRowIndex() {
		return miRowIndex;
	}

	public IDataPool getParentDataPool() {
		return moParentDataPool;
	}

	public MetaData getMetaData() {
		return moParentDataPool.getMetaData();
	}

	public String getColumnName(int piColumnIndex) {
		return getMetaData().getColumnName(piColumnIndex);
	}

	@Override
	public ICellData getCell(int cellIndex) {
		// An out-of-range index, including the -1 from a failed name lookup, gives null.
		if (cellIndex >= 0 && cellIndex < getCellCount())
			return moRowDataContent.get(cellIndex);
		return null;
	}

	@Override
	public int getCellCount() {
		return moRowDataContent.size();
	}

	@Override
	public ICellData getCell(String colName) {
		// An unknown column name gives -1, so the result is null.
		int iColumnIndex = getMetaData().getColumnIndex(colName);
		return getCell(iColumnIndex);
	}
	
	@Override
	public void addCell(ICellData poCellData) {
		moRowDataContent.add(poCellData);
	}

	/**
	 * Removing a cell without removing its metadata column shifts every later cell one position
	 * away from its column name.
	 */
	public boolean deleteCell(String psColumnName) {
		ICellData oCellData = getCell(psColumnName);
		if (oCellData != null) {
			return moRowDataContent.remove(oCellData);
		}
		return false;
	}

	@Override
	public ArrayList<ICellData> getCells() {
		return moRowDataContent;
	}

}
