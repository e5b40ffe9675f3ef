/*
 * Holds the named values passed to a keyword method; values are read raw through the live map, or
 * as text through getString, which gives null for a missing key or a null value.
 */
package org.tn.qa.automation.execute;

import java.util.HashMap;
import java.util.Map;

/**
 * 关键字方法的唯一参数：参数id到值的映射
 */
public class Parameter implements Cloneable {
	private Map<String, Object> moParams = new HashMap<String, Object>();

	public void setParam(String psKey, Object poValue) {
		moParams.put(psKey, poValue);
	}

	public Map<String, Object> getParams() {
		return moParams;
	}

	public String getString(String psKey) {
		Object oValue = moParams.get(psKey);
		return oValue == null ? null : oValue.toString();
	}

	/**
	 * The copy gets its own map but shares the value objects with this one.
	 */
	@Override
	public Parameter clone() {
		Parameter oParameter = new Parameter();
		oParameter.moParams.putAll(moParams);
		return oParameter;
	}
}
