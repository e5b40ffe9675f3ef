/*
 * Carries one test verbs object to execution listeners, returned by getShell.
 */
package org.tn.qa.automation.execute.event;

import org.tn.qa.automation.data.testcase.TestVerbs;

public class TestVerbsEvent {

	private TestVerbs moTestVerbs;
	
	public TestVerbsEvent(TestVerbs poTestVerbs) {
		moTestVerbs = poTestVerbs;
	}
	
	public TestVerbs getShell(){
		return moTestVerbs;
	}
}
