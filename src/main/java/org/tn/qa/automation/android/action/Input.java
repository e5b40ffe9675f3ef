/*
 * Input builds a step for typing into an element. It takes the locator from the action and the
 * text from the message's extra value named text. The text is also kept in msInputText so
 * getInputText can return it after the step is built.
 */
package org.tn.qa.automation.android.action;

import java.util.ArrayList;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.UiaMessage;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;

public class Input extends AbstractAction {

	/**
	 * Set only as a side effect of getTestParamByKeyword when the keyword has a text parameter;
	 * until then getInputText returns null.
	 */
	private String msInputText;
	
	public Input(UiaMessage poUiaMsg) {
		super(poUiaMsg);
	}

	public TestStep convertToTestStep() {
		TestStep oTestStep = getTestStep();
		oTestStep.setParams(getTestParamByKeyword(oTestStep.getRelatedKeyword()));
		
		return oTestStep;
	}

	public ArrayList<TestParam> getTestParamByKeyword(Keyword poKeyword) {
		ArrayList<TestParam> oTestParams = new ArrayList<TestParam>();
		// Unlike Click there is no break, so both locator and text are collected in the keyword's
		// order, and a repeated id is filled again.
		for (KeyParam oKeyParam : poKeyword.getParams()) {
			if (oKeyParam.getId().equalsIgnoreCase("locator")) { // locator
				TestParam oParam = new TestParam(oKeyParam.getId());
				oParam.setValue(this.getLocatorContent());
				oTestParams.add(oParam);
			}
			if (oKeyParam.getId().equalsIgnoreCase("text")) { // text
				TestParam oParam = new TestParam(oKeyParam.getId());
				// Stored before use so getInputText returns exactly the text placed in the step;
				// each later call reads the message again and overwrites it.
				this.msInputText = getUiaMessage().getExtraMsgValue("text");
				oParam.setValue(this.msInputText);
				oTestParams.add(oParam);
			}
		}
		
		return oTestParams;
	}
	
	public String getInputText(){
		return this.msInputText;
	}
}
