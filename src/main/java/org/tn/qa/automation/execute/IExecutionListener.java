/*
 * Callback contract for an executor's progress, with start, end and outcome hooks for each level:
 * shells, cases, suites, step sets, verbs and single steps. Each hook receives the event type of
 * its own level.
 */
package org.tn.qa.automation.execute;

import org.tn.qa.automation.execute.event.CaseEvent;
import org.tn.qa.automation.execute.event.ShellEvent;
import org.tn.qa.automation.execute.event.SuiteEvent;
import org.tn.qa.automation.execute.event.TestStepEvent;
import org.tn.qa.automation.execute.event.TestStepSetEvent;
import org.tn.qa.automation.execute.event.TestVerbsEvent;

/**
 * 执行器事件监听接口
 *
 */
public interface IExecutionListener {
    public void onShellStart(ShellEvent poEvent);

    public void onShellFailed(ShellEvent poEvent);

    public void onShellSkipped(ShellEvent poEvent);

    public void onShellFinish(ShellEvent poEvent);

    /**
     * Case callbacks pair a start and an end with failed, skipped and passed outcome hooks.
     */
    public void onCaseStart(CaseEvent poEvent);

    public void onCaseFailed(CaseEvent poEvent);

    public void onCaseSkipped(CaseEvent poEvent);
    public void onCasePassed(CaseEvent poEvent);
    public void onCaseEnd(CaseEvent poEvent);

    /**
     * Suite callbacks take a SuiteEvent and have three separate start variants plus one end.
     */
    public void onBeforeSuiteStart(SuiteEvent poEvent);
    public void onAfterSuiteStart(SuiteEvent poEvent);
    public void onFaultSuiteStart(SuiteEvent poEvent);
    public void onSuiteEnd(SuiteEvent poEvent);
    
    public void onTestStepSetStart(TestStepSetEvent poEvent);
    public void onTestStepSetEnd(TestStepSetEvent poEvent);

    public void onTestVerbsStart(TestVerbsEvent poEvent);

    public void onTestVerbsEnd(TestVerbsEvent poEvent);

    /**
     * Single-step callbacks receive a TestStepEvent.
     */
    public void onTestStepStart(TestStepEvent testStepEvent);

    public void onTestStepEnd(TestStepEvent testStepEvent);

}
