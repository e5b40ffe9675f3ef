/*
 * Carries one test step set to execution listeners; getTestStepSet returns the instance passed to
 * the constructor.
 */
package org.tn.qa.automation.execute.event;

import org.tn.qa.automation.data.testcase.TestStepSet;

public class TestStepSetEvent {

    private TestStepSet moTestStepSet;
    
    public TestStepSetEvent(TestStepSet moTestStepSet) {
        this.moTestStepSet = moTestStepSet;
    }
    
    public TestStepSet getTestStepSet(){
        return moTestStepSet;
    }
    
}
