/*
 * Builds the test step for an upward swipe. Each parameter the step's keyword declares gets a
 * fixed value, and nothing is read from the agent message. convertToTestStep takes the step from
 * the base action and looks up its related keyword. It hands that keyword to
 * getTestParamByKeyword, whose list becomes the step's parameters.
 */
package org.tn.qa.automation.android.action;

import java.util.ArrayList;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.UiaMessage;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;

public class SwipeUp extends AbstractAction {

	public SwipeUp(UiaMessage poUiaMessage) {
		super(poUiaMessage);
	}
	
	@Override
	public TestStep convertToTestStep() {
		TestStep oTestStep = getTestStep();
		// The keyword comes from the step itself, so the parameters are built from whatever
		// keyword the base action attached to this step.
		oTestStep.setParams(getTestParamByKeyword(oTestStep.getRelatedKeyword()));
		return oTestStep;
	}

	@Override
	public ArrayList<TestParam> getTestParamByKeyword(Keyword poKeyword) {
		ArrayList<TestParam> oTestParams = new ArrayList<TestParam>();
		// Ids are compared ignoring case, and each TestParam keeps the keyword's own spelling of
		// the id. Ids other than the six below are skipped, so the list follows the keyword's
		// order and can be shorter than it.
		for (KeyParam oKeyParam : poKeyword.getParams()) {
			/*初始X坐标*/
			if(oKeyParam.getId().equalsIgnoreCase("startX")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("0.5");
				oTestParams.add(oParam);
			}
			/*初始Y坐标*/
			if(oKeyParam.getId().equalsIgnoreCase("startY")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("0.85");
				oTestParams.add(oParam);
			}
			/*结束X坐标*/
			if(oKeyParam.getId().equalsIgnoreCase("endX")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("0.5");
				oTestParams.add(oParam);
			}
			/*结束Y坐标*/
			if(oKeyParam.getId().equalsIgnoreCase("endY")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				// Y moves from 0.85 to 0.15, a change of 0.7 downward in value, while X stays 0.5
				// at both ends, so only the vertical coordinate changes.
				oParam.setValue("0.15");
				oTestParams.add(oParam);
			}
			/*移动时长*/
			if(oKeyParam.getId().equalsIgnoreCase("duration")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("1.0");
				oTestParams.add(oParam);
			}
			/*移动次数*/
			if(oKeyParam.getId().equalsIgnoreCase("count")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				// The count and duration are strings like every other value here.
				oParam.setValue("1");
				oTestParams.add(oParam);
			}
		}
		return oTestParams;
	}
}
