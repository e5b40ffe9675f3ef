/*
 * Holds one key/value pair with an optional id as plain mutable strings. The two-argument
 * constructor leaves the id null, and the no-argument one leaves all three fields null for the
 * setters to fill.
 */
package org.tn.qa.automation.data.config;

public class PropertiesElement {
	private String sId;
	private String sKey;
	private String sValue;

	public PropertiesElement(String psKey, String psValue) {
		sKey = psKey;
		sValue = psValue;
	}

	public PropertiesElement(String psId, String psKey, String psValue) {
		sKey = psKey;
		sValue = psValue;
		sId = psId;
	}

	public PropertiesElement() {
	}

	public void setId(String psId) {
		sId = psId;
	}

	public String getId() {
		return sId;
	}

	public void setKey(String psKey) {
		sKey = psKey;
	}

	public void setValue(String psValue) {
		sValue = psValue;
	}

	public String getKey() {
		return sKey;
	}

	public String getValue() {
		return sValue;
	}
}
