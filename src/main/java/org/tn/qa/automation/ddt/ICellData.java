/*
 * Contract for one data cell: its raw and typed values, its owning row and whether it is empty.
 */
package org.tn.qa.automation.ddt;

public interface ICellData {
	boolean getBooleanValue();

	Object getCellValue();

	String getStringValue();

	int getIntValue();

	IRowData getCellRowData();

	boolean isEmpty();
}
