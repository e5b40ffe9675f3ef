/*
 * Builds a test step that checks whether an element exists. Only the locator and an isExisted flag
 * fixed to "false" are filled in. convertToTestStep takes the step from the base action, builds
 * the list from its related keyword, and sets it as the step's parameters.
 */
package org.tn.qa.automation.android.action;

import java.util.ArrayList;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.UiaMessage;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;

public class VerifyElementFalse extends AbstractAction {

    public VerifyElementFalse(UiaMessage poUiaMessage) {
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
        // Each keyword param is matched by id ignoring case. Any other id is dropped, so a keyword
        // without these ids yields an empty list.
        for (KeyParam oKeyParam : poKeyword.getParams()) {
            if (oKeyParam.getId().equalsIgnoreCase("locator")) {
                TestParam oParam = new TestParam(oKeyParam.getId());
                oParam.setValue(getLocatorContent());
                oTestParams.add(oParam);
            }
            // The id is spelled isExisted here, while the Wait actions use isExist. A keyword
            // using the other spelling gets no flag entry.
            if (oKeyParam.getId().equalsIgnoreCase("isExisted")) {
                TestParam oParam = new TestParam(oKeyParam.getId());
                oParam.setValue("false");
                oTestParams.add(oParam);
            }
        }
        return oTestParams;

    }

}
