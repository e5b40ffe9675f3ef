/*
 * Swipe produces a step whose gesture parameters are all constants. It starts at x 0.85 and ends
 * at x 0.15 while y stays 0.5, with duration 1.0 and count 1. Nothing is read from the message, so
 * every Swipe step built from the same keyword is the same. convertToTestStep replaces the base
 * step's parameters with this list, and the values are identical to those in SwipeLeft.
 */
package org.tn.qa.automation.android.action;

import java.util.ArrayList;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.UiaMessage;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;

public class Swipe extends AbstractAction {

	public Swipe(UiaMessage poUiaMessage) {
		super(poUiaMessage);
	}

	public TestStep convertToTestStep() {
		TestStep oTestStep = getTestStep();
		
		oTestStep.setParams(getTestParamByKeyword(oTestStep.getRelatedKeyword()));
		
		return oTestStep;
	}

	public ArrayList<TestParam> getTestParamByKeyword(Keyword poKeyword) {
		ArrayList<TestParam> oTestParams = new ArrayList<TestParam>();
		
		// Every keyword parameter is tested against all six ids ignoring case, and at most one can
		// match. The output follows the keyword's order, and ids outside the six are left out.
		for (KeyParam oKeyParam : poKeyword.getParams()) {
			if (oKeyParam.getId().equalsIgnoreCase("startX")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				// Example: x goes from 0.85 to 0.15 while both y values are 0.5, so the path is
				// horizontal toward smaller x and spans 0.7.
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
				// Every value is stored as a string; whatever reads the step has to parse these
				// numbers itself.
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
