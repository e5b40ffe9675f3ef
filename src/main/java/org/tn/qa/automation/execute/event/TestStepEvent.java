/*
 * Carries one test step to execution listeners, with a status string that starts as null.
 */
package org.tn.qa.automation.execute.event;

import org.tn.qa.automation.data.testcase.TestStep;

public class TestStepEvent {

	private TestStep moTestStep;

	private String stepStatus;
	
	public TestStepEvent(TestStep poTestStep) {
		moTestStep = poTestStep;
		setStepStatus(null);
	}
	
	public TestStep getShell(){
		return moTestStep;
	}

	public String getStepStatus() {
		return stepStatus;
	}

	/**
	 * TestResult sets this to "Failed" before notifying listeners of a failed step.
	 */
	public void setStepStatus(String stepStatus) {
		this.stepStatus = stepStatus;
	}
}
