package org.tn.qa.automation.exception;

/**
 * Unchecked, so it can be thrown without being declared.
 */
public class ElementNotFoundException extends RuntimeException {

	/**
	 * Fixed so that serialized instances stay readable as this class changes.
	 */
	private static final long serialVersionUID = 1L;
	public ElementNotFoundException(String message) {
		super(message);
	}
	public ElementNotFoundException(String message, Throwable e){
		super(message, e);
	}
}
