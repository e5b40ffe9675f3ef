/*
 * Turns a UiaMessage into a TestStep backed by a keyword. The constructor maps the message's
 * action to a keyword id through PhoneActionMap, and init builds the TestStep for that id and
 * copies the keyword's comment onto it. Subclasses supply the conversion and the parameters for
 * each keyword. getLocatorContent builds the element locator string they can use.
 */
package org.tn.qa.automation.android.agent;

import java.util.ArrayList;

import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestShell;
import org.tn.qa.automation.data.testcase.TestStep;
import org.tn.qa.automation.exception.KeywordException;

public abstract class AbstractAction {
	private TestStep moTestStep;
	private String msId;

	private UiaMessage moUiaMsg;

	public AbstractAction(UiaMessage poUiaMessage) {
		// msId must be set before init(), which reads it to build the step.
		msId = PhoneActionMap.INSTANCE().getActionId(poUiaMessage.getAction());
		moUiaMsg = poUiaMessage;
		init();
	}

	public void setParent(TestShell poParent) {
		moTestStep.setParent(poParent);
	}

	public void init() {
		// Get TestStep According To Action Type
		moTestStep = new TestStep(msId);
		// A null related keyword means no keyword matches msId, so the action is refused with
		// KeywordException instead of giving a step with no keyword.
		if (moTestStep.getRelatedKeyword() == null) {
			throw new KeywordException("The Step Not Found in Keyword XML,the Related Id Is+" + msId);
		}
		moTestStep.setComment(moTestStep.getRelatedKeyword().getComment());
	}

	public TestStep getTestStep() {
		return moTestStep;
	}

	public UiaMessage getUiaMessage() {
		return moUiaMsg;
	}

	/*
	 * Default Get Element Resource_Id Or Name
	 * 1. If UIA Message not contain Resource_Id and not contain Name, will get
	 * XPath value
	 */

	public String getLocatorContent() {
		String sContent = "";
		String sResourceIdValue = moUiaMsg.getUiaBodyMsgValue(UIA.ID);
		String sResourceNameValue = moUiaMsg.getUiaBodyMsgValue(UIA.TEXT);

		// Locators are tried in order: id, then text as "name::", then xpath. The literal string
		// "null" counts as absent. For example, id="null" and text="OK" give "name::OK". The xpath
		// branch does not check its value, so a missing xpath gives "xpath::null".
		if (sResourceIdValue != null && !sResourceIdValue.isEmpty() && !sResourceIdValue.equalsIgnoreCase("null")) {
			sContent = "id::" + this.getUiaMessage().getUiaBodyMsgValue(UIA.ID);
		} else if (sResourceNameValue != null && !sResourceNameValue.isEmpty() && !sResourceNameValue.equalsIgnoreCase("null")) {
			sContent =  "name::" + this.getUiaMessage().getUiaBodyMsgValue(UIA.TEXT);
		} else {
			sContent =  "xpath::" + this.getUiaMessage().getUiaBodyMsgValue(UIA.XPATH);
		}
		return sContent;

	}

	public abstract TestStep convertToTestStep();

	public abstract ArrayList<TestParam> getTestParamByKeyword(Keyword poKeyword);

}
