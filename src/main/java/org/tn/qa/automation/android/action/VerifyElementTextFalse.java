/*
 * Builds a test step that checks an element's text. The locator comes from the base action and the
 * text from the message's "text" extra. The entries are matched="false" and mode set to the
 * exact-match string. convertToTestStep runs getTestParamByKeyword on the step's related keyword,
 * and getInputText returns the text that run read.
 */
package org.tn.qa.automation.android.action;

import java.util.ArrayList;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.UiaMessage;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;

public class VerifyElementTextFalse extends AbstractAction {

	/**
	 * Null until getTestParamByKeyword meets a "text" id, after which it holds that extra.
	 */
	private String msInputText;

	public VerifyElementTextFalse(UiaMessage poUiaMessage) {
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
		// Ids are matched ignoring case in the keyword's order, and unknown ids add no entry.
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
				oParam.setValue("false");
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("mode")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				// The mode string means exact match, unlike the fuzzy-match string used by
				// VerifyElementTextTrue.
				oParam.setValue("精确匹配");
				oTestParams.add(oParam);
			}
		}
		return oTestParams;
	}

	public String getInputText() {
		return msInputText;
	}

}
