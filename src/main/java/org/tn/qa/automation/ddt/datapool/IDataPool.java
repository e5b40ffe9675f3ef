/*
 * Contract for a loaded data pool: its source path, header metadata, rows as a list or by index, a
 * loop flag, and the equivalence classes attached to it.
 */
package org.tn.qa.automation.ddt.datapool;

import java.util.ArrayList;

import org.tn.qa.automation.ddt.data.MetaData;
import org.tn.qa.automation.ddt.data.RowData;

public interface IDataPool {
	
	public String getDataPoolPath();
	
	public MetaData getMetaData();
	
	public ArrayList<RowData> getRows();
	
	public RowData getRowData(int piRowIndex);
	
	public int getRowCount();
	
	public boolean isEnableLoop();
	
	public void addEquivalenceClass(IDatapoolEquivalenceClass poEquivalenceClass);
	
	public ArrayList<IDatapoolEquivalenceClass> getEquivalenceClass();
}
