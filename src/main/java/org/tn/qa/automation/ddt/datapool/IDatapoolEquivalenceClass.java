/*
 * Links a binding to its data pool and exposes the records it selects, by index and by count.
 */
package org.tn.qa.automation.ddt.datapool;

import org.tn.qa.automation.ddt.IRowData;

public interface IDatapoolEquivalenceClass {
	
	public IDataPool getBindingDataPool();
	
	public void setBindingData(BindingData poBindingData);
	
	public BindingData getBindingData();
	
	public IRowData getRecord(int piRecordIndex);
	
	public int getRecordCount();
	
}
