/*
 * SwipeLeft builds a swipe step from constants alone: y stays at 0.5 while x moves from 0.85 to
 * 0.15, with duration 1.0 and count 1. The related keyword's parameters choose which values are
 * included, and none come from the message. convertToTestStep gets the base step and replaces its
 * parameters with this list.
 */
package org.tn.qa.automation.android.action;

import java.util.ArrayList;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.UiaMessage;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;

public class SwipeLeft extends AbstractAction {

	public SwipeLeft(UiaMessage poUiaMessage) {
		super(poUiaMessage);
	}

	public TestStep convertToTestStep() {
		TestStep oTestStep = getTestStep();
		
		oTestStep.setParams(getTestParamByKeyword(oTestStep.getRelatedKeyword()));
		
		return oTestStep;
	}

	public ArrayList<TestParam> getTestParamByKeyword(Keyword poKeyword) {
		ArrayList<TestParam> oTestParams = new ArrayList<TestParam>();
		
		// Each keyword parameter is checked against the six gesture ids ignoring case. The result
		// keeps the keyword's order, skips ids it does not know and repeats duplicates.
		for (KeyParam oKeyParam : poKeyword.getParams()) {
			if (oKeyParam.getId().equalsIgnoreCase("startX")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				// Example: startX 0.85 and endX 0.15 at y 0.5 give a horizontal path toward
				// smaller x that spans 0.7.
				oParam.setValue("0.85");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("startY")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("0.5");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("endX")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("0.15");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("endY")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("0.5");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("duration")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				// Duration and count match the other swipe classes; to change the gesture only the
				// four coordinates differ.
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
