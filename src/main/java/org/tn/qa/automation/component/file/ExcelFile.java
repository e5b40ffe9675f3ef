/*
 * Wraps an Excel workbook at a path as a data pool file. read() opens the file with the POI class
 * matching its ending, .xls or .xlsx, and keeps the workbook in a field. write() reloads it,
 * rebuilds the first sheet from a pool's header and rows, and saves over the same path.
 * readMetaData must run before readRowData, because the row and cell steps look up columns through
 * the metadata it stores in the pool.
 */
package org.tn.qa.automation.component.file;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.tn.qa.automation.ddt.DDT;
import org.tn.qa.automation.ddt.data.CellData;
import org.tn.qa.automation.ddt.data.MetaData;
import org.tn.qa.automation.ddt.data.RowData;
import org.tn.qa.automation.ddt.datapool.ExcelDataPool;
import org.tn.qa.automation.ddt.datapool.IDataPool;
import org.tn.qa.automation.ddt.io.IDataPoolFile;

public class ExcelFile implements IDataPoolFile {

	/**
	 * define workbook file path
	 */
	private String msFilePath;
	
	/**
	 * define workbook object
	 */
	private Workbook moWorkBook;
	
	/**
	 * constructor
	 * @param psFilePath
	 */
	public ExcelFile(String psFilePath) {
		msFilePath = psFilePath;
	}
	
	public Workbook getWorkBook(){
		return moWorkBook;
	}
	
	@Override
	public void write(IDataPool poInputData) {
		// Reloading first means the target file must already exist and open; if it cannot be
		// opened, the project FileNotFoundException is thrown before anything is written.
		this.moWorkBook = this.read();
		// Drops the first sheet and puts the rewritten one back at index 0, where read() finds it.
		this.moWorkBook.removeSheetAt(DDT.DEFAULT_SHEET);
		Sheet sheet = this.moWorkBook.createSheet();
		this.moWorkBook.setSheetOrder(sheet.getSheetName(), DDT.DEFAULT_SHEET);
		// The header goes in the META_INDEX row, one cell per metadata column; data row i then
		// goes to sheet row i+1, so list item 0 lands in row 1.
		Row row = sheet.createRow(DDT.META_INDEX);
		MetaData oMetaData = poInputData.getMetaData();
		int iColumnCount = oMetaData.getColumnCount();
		for(int i=0;i<iColumnCount;i++){
			String sCellValue = oMetaData.getColumnName(i);
			final Cell cell = row.createCell(i);
            cell.setCellValue(sCellValue);
            cell.getCellType();
		}
		ArrayList<RowData> oRowDataList = poInputData.getRows();
		for(int i=0;i<oRowDataList.size();i++){
			RowData oRowData = oRowDataList.get(i);
			row = sheet.createRow(i+1);
			// Only the first getColumnCount cells of each row are written, and each is stored as a
			// string value.
			for(int j=0;j<iColumnCount;j++){
				String sCellValue = oRowData.getCell(j).getStringValue();
				row.createCell(j).setCellValue(sCellValue);
			}
		}
		FileOutputStream fileOut = null;
		try {
			// Opening the stream truncates the file; failure to open is rethrown as the project
			// exception carrying the path.
			fileOut = new FileOutputStream(this.msFilePath);
		} catch (FileNotFoundException e1) {
			throw new org.tn.qa.automation.exception.FileNotFoundException(this.msFilePath);
		}
		try {
			this.moWorkBook.write(fileOut);
			fileOut.flush();
	        fileOut.close();
		} catch (IOException e) {
			// An error while saving is only printed; the caller gets no exception.
			e.printStackTrace();
		}
	}

	/**
	 * read excel file and get sheet from workbook
	 */
	@Override
	public Workbook read() {
		try {
			if (this.msFilePath.trim().isEmpty()) {
				throw new IllegalArgumentException("参数错误");
			}
			// support both office 2003 (xls) & 2007 (xlsx)
			if (this.msFilePath.trim().toLowerCase().endsWith("xls")){
				moWorkBook = new HSSFWorkbook(new FileInputStream(msFilePath));
			}
			else if (this.msFilePath.trim().toLowerCase().endsWith("xlsx")){
				moWorkBook = new XSSFWorkbook(new FileInputStream(msFilePath));
			}
			return moWorkBook;

		} catch (IOException e) {
			// Any IOException while opening or parsing, not only a missing file, surfaces as the
			// project FileNotFoundException.
			throw new org.tn.qa.automation.exception.FileNotFoundException(this.msFilePath);
		}
	}

	@Override
	public String getDataPoolFilePath() {
		return msFilePath;
	}
	
	public void readMetaData(Sheet poSheet, ExcelDataPool poExcelDataPool) {
		// Row 0 is taken as the header, up to its last cell; a missing cell between names gives
		// an empty name, so the columns keep their places.
		Row oMeta = poSheet.getRow(DDT.META_INDEX);
		int iCellNumber = oMeta.getLastCellNum();
		MetaData oMetaData = new MetaData(poExcelDataPool);
		Cell oCell;
		for (int i = 0; i < iCellNumber; i++) {
			oCell = oMeta.getCell(i, Row.CREATE_NULL_AS_BLANK);
			// A numeric header is switched to string type so getStringCellValue can read it as a
			// column name instead of failing.
			if(oCell.getCellType() == Cell.CELL_TYPE_NUMERIC){
				oCell.setCellType(Cell.CELL_TYPE_STRING);
			}
			oMetaData.addMetaCell(i, oCell.getStringCellValue());
		}
		poExcelDataPool.setMetaData(oMetaData);
	}
	
	public void readRowData(Sheet poSheet, ExcelDataPool poExcelDataPool){
		int iFirstRowNum = DDT.ROW_FIRST_INDEX;
		// getLastRowNum is the 0-based index of the last row, so the loop bound is inclusive.
		int iLastRowNum = poSheet.getLastRowNum();
        // 循环输出表格中的内容
        for (int i = iFirstRowNum; i <= iLastRowNum; i++) {
            // 获得第i行对象
        	Row oRow = poSheet.getRow(i);
        	RowData oRowData = new RowData(poExcelDataPool);
        	oRowData.setRowIndex(i);
        	if(oRow != null){
        		readCellData(oRow, oRowData);
        		poExcelDataPool.addRowData(oRowData);
        	}
        	else{
        		// A row absent from the sheet still yields a RowData holding one empty cell for
        		// column 0, so row positions in the pool match the sheet.
        		CellData oCellData = new CellData(oRowData, oRowData.getMetaData().getColumnCellByIndex(0), 0, "");
        		oRowData.addCell(oCellData);
        		poExcelDataPool.addRowData(oRowData);
        	}
        	
        }
	}
	
	private void readCellData(Row poExcelRow, RowData poRowData) {
		// 获得第i行第j列的值
    	for (int iColIndex = 0; iColIndex < poRowData.getMetaData().getColumnCount(); iColIndex++) {
    		
			// Columns come from the stored metadata, not the row, so cells beyond the last column
			// are ignored and short rows get empty values.
			try {
				// A cell that was never created comes back as null and gets an empty value, as does
				// a cell that exists but is blank.
				Cell cell = poExcelRow.getCell(iColIndex,
						Row.RETURN_NULL_AND_BLANK);
				if (cell != null) {
					String value = null;
					switch (cell.getCellType()) {
					case Cell.CELL_TYPE_NUMERIC:
						if (HSSFDateUtil.isCellDateFormatted(cell)) {
							// Date-formatted numbers become Date.toString() text; plain numbers go
							// through String.valueOf(double), so 5 becomes "5.0".
							value = String.valueOf(cell.getDateCellValue());
						} else {
							value = String.valueOf(cell.getNumericCellValue());
						}
						break;
					case Cell.CELL_TYPE_FORMULA:
						// A formula yields its text, such as SUM(A1:A2), not its computed result.
						value = cell.getCellFormula();
						break;
					case Cell.CELL_TYPE_STRING:
						value = cell.getStringCellValue();
						break;
					case Cell.CELL_TYPE_BOOLEAN:
						value = String.valueOf(cell.getBooleanCellValue());
						break;
					case Cell.CELL_TYPE_BLANK:
						value = "";
						break;
					// Other types, such as error cells, leave value null, and no CellData is added
					// for that column.
					default:
						break;
					}
					if (value != null) {
						CellData oCellData = new CellData(poRowData, poRowData.getMetaData().getColumnCellByIndex(iColIndex), iColIndex, value);
						poRowData.addCell(oCellData);
					}
				}
				else {
					CellData oCellData = new CellData(poRowData, poRowData.getMetaData().getColumnCellByIndex(iColIndex), iColIndex, "");
					poRowData.addCell(oCellData);
				}
			} catch (IllegalArgumentException e) {
				// If any step for a column throws IllegalArgumentException, that column is skipped
				// without a CellData.
				continue;
			}
		}
	}
}
