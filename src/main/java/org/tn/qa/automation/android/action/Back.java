/*
 * Back builds a test step for the back key, and every value in it is a constant; nothing is read
 * from the message. convertToTestStep takes the step from the base class and replaces its
 * parameters with the list built from that step's related keyword.
 */
package org.tn.qa.automation.android.action;

import java.util.ArrayList;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.UiaMessage;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;

public class Back extends AbstractAction {

	public Back(UiaMessage poUiaMessage) {
		super(poUiaMessage);
	}

	public TestStep convertToTestStep() {
		TestStep oTestStep = getTestStep();
		
		oTestStep.setParams(getTestParamByKeyword(oTestStep.getRelatedKeyword()));
		
		return oTestStep;
	}

	public ArrayList<TestParam> getTestParamByKeyword(Keyword poKeyword) {
		ArrayList<TestParam> oTestParams = new ArrayList<TestParam>();
		
		// Only keyword parameters whose id is oKeys or count, in any letter case, produce an
		// entry, and the list follows the keyword's order. Any other id is dropped, and a repeated
		// id gives a repeated entry because the loop has no break.
		for (KeyParam oKeyParam : poKeyword.getParams()) {
			if (oKeyParam.getId().equalsIgnoreCase("oKeys")) { // key
				// The TestParam takes the keyword's own spelling of the id, not the literal used
				// in the comparison.
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("back");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("count")) { // repeat time
				TestParam oParam = new TestParam(oKeyParam.getId());
				// Count is always 1, so each step asks for a single repetition.
				oParam.setValue("1");
				oTestParams.add(oParam);
			}
		}
		
		return oTestParams;
	}
}
