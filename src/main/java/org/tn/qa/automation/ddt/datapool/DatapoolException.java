/*
 * Unchecked exception for data pool failures, with an optional message and cause.
 */
package org.tn.qa.automation.ddt.datapool;

public class DatapoolException extends RuntimeException{
	private static final long serialVersionUID = 1L;

	public DatapoolException(){
		
	}
	
	public DatapoolException(String message){
		super(message);
	}
	
	public DatapoolException(String message, Throwable e){
		super(message, e);
	}
}
