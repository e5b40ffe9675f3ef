/*
 * The three outcomes an execution can end with: pass, fail or skip.
 */
package org.tn.qa.automation.execute;

/**
 * 执行状态
 */
public enum ExecutionStatus {
    PASS,
    FAIL,
    SKIP;
}
