/*
 * Finds how many rows of a jxl sheet are in use by scanning upward from the bottom for the first
 * row that has any non-empty cell.
 */
package com.tn.tmp.testcase;

import jxl.Sheet;

public class ReadExcelFile {

	private boolean isExcelEmpty(String cell) {
		if (cell.equals("") || cell == null) {
			return true;
		}
		return false;
	}

	public Integer getSheetRowCount(Sheet sheet) {
		int beginRow = 0;
		int endRow = sheet.getRows();
		int rowCount = 0;
		int cellNumber = sheet.getColumns();
		boolean isDataFound = false;
		
		// 从最后一行向上查找第一个有内容的行
		for (int i = (endRow - 1); i >= beginRow; i--) {
			for (int j = 0; j < cellNumber; j++) {
				String cellContent = sheet.getCell(j, i).getContents();
				if (!isExcelEmpty(cellContent)) {
					// Converts to a one-based count: content on zero-based row 9 gives 10, and a
					// sheet with no content gives 0.
					rowCount = i + 1;
					isDataFound = true;
				}	
			}
			if(isDataFound){
				break;
			}
		}

		return rowCount;
	}

}
