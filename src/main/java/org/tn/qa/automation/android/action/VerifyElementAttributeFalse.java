/*
 * Turns an agent message into a test step whose parameters come from the ids the step's keyword
 * declares. The locator comes from the base action and the text from the message's "text" extra.
 * The matched and mode entries are fixed strings. convertToTestStep runs getTestParamByKeyword,
 * and getInputText exposes the text that run read.
 */
package org.tn.qa.automation.android.action;

import java.util.ArrayList;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.UiaMessage;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;

public class VerifyElementAttributeFalse extends AbstractAction {

	/**
	 * Holds the last "text" extra read by getTestParamByKeyword and stays null until that method
	 * meets a "text" id.
	 */
	private String msInputText;

	public VerifyElementAttributeFalse(UiaMessage poUiaMessage) {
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
		// Ids are matched ignoring case, and unknown ids add nothing; a duplicated id adds a
		// duplicate entry.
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
			if (oKeyParam.getId().equalsIgnoreCase("matched")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue("true");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("mode")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				// The mode string means fuzzy match.
				oParam.setValue("模糊匹配");
				oTestParams.add(oParam);
			}
		}
		return oTestParams;
	}

	public String getInputText() {
		return msInputText;
	}

}
