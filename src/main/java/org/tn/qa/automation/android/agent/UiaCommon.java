/*
 * UIA_SEPARATE both joins and splits the two maps in a UiaMessage's string form.
 */
package org.tn.qa.automation.android.agent;

public class UiaCommon {
	public static final String UIA_SEPARATE = "::";
	public static final String NONE = "UIA_NONE";
}
