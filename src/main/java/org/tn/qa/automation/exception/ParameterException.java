/*
 * Unchecked exception carrying only a message, used for parameter errors.
 */
package org.tn.qa.automation.exception;

public class ParameterException extends RuntimeException {
	private static final long serialVersionUID = -9186074002550846865L;

	public ParameterException(String message) {
		super(message);
	}
}
