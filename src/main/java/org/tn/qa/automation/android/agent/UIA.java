/*
 * Key names used in a UiaMessage body map. ID, TEXT and XPATH feed the element locator, and ACTION
 * holds a PhoneAction name.
 */
package org.tn.qa.automation.android.agent;

public class UIA {
	public static final String INDEX = "index";
	public static final String TEXT = "text";
	public static final String ID = "id";
	public static final String CLASS = "class";
	public static final String PACKAGE = "package";
	public static final String XPATH = "xpath";
	public static final String ACTION = "action";
}
