/*
 * Abstract factory whose subclasses build a filled IDataPool from a data file.
 */
package org.tn.qa.automation.ddt.io;

import org.tn.qa.automation.ddt.datapool.IDataPool;

public abstract class DataPoolFileFactory {
	public abstract IDataPool create() ;
}
