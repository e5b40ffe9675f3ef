/*
 * Callback contract notified when a data pool is saved or its binding changes.
 */
package org.tn.qa.automation.ddt;

import org.tn.qa.automation.ddt.datapool.IDataPool;

/**
 * 为了保证datapoolPanel与dadapool结果的一致
 *
 */
public interface IDatapoolListener {
	public void save(IDataPool poDataPool);
	public void bindingChanged();
}
