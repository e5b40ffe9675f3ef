package org.tn.qa.automation.ddt.datapool;

import org.tn.qa.automation.ddt.data.MetaCell;

/**
 * Binds a method to one column of a data pool through BindingData.
 */
public interface IDatapoolEquivalenceMethod {
	/**
	 * Get binding column in datapool
	 * @return Return binding column
	 */
	public MetaCell getBindingColumn();
	
	/**
	 * Set binding data for method of class
	 * @param poBindingData
	 */
	public void setBindingData(BindingData poBindingData);
	
	/**
	 * Get binding data of column
	 * @return Return binding data
	 */
	public BindingData getBindingData();
}
