/*
 * Carries one test shell to execution listeners; getShell returns the wrapped shell.
 */
package org.tn.qa.automation.execute.event;

import org.tn.qa.automation.data.testcase.TestShell;

public class ShellEvent {

	private TestShell moShell;
	
	public ShellEvent(TestShell poShell) {
		moShell = poShell;
	}
	
	public TestShell getShell(){
		return moShell;
	}
}
