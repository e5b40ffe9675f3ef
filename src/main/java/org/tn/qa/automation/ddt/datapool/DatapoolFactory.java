/*
 * Chooses a loader from the end of the file path: a path ending in "xls" or "xlsx" is built by
 * ExcelFactory, and every other path returns null. main loads a sample workbook, prints each cell
 * row by row, adds a column with an empty name, prints the result, and then prints the header
 * cells.
 */
package org.tn.qa.automation.ddt.datapool;

import org.tn.qa.automation.ddt.ICellData;
import org.tn.qa.automation.ddt.data.MetaCell;
import org.tn.qa.automation.ddt.io.ExcelFactory;

public class DatapoolFactory {
	public static String getLoadFilePath(IDataPool datapool){
		return datapool.getDataPoolPath();
	}
	public static IDataPool load(String psFilePath){
		if(psFilePath.endsWith("xls") || psFilePath.endsWith("xlsx")){
			return new ExcelFactory(psFilePath).create();
		}else if(psFilePath.endsWith("csv") || psFilePath.endsWith("txt")){
		}
		return null;
	}
	
	public static void main(String[] args) {
		String sPath = "D:\\SampleProject\\SampleProject\\datapools\\case.xlsx";
		ExcelDataPool oExcel = (ExcelDataPool)DatapoolFactory.load(sPath);
		for(int i = 0; i < oExcel.getRowCount(); i++){
			for(ICellData oCell : oExcel.getRowData(i).getCells()){
				System.out.println(oCell.getCellValue());
			}
		}
		// An empty name is passed on to addColumn as it is, so the printed result shows whether
		// the metadata accepted it.
		boolean bResult = oExcel.addColumn("");
		System.out.println(bResult);
		for(MetaCell oMetaCell : oExcel.getMetaData().getMetaCells()){
			System.out.println(oMetaCell.getCellValue());
		}
		
	}
}
