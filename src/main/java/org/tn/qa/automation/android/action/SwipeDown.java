/*
 * SwipeDown fills a swipe step with fixed values: x stays at 0.5 while y goes from 0.15 to 0.85,
 * with duration 1.0 and a single repetition. Only the related keyword's parameter list decides
 * which of these values appear, and the message adds nothing. convertToTestStep takes the base
 * step and replaces its parameters with the result.
 */
package org.tn.qa.automation.android.action;

import java.util.ArrayList;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.UiaMessage;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;

public class SwipeDown extends AbstractAction {

	public SwipeDown(UiaMessage poUiaMessage) {
		super(poUiaMessage);
	}

	public TestStep convertToTestStep() {
		TestStep oTestStep = getTestStep();
		
		oTestStep.setParams(getTestParamByKeyword(oTestStep.getRelatedKeyword()));
		
		return oTestStep;
	}

	public ArrayList<TestParam> getTestParamByKeyword(Keyword poKeyword) {
		ArrayList<TestParam> oTestParams = new ArrayList<TestParam>();
		
		// Ids are matched ignoring case against startX, startY, endX, endY, duration and count.
		// Matches are emitted in keyword order, unknown ids are dropped, and a repeated id is
		// filled twice.
		for (KeyParam oKeyParam : poKeyword.getParams()) {
			if (oKeyParam.getId().equalsIgnoreCase("startX")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("0.5");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("startY")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				// Example: startY 0.15 and endY 0.85 with both x values at 0.5 give a vertical
				// path toward larger y that spans 0.7.
				oParam.setValue("0.15");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("endX")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("0.5");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("endY")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("0.85");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("duration")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				// Duration and count are the same constants used by the other swipe classes; only
				// the coordinates differ between them.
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
