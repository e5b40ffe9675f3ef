/*
 * Describes one declared keyword parameter: id, display name, default value, value pool, required
 * flag, data pool and comment. Every field is a plain mutable property, and toString renders them
 * as a param XML fragment with CRLF line ends.
 */
package org.tn.qa.automation.data.keyword;

public class KeyParam {
	private String msId;
	private String msName;
	private String msDefaultValue;
	private String msValuePool;
	private boolean mbIsRequired;
	private String msComment;
	/**
	 * The only field with an initial value, so it is "" under both constructors.
	 */
	private String msDataPool = "";
	
	public KeyParam(String psId, String psName, String psDefaultValue,
			String psValuePool, boolean pbIsRequired, String psComment) {

		this.msId = psId;
		this.msName = psName;
		this.msDefaultValue = psDefaultValue;
		this.msValuePool = psValuePool;
		this.mbIsRequired = pbIsRequired;
		this.msComment = psComment;
		
	}
	
	/**
	 * Leaves every string except the data pool null and required false.
	 */
	public KeyParam() {
		
	}
	
	public String getName() {
		return msName;
	}
	public void setName(String psName) {
		this.msName = psName;
	}
	public String getId() {
		return msId;
	}
	public void setId(String psId) {
		this.msId = psId;
	}
	public String getDefaultValue() {
		return msDefaultValue;
	}
	public void setDefaultValue(String psDefaultValue) {
		this.msDefaultValue = psDefaultValue;
	}
	public String getValuePool() {
		return msValuePool;
	}
	public void setValuePool(String psValuePool) {
		this.msValuePool = psValuePool;
	}
	public boolean isRequired() {
		return mbIsRequired;
	}
	public void setRequired(boolean pbRequired) {
		this.mbIsRequired = pbRequired;
	}
	public String getComment() {
		return msComment;
	}
	public void setComment(String psComment) {
		this.msComment = psComment;
	}
	
	public void setDataPool(String psDataPool) {
		this.msDataPool = psDataPool;
	}
	
	public String getDataPool() {
		return this.msDataPool;
	}
	
	@Override
	public String toString() {
		// Values are concatenated without XML escaping, null fields print as "null" and required
		// prints as true or false; e.g. id "user" gives the first line "<param id='user'>".
		String sReturn = "<param id='" + this.msId + "'>\r\n";
		sReturn = sReturn + "<name>" + this.msName + "</name>\r\n";
		sReturn = sReturn + "<default>" + this.msDefaultValue + "</default>\r\n";
		sReturn = sReturn + "<values>" + this.msValuePool + "</values>\r\n";
		sReturn = sReturn + "<required>" + isRequired() + "</required>\r\n";
		sReturn = sReturn + "<datapool>" + getDataPool() + "</datapool>\r\n";
		sReturn = sReturn + "<comment>" + this.msComment + "</comment>\r\n";
		sReturn = sReturn + "</param>\r\n";
		
		return sReturn;
	}
}
