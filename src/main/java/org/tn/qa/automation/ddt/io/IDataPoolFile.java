/*
 * Contract for a data pool's backing file: read it as a workbook, write a pool back, report its
 * path.
 */
package org.tn.qa.automation.ddt.io;

import org.apache.poi.ss.usermodel.Workbook;
import org.tn.qa.automation.ddt.datapool.IDataPool;

public interface IDataPoolFile {
	public Workbook read();
	public void write(IDataPool poDataPool);
	public String getDataPoolFilePath();
}
