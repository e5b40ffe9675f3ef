/*
 * Unchecked exception for keyword failures, with an optional cause that is kept for the stack
 * trace.
 */
package org.tn.qa.automation.exception;

public class KeywordException extends RuntimeException {

	private static final long serialVersionUID = -9186074002550846868L;
	public KeywordException(String message) {
		super(message);
	}
	public KeywordException(String message, Throwable e){
		super(message, e);
	}
}
