/*
 * Builds a test step that checks an element exists. Only the locator and an isExisted flag fixed
 * to "true" are filled in, taken from the step's related keyword. The list is then set as the
 * step's parameters.
 */
package org.tn.qa.automation.android.action;

import java.util.ArrayList;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.UiaMessage;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;

public class VerifyElementTrue extends AbstractAction {

	public VerifyElementTrue(UiaMessage poUiaMessage) {
		super(poUiaMessage);
	}

	@Override
	public TestStep convertToTestStep() {
		TestStep oTestStep = getTestStep();
		oTestStep.setParams(getTestParamByKeyword(oTestStep.getRelatedKeyword()));
		return oTestStep;
	}

	@Override
	public ArrayList<TestParam> getTestParamByKeyword(Keyword poKeyword) {
		ArrayList<TestParam> oTestParams = new ArrayList<TestParam>();
		// Ids are matched ignoring case, and other ids are skipped, so the list order follows the
		// keyword.
		for (KeyParam oKeyParam : poKeyword.getParams()) {
			if (oKeyParam.getId().equalsIgnoreCase("locator")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue(getLocatorContent());
				oTestParams.add(oParam);
			}
			// The spelling isExisted must match the keyword. The Wait actions use isExist instead.
			if (oKeyParam.getId().equalsIgnoreCase("isExisted")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("true");
				oTestParams.add(oParam);
			}
		}
		return oTestParams;
	}

}
