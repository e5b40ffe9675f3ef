/*
 * Holds one data pool in memory: a MetaData header of columns, a list of RowData rows, the source
 * file, a display name, a loop flag and the equivalence classes bound to it. Column edits touch
 * both the header and every row so that they stay aligned. addColumn appends to the metadata first
 * and then gives each row an empty cell at the new last index, while deleteColumn removes by name
 * from the rows first and from the metadata last. Equivalence classes are kept unique by the
 * parent class id of their binding.
 */
package org.tn.qa.automation.ddt.datapool;

import java.util.ArrayList;

import org.tn.qa.automation.ddt.ICellData;
import org.tn.qa.automation.ddt.data.CellData;
import org.tn.qa.automation.ddt.data.MetaData;
import org.tn.qa.automation.ddt.data.RowData;
import org.tn.qa.automation.ddt.io.IDataPoolFile;

public class ExcelDataPool implements IDataPool {
	// The equivalence class of testcase
	private ArrayList<IDatapoolEquivalenceClass> moEquivalenceClass;
	// The meta data (header data)
	private MetaData moMetaData;
	private ArrayList<RowData> moAllRowData;
	private IDataPoolFile moDataPoolFile;
	private String msDataPoolName;
	/**
	 * Looping is on unless setEnableLoop turns it off.
	 */
	private boolean mbEnableLoop = true;
	
	public ExcelDataPool(IDataPoolFile poDataPoolFile){
		moAllRowData = new ArrayList<RowData>();
		moMetaData = new MetaData(this);
		moEquivalenceClass = new ArrayList<IDatapoolEquivalenceClass>();
		moDataPoolFile = poDataPoolFile;
	}
	
	/**
	 * No file is set here, so getDataPoolPath throws NullPointerException until setDataPoolFile is
	 * called.
	 */
	public ExcelDataPool(){
		moAllRowData = new ArrayList<RowData>();
		moEquivalenceClass = new ArrayList<IDatapoolEquivalenceClass>();
		moMetaData = new MetaData(this);
	}
	
	// Setting the metadata
	public void setMetaData(MetaData poMetaData){
		moMetaData = poMetaData;
	}
	// Getting the metadata
	@Override
	public MetaData getMetaData(){
		return moMetaData;
	}
	
	public void addRowData(RowData poRowData){
		moAllRowData.add(poRowData);
	}
	
	@Override
	public RowData getRowData(int piRowIndex){
		// The index is zero-based, and an index outside 0..size-1 throws IndexOutOfBoundsException
		// from ArrayList.
		return moAllRowData.get(piRowIndex);
	}
	

	
	/**
	 * Add a data column cell, empty in every row
	 * @param psColumnName Name of column
	 * @return Return result of adding the column to the metadata
	 */
	public boolean addColumn(String psColumnName){
		boolean bResult = this.getMetaData().addMetaCell(psColumnName);
		// The index is taken from the count after the add. For example, with 3 columns the count
		// becomes 4, so the index is 3. Rows receive the cell whatever bResult is.
		int iColumnIndex = this.getMetaData().getColumnCount() - 1;
		for(RowData oRowData : this.moAllRowData){
			oRowData.addCell(new CellData(oRowData, this.getMetaData().getColumnCellByIndex(iColumnIndex), iColumnIndex, ""));
		}
		return bResult;
	}
	/**
	 * Delete a data column cell
	 * @param psColumnName Name of column
	 * @return Return true if the column was deleted from all rows and the metadata
	 */
	public boolean deleteColumn(String psColumnName){
		// Every row is tried even after one fails. Because of the short-circuit && below, the
		// metadata cell is removed only if all rows succeeded.
		boolean bResult = true;
		for(RowData oRowData : this.moAllRowData){
			if(!oRowData.deleteCell(psColumnName)){
				bResult = false;
			}
		}
		return bResult && this.getMetaData().deleteMetaCell(psColumnName);
	}

	/**
	 * Get All RowData of pool
	 * @return Return list of RowData
	 */
	@Override
	public ArrayList<RowData> getRows(){
		return moAllRowData;
	}

	public int size(){
		return moAllRowData.size();
	}
	
	public ArrayList<ICellData> getColumnDataByName(String psColName){
		// The name is turned into an index and back into a name. The result has one cell per row,
		// in row order.
		return getColumnDataByIndex(moMetaData.getColumnIndex(psColName));
	}
	
	public ArrayList<ICellData> getColumnDataByIndex(int piColIndex){
		String sColumnName = moMetaData.getColumnName(piColIndex);
		ArrayList<ICellData> oColData = new ArrayList<ICellData>();
		for(RowData oRowData : this.moAllRowData){
			oColData.add(oRowData.getCell(sColumnName));
		}
		return oColData;
	}

	@Override
	public String getDataPoolPath() {
		return moDataPoolFile.getDataPoolFilePath();
	}

	public void setDataPoolFile(IDataPoolFile poDataPoolFile) {
		this.moDataPoolFile = poDataPoolFile;
	}

	public void setDataPoolName(String psDataPoolName) {
		msDataPoolName = psDataPoolName;
	}
	
	public String getDataPoolName(){
		return msDataPoolName;
	}
	
	@Override
	public void addEquivalenceClass(IDatapoolEquivalenceClass poEquivalenceClass) {
		// Duplicates are judged by hasContainsEquivalenceClass, so a second class with a matching
		// parent class id is ignored without notice.
		if(hasContainsEquivalenceClass(poEquivalenceClass) == false){
			this.moEquivalenceClass.add(poEquivalenceClass);
		}
	}

	public void deleteEquivalenceClass(IDatapoolEquivalenceClass poEquivalenceClass) {
		if(hasContainsEquivalenceClass(poEquivalenceClass)){
			this.moEquivalenceClass.remove(poEquivalenceClass);
		}
	}
	
	private boolean hasContainsEquivalenceClass(IDatapoolEquivalenceClass poEquivalenceClass){
		for(IDatapoolEquivalenceClass oEquivalenceClass : moEquivalenceClass){
			// Each '/', '|' or '\' becomes "@@", and the comparison ignores case, so "a/B" and
			// "A\b" match. Both bindings need a parent class id set, or replaceAll throws
			// NullPointerException.
			String sEquivalenceClass = oEquivalenceClass.getBindingData().getParentClassId().replaceAll("[/|\\\\]", "@@");
			String sPsEquivalenceClass = poEquivalenceClass.getBindingData().getParentClassId().replaceAll("[/|\\\\]", "@@");
			if(sEquivalenceClass.equalsIgnoreCase(sPsEquivalenceClass)){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public ArrayList<IDatapoolEquivalenceClass> getEquivalenceClass() {
		// Returns the live list, not a copy.
		return moEquivalenceClass;
	}

	public boolean hasEquivalenceClass(){
		return !this.moEquivalenceClass.isEmpty();
	}

	@Override
	public int getRowCount() {
		return getRows().size();
	}
	
	public void setEnableLoop(boolean pbEffective){
		this.mbEnableLoop = pbEffective;
	}
	
	@Override
	public boolean isEnableLoop(){
		return mbEnableLoop;
	}
	
}
