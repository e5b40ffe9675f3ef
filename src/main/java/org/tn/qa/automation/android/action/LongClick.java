/*
 * LongClick builds a step whose single parameter is the locator taken from the action, the same
 * way Click does; only the class, and so the action it represents, differs.
 */
package org.tn.qa.automation.android.action;

import java.util.ArrayList;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.UiaMessage;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;

public class LongClick extends AbstractAction {

	public LongClick(UiaMessage poUiaMsg) {
		super(poUiaMsg);
	}

	public ArrayList<TestParam> getTestParamByKeyword(Keyword poKeyword) {
		ArrayList<TestParam> oTestParams = new ArrayList<TestParam>();
		// The break ends the search at the first id equal to locator ignoring case. With no such
		// id the list is empty, and the step then carries no parameters.
		for (KeyParam oKeyParam : poKeyword.getParams()) {
			if (oKeyParam.getId().equalsIgnoreCase("locator")) { // locator
				TestParam oParam = new TestParam(oKeyParam.getId());
				// Uses the base class's locator content unchanged as the parameter value.
				oParam.setValue(this.getLocatorContent());
				oTestParams.add(oParam);
				break;
			}
		}
		return oTestParams;
	}

	public TestStep convertToTestStep() {
		TestStep oTestStep = getTestStep();
		
		// The step's parameters are replaced, not merged, each time this runs.
		oTestStep.setParams(getTestParamByKeyword(oTestStep.getRelatedKeyword()));
		
		return oTestStep;
	}
}
