package org.tn.qa.automation.ddt.datapool;

/**
 * Describes a binding to a data table file (DATATABLE form) or to a column with a default value
 * (COLUMN form), round-tripped through the format and parse methods below.
 */
public class BindingData {

	public static final String NONE = "NONE";
	/**
	 * Values of name of Datatable
	 */
	private String msDataPoolName = "";
	/**
	 * Values of name of column
	 */
	private String msBindingColumnName = "";
	/**
	 * Values of default value
	 */
	private String msDefaultValue = "";
	
	private String msParentClassId;
	
	public static final String DATATABLE = "DATATABLE";
	public static final String COLUMN = "COLUMN";
	public static final int DATATABLE_LENGTH = 1;
	public static final int COLUMN_LENGTH = 2;
	public BindingData() {
		msDataPoolName = NONE;
		msBindingColumnName = NONE;
		msDefaultValue = NONE;
	}

	public BindingData(String psDataPoolName) {
		this.msDataPoolName = psDataPoolName;
		this.msBindingColumnName = NONE;
		this.msDefaultValue = NONE;
	}

	/**
	 * This constructor leaves the default value as the empty string rather than NONE, so equals
	 * against a default-constructed instance differs on that field.
	 */
	public BindingData(String psDataPoolName, String psBindingColumnName) {
		this.msDataPoolName = psDataPoolName;
		this.msBindingColumnName = psBindingColumnName;
	}

	public void setParentClassId(String psParentClassId) {
		this.msParentClassId = psParentClassId;
	}
	
	public String getParentClassId() {
		return msParentClassId;
	}
	/**
	 * Set Name of Datapool
	 * @param psDataPoolName
	 */
	public void setDataPoolName(String psDataPoolName) {
		this.msDataPoolName = psDataPoolName;
	}

	/**
	 * Get the DataPoolName
	 * @return Return DataPoolName
	 */
	public String getDataPoolName() {
		return msDataPoolName;
	}

	/**
	 * Set the value of ColumnName
	 * @param psColumnName
	 */
	public void setBindingColumnName(String psColumnName) {
		this.msBindingColumnName = psColumnName;
	}

	/**
	 * Get the value of BindingColumnName
	 * @return Return BindingColumnName
	 */
	public String getBindingColumnName() {
		return msBindingColumnName;
	}

	/**
	 * Set value of DefaultValue
	 * @param psDefaultValue
	 */
	public void setDefaultValue(String psDefaultValue) {
		this.msDefaultValue = psDefaultValue;
	}

	/**
	 * Get the DefaultValue
	 * @return Return DefaultValue
	 */
	public String getDefaultValue() {
		return msDefaultValue;
	}

	/**
	 * Get the format value of BindingData instance
	 * @return Return String with format of BindingData
	 */
	public String formatParamString() {
		// Example: column "INPUT" with default "123" gives "COLUMN(INPUT,123)".
		String sReturn = COLUMN + "(";
		sReturn = sReturn + this.msBindingColumnName;
		sReturn = sReturn + "," + msDefaultValue;
		sReturn = sReturn + ")";
		return sReturn;
	}

	public String formatTestString() {
		// Example: data pool "123.xlsx" gives "DATATABLE(123.xlsx)".
		String sReturn = DATATABLE + "(";
		sReturn = sReturn + this.msDataPoolName;
		sReturn = sReturn + ")";
		return sReturn;
	}
	/**
	 * Get instance of BindingData by string value
	 * @param psFormatString Value of string to create BindingData
	 * @return Return instance of BindingData
	 */
	public static BindingData getBindingDataByStringFromParam(String psFormatString) {
		BindingData oReturn = new BindingData();
		// The regex removes every occurrence of the word COLUMN and every '(', '|' and ')'
		// anywhere in the text, so a column name or default containing these is altered.
		String sContent = psFormatString.replaceAll(COLUMN + "|[(|)]", "");
		String[] sSplits = sContent.split(",", -1);
		// Exactly two parts are required, the default may be empty ("COLUMN(INPUT,)"); a missing
		// default such as "COLUMN(INPUT)" or an extra comma gives null, so callers must check for
		// null.
		if (sSplits.length == COLUMN_LENGTH) {
			oReturn.setBindingColumnName(sSplits[0]);
			oReturn.setDefaultValue(sSplits[1]);
		} else {
			// The data pool name of the returned instance stays NONE, so isEmpty() is true for any
			// parsed column binding.
			oReturn = null;
		}
		return oReturn;
	}

	public static BindingData getBindingDataByStringFromTest(String psFormatString) {
		BindingData oReturn = new BindingData();
		// Dots survive the strip, so "DATATABLE(123.xlsx)" yields "123.xlsx"; any comma in the
		// name makes the split exceed one part and returns null.
		String sContent = psFormatString.replaceAll(DATATABLE + "|[(|)]", "");
		String[] sSplits = sContent.split(",");
		if (sSplits.length == DATATABLE_LENGTH) {
			oReturn.setDataPoolName(sSplits[0]);
		} else {
			oReturn = null;
		}
		return oReturn;
	}
	
	/**
	 * Only the data pool name is checked; a binding with a column but no data pool counts as
	 * empty.
	 */
	public boolean isEmpty(){
		return msDataPoolName.equals(NONE);
	}
	
	/**
	 * Prefix test only and case-sensitive; text need not be well formed to pass.
	 */
	public static boolean isDataPoolString(String psContentString){
		if(psContentString.startsWith(DATATABLE) 
				|| psContentString.startsWith(COLUMN)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * This overloads rather than overrides Object.equals, so collections still use identity;
	 * comparison ignores case and throws if any compared field is null.
	 */
	public boolean equals(BindingData poBindingData){
		if(this.getDataPoolName().equalsIgnoreCase(poBindingData.getDataPoolName())
				&& this.getBindingColumnName().equalsIgnoreCase(poBindingData.getBindingColumnName())
				&& this.getDefaultValue().equalsIgnoreCase(poBindingData.getDefaultValue())){
			return true;
		}else{
			return false;
		}
	}
	
	public static void main(String[] args) {
		String sTest = "DATATABLE(123.xlsx)";
		String sParam = "COLUMN(INPUT,123)";
		BindingData oParamData = BindingData.getBindingDataByStringFromParam(sParam);
		System.out.print(oParamData.formatParamString());
		BindingData oTestData = BindingData.getBindingDataByStringFromTest(sTest);
		System.out.print(oTestData.formatTestString());
	}
}
