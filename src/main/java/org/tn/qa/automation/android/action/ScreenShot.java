/*
 * ScreenShot returns the base step as it is and adds no parameters of its own.
 */
package org.tn.qa.automation.android.action;

import java.util.ArrayList;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.UiaMessage;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;

public class ScreenShot extends AbstractAction {

	public ScreenShot(UiaMessage poUiaMessage) {
		super(poUiaMessage);
	}

	public TestStep convertToTestStep() {
		// getTestParamByKeyword is not called here, so the step keeps the parameters getTestStep
		// gave it.
		return getTestStep();
	}

	public ArrayList<TestParam> getTestParamByKeyword(Keyword poKeyword) {
		// Returns null, not an empty list; any caller that iterates the result has to check for
		// null first.
		return null;
	}
}
