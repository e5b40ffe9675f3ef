package org.tn.qa.automation.exception;

/**
 * Unchecked, so it can be thrown without being declared.
 */
public class FileNotFoundException extends RuntimeException {

	/**
	 * Unlike java.io.FileNotFoundException, this one is unchecked; import the one you intend.
	 */
	private static final long serialVersionUID = 1L;
	public FileNotFoundException(String message) {
		super(message);
	}
	public FileNotFoundException(String message, Throwable e){
		super(message, e);
	}
}
