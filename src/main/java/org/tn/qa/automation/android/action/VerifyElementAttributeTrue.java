/*
 * Builds a test step that checks an element attribute. The locator comes from the base action, and
 * the attribute name and expected value come from the message's "key" and "value" extras. The
 * matched and mode entries are fixed. convertToTestStep feeds the step's related keyword to
 * getTestParamByKeyword and sets the result as the step's parameters. getInputText returns the
 * last extra read.
 */
package org.tn.qa.automation.android.action;

import java.util.ArrayList;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.UiaMessage;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;

public class VerifyElementAttributeTrue extends AbstractAction {

	/**
	 * Written by both the "attribute" and "value" branches, so it holds only one of the two extras
	 * after a run.
	 */
	private String msInputText;
	
	public VerifyElementAttributeTrue(UiaMessage poUiaMessage) {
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
		for (KeyParam oKeyParam : poKeyword.getParams()) {
			if (oKeyParam.getId().equalsIgnoreCase("locator")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue(getLocatorContent());
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("attribute")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				// The attribute id reads the "key" extra, not an extra named "attribute".
				msInputText = getUiaMessage().getExtraMsgValue("key");
				oParam.setValue(msInputText);
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("value")) {
				TestParam oParam = new TestParam(oKeyParam.getId());
				// This overwrites the "key" value stored above. When the keyword lists attribute
				// before value, getInputText ends up returning the "value" extra.
				msInputText = getUiaMessage().getExtraMsgValue("value");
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
