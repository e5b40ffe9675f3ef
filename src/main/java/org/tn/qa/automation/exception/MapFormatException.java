/*
 * Checked exception for map format errors; callers must declare or catch it.
 */
package org.tn.qa.automation.exception;

public class MapFormatException extends Exception {

	private static final long serialVersionUID = -9186074002550846864L;
	public MapFormatException(String message) {
		super(message);
	}

}
