/*
 * Builds a test step that waits on an element's text. The locator comes from the base action and
 * the text from the message's "text" extra, and isMatched is fixed to "false". convertToTestStep
 * runs getTestParamByKeyword on the step's related keyword, and getInputText returns the text that
 * run read.
 */
package org.tn.qa.automation.android.action;

import java.util.ArrayList;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.UiaMessage;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;

public class WaitElementTextFalse extends AbstractAction {

	/**
	 * Null until getTestParamByKeyword meets a "text" id.
	 */
	private String msInputText;

	public WaitElementTextFalse(UiaMessage poUiaMessage) {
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
		// Ids are matched ignoring case in the keyword's order, and others are skipped.
		for (KeyParam oKeyParam : poKeyword.getParams()) {
			if (oKeyParam.getId().equalsIgnoreCase("locator")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue(getLocatorContent());
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("text")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				msInputText = getUiaMessage().getExtraMsgValue("text");
				oParam.setValue(msInputText);
				oTestParams.add(oParam);
			}
			// The Wait text actions use the id isMatched, while the Verify text actions use
			// matched, so each keyword must carry its own spelling.
			if (oKeyParam.getId().equalsIgnoreCase("isMatched")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("false");
				oTestParams.add(oParam);
			}
		}
		return oTestParams;
	}

	public String getInputText() {
		return msInputText;
	}

}
