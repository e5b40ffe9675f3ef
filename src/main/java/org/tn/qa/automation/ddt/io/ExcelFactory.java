/*
 * Builds an Excel-backed data pool: create opens the workbook at the stored path, takes the
 * default sheet, and fills the pool with that sheet's metadata and then its rows. main is a demo
 * that loads a pool through DatapoolFactory and prints one column.
 */
package org.tn.qa.automation.ddt.io;

import java.util.ArrayList;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.tn.qa.automation.component.file.ExcelFile;
import org.tn.qa.automation.ddt.DDT;
import org.tn.qa.automation.ddt.ICellData;
import org.tn.qa.automation.ddt.datapool.DatapoolFactory;
import org.tn.qa.automation.ddt.datapool.ExcelDataPool;
import org.tn.qa.automation.ddt.datapool.IDataPool;

public class ExcelFactory extends DataPoolFileFactory {
	private String msDataPoolFilePath;
	public ExcelFactory(String psFilePath) {
		msDataPoolFilePath = psFilePath;
	}

	@Override
	public IDataPool create() {
		ExcelDataPool oExcelDataPool = new ExcelDataPool();
		ExcelFile oExcelFile = new ExcelFile(msDataPoolFilePath);
		// The pool is bound to its source file before any reading takes place.
		oExcelDataPool.setDataPoolFile(oExcelFile);
		Workbook oWorkBook = oExcelFile.read();
		Sheet oDefaultSheet = oWorkBook.getSheetAt(DDT.DEFAULT_SHEET);
		// Metadata is read before row data, and both come from the same default sheet into the
		// same pool.
		oExcelFile.readMetaData(oDefaultSheet, oExcelDataPool);
		oExcelFile.readRowData(oDefaultSheet, oExcelDataPool);
		return oExcelDataPool;
	}
	
	/**
	 * Demo entry point: the cast requires DatapoolFactory.load to return an ExcelDataPool for this
	 * path, and each PASSWORD cell is printed as a string.
	 */
	public static void main(String[] arg){
		String sPath = "D:\\temp\\test.xlsx" ;
		ExcelDataPool oExcel = (ExcelDataPool)DatapoolFactory.load(sPath);
		ArrayList<ICellData> oColData =  oExcel.getColumnDataByName("PASSWORD");
		for(int i= 0;i < oColData.size(); i++){
			System.out.println(oColData.get(i).getStringValue());
		}
	}

}
