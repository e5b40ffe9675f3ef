/*
 * Carries one test case to execution listeners; getShell returns the case given at construction.
 */
package org.tn.qa.automation.execute.event;

import org.tn.qa.automation.data.testcase.TestCase;

public class CaseEvent {

	private TestCase moCase;
	
	public CaseEvent(TestCase poCase) {
		moCase = poCase;
	}
	
	public TestCase getShell(){
		return moCase;
	}
}
