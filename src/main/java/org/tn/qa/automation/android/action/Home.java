/*
 * Home builds a step for the home key from constants alone: key value home and count 1.
 * convertToTestStep fetches the base step and swaps in the parameters that match its related
 * keyword.
 */
package org.tn.qa.automation.android.action;

import java.util.ArrayList;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.UiaMessage;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;

public class Home extends AbstractAction {

	public Home(UiaMessage poUiaMessage) {
		super(poUiaMessage);
	}

	public TestStep convertToTestStep() {
		TestStep oTestStep = getTestStep();
		
		oTestStep.setParams(getTestParamByKeyword(oTestStep.getRelatedKeyword()));
		
		return oTestStep;
	}

	public ArrayList<TestParam> getTestParamByKeyword(Keyword poKeyword) {
		ArrayList<TestParam> oTestParams = new ArrayList<TestParam>();
		
		// Ids are compared ignoring case, and only oKeys and count are filled. The result keeps
		// the keyword's order, and because there is no break a duplicated id appears twice.
		for (KeyParam oKeyParam : poKeyword.getParams()) {
			if (oKeyParam.getId().equalsIgnoreCase("oKeys")) { // key
				// The new parameter reuses the keyword's spelling of the id, so the step matches
				// the keyword even if its case differs from oKeys.
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("home");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("count")) { // repeat time
				TestParam oParam = new TestParam(oKeyParam.getId());
				// A fixed count of 1 means one repetition per step; any other count needs a
				// different value here.
				oParam.setValue("1");
				oTestParams.add(oParam);
			}
		}
		
		return oTestParams;
	}
}
