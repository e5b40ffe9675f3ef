/*
 * Contract for one data row: cells read by position or by column name, counted, and appended.
 */
package org.tn.qa.automation.ddt;

import java.util.ArrayList;

public interface IRowData {
	ICellData getCell(int cellIndex);

	int getCellCount();

	ArrayList<ICellData> getCells();

	ICellData getCell(String colName);
	
	void addCell(ICellData poCellData);
}
