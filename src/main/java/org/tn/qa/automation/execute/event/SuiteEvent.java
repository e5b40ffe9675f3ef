/*
 * Carries one test suite to execution listeners, returned unchanged by getSuite.
 */
package org.tn.qa.automation.execute.event;

import org.tn.qa.automation.data.testcase.TestSuite;

public class SuiteEvent {

	private TestSuite moSuite;
	
	public SuiteEvent(TestSuite poSuite) {
		moSuite = poSuite;
	}
	
	public TestSuite getSuite(){
		return moSuite;
	}
}
