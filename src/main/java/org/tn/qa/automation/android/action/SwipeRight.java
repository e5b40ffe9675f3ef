/*
 * SwipeRight mirrors SwipeLeft with fixed values: y stays at 0.5 while x moves from 0.15 to 0.85,
 * with duration 1.0 and count 1. Which of these appear depends only on the parameter list of the
 * step's related keyword. convertToTestStep fetches the base step and replaces its parameters with
 * the built list.
 */
package org.tn.qa.automation.android.action;

import java.util.ArrayList;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.UiaMessage;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;

public class SwipeRight extends AbstractAction {

	public SwipeRight(UiaMessage poUiaMessage) {
		super(poUiaMessage);
	}

	public TestStep convertToTestStep() {
		TestStep oTestStep = getTestStep();
		
		oTestStep.setParams(getTestParamByKeyword(oTestStep.getRelatedKeyword()));
		
		return oTestStep;
	}

	public ArrayList<TestParam> getTestParamByKeyword(Keyword poKeyword) {
		ArrayList<TestParam> oTestParams = new ArrayList<TestParam>();
		
		// Ids are compared ignoring case, and at most one of the six branches matches a given
		// parameter. Output order follows the keyword, unknown ids are ignored, and duplicates
		// produce repeated entries.
		for (KeyParam oKeyParam : poKeyword.getParams()) {
			if (oKeyParam.getId().equalsIgnoreCase("startX")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				// Example: startX 0.15 and endX 0.85 at y 0.5 give a horizontal path toward larger
				// x, the reverse of SwipeLeft, spanning 0.7.
				oParam.setValue("0.15");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("startY")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("0.5");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("endX")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("0.85");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("endY")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("0.5");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("duration")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				// Duration 1.0 and count 1 are shared with every swipe class and are stored as
				// strings.
				oParam.setValue("1.0");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("count")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("1");
				oTestParams.add(oParam);
			}
		}
		
		return oTestParams;
	}
}
