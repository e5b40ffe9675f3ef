/*
 * Unchecked exception carrying only a message, used for reference errors.
 */
package org.tn.qa.automation.exception;

public class ReferenceException  extends RuntimeException{

	private static final long serialVersionUID = -7165689274363136011L;
	
	public ReferenceException(String message){
		super(message);
	}
}
