/*
 * Holds one cell's text and converts it on demand. getIntValue parses the text and throws
 * NumberFormatException on non-numeric text. getBooleanValue is true only for "true", in any case.
 * One constructor ties the cell to its row and a mapped column cell. The other records only
 * whether the cell is metadata or record data, leaving the row null.
 */
package org.tn.qa.automation.ddt.data;

import org.tn.qa.automation.ddt.DDT;
import org.tn.qa.automation.ddt.ICellData;
import org.tn.qa.automation.ddt.IRowData;

/**
 * Class for cell value
 *
 */
public class CellData implements ICellData {
	private String msContent;
	private int miColumnIndex;
	private IRowData moParentRow;
	private ICellData moMapColumnCell;
	private DDT.DATATYPE moDataType;

	public CellData(IRowData poParentRow, ICellData poMapColumnCell, int piColumnIndex,
			String psContent) {
		msContent = psContent;
		moParentRow = poParentRow;
		miColumnIndex = piColumnIndex;
		moMapColumnCell = poMapColumnCell;
	}
	
	public CellData(DDT.DATATYPE poDataType, int piColumnIndex, String psContent){
		msContent = psContent;
		moDataType = poDataType;
		miColumnIndex = piColumnIndex;
	}

	@Override
	public boolean getBooleanValue() {
		return Boolean.valueOf(msContent);
	}

	@Override
	public Object getCellValue() {
		return msContent;
	}

	@Override
	public String getStringValue() {
		return msContent;
	}

	@Override
	public int getIntValue() {
		return Integer.valueOf(msContent);
	}

	@Override
	public IRowData getCellRowData() {
		return moParentRow;
	}

	@Override
	public boolean isEmpty() {
		// Whitespace-only text counts as empty; the content must not be null.
		return msContent.trim().isEmpty();
	}

	public int getColumnIndex() {
		return miColumnIndex;
	}

	public DDT.DATATYPE getDataType() {
		return moDataType;
	}
	
	public void setDataType(DDT.DATATYPE poDataType){
		moDataType = poDataType;
	}

	public ICellData getMapColumnCell() {
		return moMapColumnCell;
	}
	
	public void setMapColumnCell(ICellData poMapColumnCell){
		moMapColumnCell = poMapColumnCell;
	}
}
