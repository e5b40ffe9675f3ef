/*
 * Runs a data-driven test tree: suites, cases, shells, step sets, composite keywords (TestVerbs)
 * and single steps, each level handing a RowData row down to the steps that read data-pool cells.
 * A suite or case bound to its own pool loops over that pool's records and runs its before, main,
 * after and fault shells once per row. A child bound to the same pool (names compared ignoring
 * case) reuses the parent's current row instead. A step is bound by reflection to a public static
 * method taking one Parameter, loaded through class loaders kept in Executer's static fields and
 * created on first use. Listeners registered with Executer get start, pass, fail, skip and end
 * events in a fixed order, and shell failures travel as exceptions up to a flag that decides
 * whether the fault shell runs.
 */
package org.tn.qa.automation.execute;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.testcase.IStep;
import org.tn.qa.automation.data.testcase.TestCase;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestShell;
import org.tn.qa.automation.data.testcase.TestShell.SHELL_TYPE;
import org.tn.qa.automation.data.testcase.TestStep;
import org.tn.qa.automation.data.testcase.TestStepSet;
import org.tn.qa.automation.data.testcase.TestSuite;
import org.tn.qa.automation.data.testcase.TestVerbs;
import org.tn.qa.automation.ddt.ICellData;
import org.tn.qa.automation.ddt.data.RowData;
import org.tn.qa.automation.ddt.datapool.BindingData;
import org.tn.qa.automation.ddt.datapool.DatapoolException;
import org.tn.qa.automation.ddt.datapool.ExcelDataPool;
import org.tn.qa.automation.exception.KeywordException;
import org.tn.qa.automation.execute.event.CaseEvent;
import org.tn.qa.automation.execute.event.ShellEvent;
import org.tn.qa.automation.execute.event.SuiteEvent;
import org.tn.qa.automation.execute.result.KeywordFailure;
import org.tn.qa.automation.execute.result.TestResult;
import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;
import org.tn.qa.automation.param.Reference;

/**
 * Stateless holder of static execute overloads. The run flag passed down is the AND of the
 * caller's flag and whether the before shell succeeded, so one failure skips everything beneath it
 * while the skipped parts still send skip events.
 */
public class DDTExecuter {

	/**
	 * Runs a suite that owns a data pool, once per record of that pool; a suite with zero records
	 * runs nothing and fires no events.
	 */
	public static void execute(TestSuite poTestSuite, boolean pbRun)
			throws Throwable {

		// Each pass takes row iRowDataIndex from the suite's pool and treats it as a full,
		// independent suite run with its own success flag and event.
		for (int iRowDataIndex = 0; iRowDataIndex < poTestSuite
				.getRecordCount(); iRowDataIndex++) {

			// 初始化TestSuite 下面的 BeforeShell, AfterShell,FaultShell.
			TestShell oBeforeShell = poTestSuite.getBeforeShell();
			// The shell type set here is what step failures later report through getShellType.
			oBeforeShell.setShellType(SHELL_TYPE.BEFORE_TESTSTEP);
			TestShell oAfterShell = poTestSuite.getAfterShell();
			oAfterShell.setShellType(SHELL_TYPE.AFTER_TESTSTEP);
			TestShell oFaultShell = poTestSuite.getFaultShell();
			oFaultShell.setShellType(SHELL_TYPE.FAULT_TESTSTEP);
			List<TestSuite> oTestSuites = poTestSuite.getTestSuites();
			List<TestCase> oTestCases = poTestSuite.getTestCases();

			// One SuiteEvent serves every listener call for this row, from onBeforeSuiteStart
			// through onSuiteEnd.
			SuiteEvent event = new SuiteEvent(poTestSuite);
			for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
				IExecutionListener l = Executer
						.getExecutionListener().get(i);
				l.onBeforeSuiteStart(event);
			}

			// 执行 BeforeShell
			boolean bSuccess = true;
			// bSuccess is still true here, so the before shell runs exactly when pbRun is set; a
			// throw from it marks the row failed, which skips child suites, cases and the after
			// shell and later triggers the fault shell.
			try {
				oBeforeShell.setParent(poTestSuite);
				execute(oBeforeShell,
						poTestSuite.getBindingDataPool().getRowData(
								iRowDataIndex), (pbRun && bSuccess));
			} catch (Throwable e) {
				bSuccess = false;
			}

			// 执行 TestSuite
			for (TestSuite oTestSuite : oTestSuites) {
				// Same pool name as this suite means the child shares the current row; a different
				// pool means the child loops over its own records; no binding sends it to
				// Executer.execute. Example: with parent pool "Login", a child bound to "login"
				// gets row iRowDataIndex, while a child bound to "Orders" runs all of its own
				// rows.
				if (oTestSuite.isBindingDataPool()) {
					if (oTestSuite.getBindingData().getDataPoolName()
							.equalsIgnoreCase(
									poTestSuite.getBindingData()
											.getDataPoolName())) {
						execute(oTestSuite, poTestSuite.getBindingDataPool()
								.getRowData(iRowDataIndex), (pbRun && bSuccess));
					} else {
						execute(oTestSuite, (pbRun && bSuccess));
					}
				} else {
					Executer.execute(oTestSuite, (pbRun && bSuccess));
				}
			}

			// 执行 TestCase

			for (TestCase oTestCase : oTestCases) {
				oTestCase.setParent(poTestSuite);
				if (oTestCase.isBindingDataPool()) {
					if (oTestCase.getBindingData().getDataPoolName()
							.equalsIgnoreCase(
									poTestSuite.getBindingData()
											.getDataPoolName())) {
						// The case runners catch their shells' failures themselves, so a failing
						// case never changes bSuccess or stops the remaining cases.
						execute(oTestCase, poTestSuite.getBindingDataPool()
								.getRowData(iRowDataIndex), (pbRun && bSuccess));
					} else {
						execute(oTestCase, (pbRun && bSuccess));
					}
				} else {
					Executer.execute(oTestCase, (pbRun && bSuccess));
				}
			}

			// onAfterSuiteStart fires after all children and before the after shell, not after the
			// suite ends.
			for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
				IExecutionListener l = Executer
						.getExecutionListener().get(i);
				l.onAfterSuiteStart(event);
			}

			// 执行AfterShell
			try {
				// The after shell receives false if the before shell failed, so it is skipped
				// rather than run; a throw from it also sets bSuccess false.
				oAfterShell.setParent(poTestSuite);
				execute(oAfterShell,
						poTestSuite.getBindingDataPool().getRowData(
								iRowDataIndex), (pbRun && bSuccess));
			} catch (Throwable e) {
				bSuccess = false;
			}

			// 执行FaultShell
			if (!bSuccess) {
				// Fault listeners and the fault shell run only when the before or after shell of
				// this suite failed; failures inside child cases do not reach this flag.
				for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
					IExecutionListener l = Executer
							.getExecutionListener().get(i);
					l.onFaultSuiteStart(event);
				}
				try {
					oFaultShell.setParent(poTestSuite);
					// The fault shell is forced to run with true regardless of pbRun, and anything
					// it throws is dropped so onSuiteEnd is still reached.
					execute(oFaultShell,
							poTestSuite.getBindingDataPool().getRowData(
									iRowDataIndex), true);
				} catch (Throwable e) {
				}
			}
			// onSuiteEnd fires for each row whether the row passed, failed or was skipped.
			for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
				IExecutionListener l = Executer
						.getExecutionListener().get(i);
				l.onSuiteEnd(event);
			}

		}// Loop over of each record

	}

	/**
	 * 可设置DataPool的TestSuite，执行TestSuite
	 * 
	 * @category 执行TestSuite
	 * @param poTestSuite
	 *            被执行的目标TestSuite
	 * @param poRowData
	 *            可设置的数据池
	 * @param pbRun
	 *            若pbRun=fasle目标TestSuite将不会被执行
	 * @return 无返回值
	 */
	public static void execute(TestSuite poTestSuite, RowData poRowData,
			boolean pbRun) throws Throwable {

		// 初始化TestSuite 下面的 BeforeShell, AfterShell,FaultShell.
		TestShell oBeforeShell = poTestSuite.getBeforeShell();
		// Follows the same sequence as the per-record suite runner, but for a single row supplied
		// by a parent on the same pool, so there is no record loop and every shell and same-pool
		// child gets poRowData.
		oBeforeShell.setShellType(SHELL_TYPE.BEFORE_TESTSTEP);
		TestShell oAfterShell = poTestSuite.getAfterShell();
		oAfterShell.setShellType(SHELL_TYPE.AFTER_TESTSTEP);
		TestShell oFaultShell = poTestSuite.getFaultShell();
		oFaultShell.setShellType(SHELL_TYPE.FAULT_TESTSTEP);
		List<TestSuite> oTestSuites = poTestSuite.getTestSuites();
		List<TestCase> oTestCases = poTestSuite.getTestCases();

		SuiteEvent event = new SuiteEvent(poTestSuite);
		for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
			IExecutionListener l = Executer
					.getExecutionListener().get(i);
			l.onBeforeSuiteStart(event);
		}

		// 执行 BeforeShell
		boolean bSuccess = true;
		try {
			oBeforeShell.setParent(poTestSuite);
			execute(oBeforeShell, poRowData, (pbRun && bSuccess));
		} catch (Throwable e) {
			bSuccess = false;
		}

		// 执行 TestSuite
		for (TestSuite oTestSuite : oTestSuites) {
			if (oTestSuite.isBindingDataPool()) {
				if (oTestSuite.getBindingData().getDataPoolName()
						.equalsIgnoreCase(
								poTestSuite.getBindingData().getDataPoolName())) {
					// Same-pool children pass the inherited row on, so a chain of suites bound to
					// one pool all see the top-level suite's current record.
					execute(oTestSuite, poRowData, (pbRun && bSuccess));
				} else {
					// A child bound to a different pool starts its own record loop, independent of
					// poRowData.
					execute(oTestSuite, (pbRun && bSuccess));
				}
			} else {
				Executer.execute(oTestSuite, (pbRun && bSuccess));
			}
		}

		// 执行 TestCase

		for (TestCase oTestCase : oTestCases) {
			oTestCase.setParent(poTestSuite);
			if (oTestCase.isBindingDataPool()) {
				if (oTestCase.getBindingData().getDataPoolName()
						.equalsIgnoreCase(
								poTestSuite.getBindingData().getDataPoolName())) {
					execute(oTestCase, poRowData, (pbRun && bSuccess));
				} else {
					execute(oTestCase, (pbRun && bSuccess));
				}
			} else {
				Executer.execute(oTestCase, (pbRun && bSuccess));
			}
		}

		for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
			IExecutionListener l = Executer
					.getExecutionListener().get(i);
			l.onAfterSuiteStart(event);
		}

		// 执行AfterShell
		try {
			oAfterShell.setParent(poTestSuite);
			execute(oAfterShell, poRowData, (pbRun && bSuccess));
		} catch (Throwable e) {
			bSuccess = false;
		}

		// 执行FaultShell
		if (!bSuccess) {
			for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
				IExecutionListener l = Executer
						.getExecutionListener().get(i);
				l.onFaultSuiteStart(event);
			}
			try {
				oFaultShell.setParent(poTestSuite);
				// Forced to run, with its throw discarded as in the per-record runner, so
				// onSuiteEnd is still reached.
				execute(oFaultShell, poRowData, true);
			} catch (Throwable e) {
			}
		}
		for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
			IExecutionListener l = Executer
					.getExecutionListener().get(i);
			l.onSuiteEnd(event);
		}

	}

	/**
	 * 可设置DataPool的TestCase，执行TestCase
	 * 
	 * @category 执行TestCase
	 * @param poTestCase
	 *            被执行的TestCase
	 * @param poRowData
	 *            可设置的数据池
	 * @param pbRun
	 *            若pbRun=fasle目标TestCase将不会被执行
	 * @return 无返回值
	 */
	public static void execute(TestCase poTestCase, RowData poRowData,
			boolean pbRun) {

		// Runs one case against one row handed down by a parent on the same pool: onCaseStart,
		// before shell, case shell, one pass/fail/skip event, after shell, optional fault shell,
		// then onCaseEnd. Shell failures are caught here and only flip bSuccess.
		CaseEvent event = new CaseEvent(poTestCase);
		for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
			IExecutionListener l = Executer
					.getExecutionListener().get(i);
			l.onCaseStart(event);
		}
		// 初始化TestCase 下面的 BeforeShell, AfterShell,FaultShell,CaseShell.
		TestShell oBeforeShell = poTestCase.getBeforeShell();
		oBeforeShell.setShellType(SHELL_TYPE.BEFORE_TESTSTEP);
		// Each shell's parent is set to the case so execute(TestShell) can read the case's pool
		// name when routing step sets.
		oBeforeShell.setParent(poTestCase);
		TestShell oCaseShell = poTestCase.getCaseShell();
		oCaseShell.setShellType(SHELL_TYPE.CASE_TESTSTEP);
		oCaseShell.setParent(poTestCase);
		TestShell oAfterShell = poTestCase.getAfterShell();
		oAfterShell.setShellType(SHELL_TYPE.AFTER_TESTSTEP);
		oAfterShell.setParent(poTestCase);
		TestShell oFaultShell = poTestCase.getFaultShell();
		oFaultShell.setShellType(SHELL_TYPE.FAULT_TESTSTEP);
		oFaultShell.setParent(poTestCase);

		// 执行BeforeShell
		boolean bSuccess = true;
		try {
			execute(oBeforeShell, poRowData, (pbRun && bSuccess));
		} catch (Throwable e) {
			bSuccess = false;
		}

		// 执行CaseShell (状态: 0 通过, 1 失败, 2 跳过)
		int iCaseStatus = Executer.TC_SKIPPED;
		// Status starts as skipped and moves to passed only if the case shell actually ran and
		// returned; a throw makes it failed. Example: with pbRun true and a throwing before shell,
		// isCaseRun is false, the case shell only fires skip events, and listeners get
		// onCaseSkipped.
		try {
			boolean isCaseRun = pbRun && bSuccess;
			execute(oCaseShell, poRowData, isCaseRun);
			if (isCaseRun) {
				iCaseStatus = Executer.TC_PASSED;
			}
		} catch (Throwable e) {
			bSuccess = false;
			iCaseStatus = Executer.TC_FAILED;
		}

		// Exactly one of onCaseFailed, onCasePassed or onCaseSkipped fires per run.
		switch (iCaseStatus) {
		case Executer.TC_FAILED:
			for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
				IExecutionListener l = Executer
						.getExecutionListener().get(i);
				l.onCaseFailed(event);
			}
			break;
		case Executer.TC_PASSED:
			for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
				IExecutionListener l = Executer
						.getExecutionListener().get(i);
				l.onCasePassed(event);
			}
			break;
		case Executer.TC_SKIPPED:
			for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
				IExecutionListener l = Executer
						.getExecutionListener().get(i);
				l.onCaseSkipped(event);
			}
			break;
		}

		// 执行AfterShell
		try {
			// The after shell is skipped when the before or case shell failed; context variables
			// are cleared here only on the success path, and the fault branch clears them
			// otherwise.
			execute(oAfterShell, poRowData, (pbRun && bSuccess));
			if (bSuccess) {
				Reference.clearContextVariable();
			}
		} catch (Throwable e1) {
			bSuccess = false;
		}

		// 执行FaultShell

		if (!bSuccess) {
			try {
				execute(oFaultShell, poRowData, true);
			} catch (Throwable e) {
			} finally {
				// The finally clears context variables even if the fault shell throws; together
				// with the after-shell branch, every path through this method clears them once,
				// including a run with pbRun false.
				Reference.clearContextVariable();
			}
		}

		for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
			IExecutionListener l = Executer
					.getExecutionListener().get(i);
			l.onCaseEnd(event);
		}

	}

	/**
	 * 可设置DataPool的TestCase，执行TestCase
	 * 
	 * @category 执行TestCase
	 * @param poTestCase
	 *            被执行的TestCase
	 * @param pbRun
	 *            若pbRun=fasle目标TestCase将不会被执行
	 * @return 无返回值
	 */
	public static void execute(TestCase poTestCase, boolean pbRun) {

		// Runs a case bound to its own pool once per record, each record getting a fresh CaseEvent
		// and the same before/case/after/fault cycle as the single-row runner, with rows read from
		// the case's own pool by index; zero records means no events at all.
		for (int iCaseRowDataIndex = 0; iCaseRowDataIndex < poTestCase
				.getRecordCount(); iCaseRowDataIndex++) {
			CaseEvent event = new CaseEvent(poTestCase);
			for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
				IExecutionListener l = Executer
						.getExecutionListener().get(i);
				l.onCaseStart(event);
			}
			// 初始化TestCase 下面的 BeforeShell, AfterShell,FaultShell,CaseShell.
			TestShell oBeforeShell = poTestCase.getBeforeShell();
			oBeforeShell.setShellType(SHELL_TYPE.BEFORE_TESTSTEP);
			oBeforeShell.setParent(poTestCase);
			TestShell oCaseShell = poTestCase.getCaseShell();
			oCaseShell.setShellType(SHELL_TYPE.CASE_TESTSTEP);
			oCaseShell.setParent(poTestCase);
			TestShell oAfterShell = poTestCase.getAfterShell();
			oAfterShell.setShellType(SHELL_TYPE.AFTER_TESTSTEP);
			oAfterShell.setParent(poTestCase);
			TestShell oFaultShell = poTestCase.getFaultShell();
			oFaultShell.setShellType(SHELL_TYPE.FAULT_TESTSTEP);
			oFaultShell.setParent(poTestCase);

			// 执行BeforeShell
			boolean bSuccess = true;
			// bSuccess is reset for each record, so a failed record does not skip the next one.
			try {
				execute(
						oBeforeShell,
						poTestCase.getBindingDataPool().getRowData(
								iCaseRowDataIndex), (pbRun && bSuccess));
			} catch (Throwable e) {
				bSuccess = false;
			}

			// 执行CaseShell (状态: 0 通过, 1 失败, 2 跳过)
			int iCaseStatus = Executer.TC_SKIPPED;
			try {
				boolean isCaseRun = pbRun && bSuccess;
				execute(
						oCaseShell,
						poTestCase.getBindingDataPool().getRowData(
								iCaseRowDataIndex), isCaseRun);
				if (isCaseRun) {
					iCaseStatus = Executer.TC_PASSED;
				}
			} catch (Throwable e) {
				bSuccess = false;
				iCaseStatus = Executer.TC_FAILED;
			}

			switch (iCaseStatus) {
			case Executer.TC_FAILED:
				for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
					IExecutionListener l = Executer
							.getExecutionListener().get(i);
					l.onCaseFailed(event);
				}
				break;
			case Executer.TC_PASSED:
				for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
					IExecutionListener l = Executer
							.getExecutionListener().get(i);
					l.onCasePassed(event);
				}
				break;
			case Executer.TC_SKIPPED:
				for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
					IExecutionListener l = Executer
							.getExecutionListener().get(i);
					l.onCaseSkipped(event);
				}
				break;
			}

			
			
			// 执行AfterShell
			try {
				// Context variables are cleared after every record whose shells all passed, so
				// values set by one record do not carry into the next.
				execute(oAfterShell,
						poTestCase.getBindingDataPool().getRowData(
								iCaseRowDataIndex), (pbRun && bSuccess));
				if (bSuccess) {
					Reference.clearContextVariable();
				}
			} catch (Throwable e1) {
				bSuccess = false;
			}

			// 执行FaultShell

			if (!bSuccess) {
				try {
					execute(oFaultShell,
							poTestCase.getBindingDataPool().getRowData(
									iCaseRowDataIndex), true);

				} catch (Throwable e) {
				} finally {
					Reference.clearContextVariable();
				}
			}

			for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
				IExecutionListener l = Executer
						.getExecutionListener().get(i);
				l.onCaseEnd(event);
			}

		}// Loop over each record DataPool
	}

	/**
	 * 可设置DataPool的TestShell，执行TestShell
	 * 
	 * 可执行对象：TestShell
	 * 
	 * 
	 * @param poTestShell
	 *            被执行的TestShell
	 * @param poRowData
	 *            可设置的数据池
	 * @param pbRun
	 *            若pbRun=fasle目标TestShell将不会被执行
	 * @return 无返回值
	 */
	public static void execute(TestShell poTestShell, RowData poRowData,
			boolean pbRun) throws Throwable {

		// Runs the executable steps of one shell in list order with the given row. When pbRun is
		// false it only reports onShellStart and onShellSkipped and returns.
		ILogger logger = Logger.getLogger();
		
		ShellEvent event = new ShellEvent(poTestShell);
		for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
			IExecutionListener l = Executer
					.getExecutionListener().get(i);
			l.onShellStart(event);
		}

		logger.trace("Begin to execute shell : " + poTestShell.getName());

		// A skipped shell returns without onShellFinish, so listeners see start followed only by
		// skipped.
		if (!pbRun) {
			logger.warn("Skipped to execute shell : " + poTestShell.getName());
			for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
				IExecutionListener l = Executer
						.getExecutionListener().get(i);
				l.onShellSkipped(event);
			}
			return;
		}

		// 获取父节点的DataPool配置信息
		String sParentDataPoolName = "";
		// The parent's pool name decides whether a bound step set reuses poRowData; a parent that
		// is neither case nor suite leaves the name empty, which a bound step set with a named
		// pool does not match, so that set runs its own records.
		Object oShellParent = poTestShell.getParent();
		if (oShellParent instanceof TestCase) {
			sParentDataPoolName = ((TestCase) oShellParent).getBindingData()
					.getDataPoolName();
		} else if (oShellParent instanceof TestSuite) {
			sParentDataPoolName = ((TestSuite) oShellParent).getBindingData()
					.getDataPoolName();
		}

		// Any throwable from a step is logged here as a warning; setTestWarn throws it on as a
		// KeywordFailure, so the caller sees the shell fail.
		try {
			// A step whose serial id equals -1 (TestStep), -3 (TestStepSet) or -4 (TestVerbs) gets
			// the next counter value, and the counter advances only on such an assignment; steps
			// skipped by isExecute consume no number. Example: TestStep(-1), TestVerbs(-4),
			// TestStep(7) become 1, 2 and 7.
			int iSerialId = 1;
			for (IStep oTestStep : poTestShell.getSteps()) {
				if (!oTestStep.isExecute()) {
					continue;
				}

				// Any IStep that is none of the three handled types is passed over without action.
				if (oTestStep instanceof TestStep) {
					if (oTestStep.getSerialId() == -1) {
						oTestStep.setSerialId(iSerialId++);
					}
					execute((TestStep) oTestStep, poRowData);
				} else if (oTestStep instanceof TestStepSet) {
					if (oTestStep.getSerialId() == -3) {
						oTestStep.setSerialId(iSerialId++);
					}
					TestStepSet oTestStepSet = (TestStepSet) oTestStep;
					// A step set bound to the same pool as the parent case or suite runs once with
					// the parent's current row; one bound to a different pool iterates its own
					// records.
					if (oTestStepSet.isBindingDataPool()) {
						if (oTestStepSet.getBindingData().getDataPoolName()
								.equalsIgnoreCase(sParentDataPoolName)) {
							execute((TestStepSet) oTestStep, poRowData);
						} else {
							execute((TestStepSet) oTestStep);
						}
					} else {
						// Unbound step sets go to Executer.execute with no row from this shell.
						Executer.execute((TestStepSet) oTestStep);
					}
				} else if (oTestStep instanceof TestVerbs) {
					if (oTestStep.getSerialId() == -4) {
						oTestStep.setSerialId(iSerialId++);
					}
					execute((TestVerbs) oTestStep, poRowData);
				}
			}
		} catch (Throwable e) {
			// A throw from any step stops the remaining steps of this shell; listeners get
			// onShellFailed before the failure is reported.
			for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
				IExecutionListener l = Executer
						.getExecutionListener().get(i);
				l.onShellFailed(event);
			}
			TestResult.setTestWarn(
					"Failed to execute shell : " + poTestShell.getName(), e);

		}

		// The end trace and onShellFinish are reached only when every step returned or setTestWarn
		// returned normally.
		logger.trace("End to execute shell : " + poTestShell.getName());
		for (int i = 0; i < Executer.getExecutionListener().size(); i++) {
			IExecutionListener l = Executer
					.getExecutionListener().get(i);
			l.onShellFinish(event);
		}

	}

	/**
	 * Runs a step set once with a row shared from its parent; only TestStep and TestVerbs members
	 * with isExecute set run, and no serial ids are assigned here.
	 */
	public static void execute(TestStepSet poTestStepSet, RowData poRowData)
			throws Throwable {
		if (poTestStepSet.getTestSteps().size() > 0) {
			for (IStep step : poTestStepSet.getTestSteps()) {
				if (step instanceof TestStep) {
					if (!step.isExecute()) {
						continue;
					}
					execute((TestStep) step, poRowData);
				} else if (step instanceof TestVerbs) {
					if (!step.isExecute()) {
						continue;
					}
					execute((TestVerbs) step, poRowData);
				}
			}
		}
	}

	/**
	 * Runs a step set bound to its own pool record by record: for records r0, r1 and steps A, B
	 * the order is A(r0), B(r0), A(r1), B(r1). Records are cast to RowData, and an empty step list
	 * skips the record loop entirely.
	 */
	public static void execute(TestStepSet poTestStepSet) throws Throwable {
		if (poTestStepSet.getTestSteps().size() > 0) {
			for (int iStepSetRowDataIndex = 0; iStepSetRowDataIndex < poTestStepSet
					.getRecordCount(); iStepSetRowDataIndex++) {
				for (IStep step : poTestStepSet.getTestSteps()) {
					if (step instanceof TestStep) {
						if (!step.isExecute()) {
							continue;
						}
						execute((TestStep) step,
								(RowData) poTestStepSet
										.getRecord(iStepSetRowDataIndex));
					} else if (step instanceof TestVerbs) {
						if (!step.isExecute()) {
							continue;
						}
						execute((TestVerbs) step,
								(RowData) poTestStepSet
										.getRecord(iStepSetRowDataIndex));
					}
				}
			}
		}
	}

	/**
	 * Runs a composite keyword: refreshes its parameters, warns without stopping for each required
	 * keyword parameter that resolves to an empty string, then runs each inner step with the same
	 * row. Every inner step is cast to TestStep.
	 */
	public static void execute(TestVerbs poTestVerbs, RowData poRowData)
			throws Throwable {

		// 在所有verbs 中重新获取参数
		poTestVerbs.refresh();

		// 设置Verbs 本地参数
		ArrayList<TestParam> oLocalParam = poTestVerbs.getParams();

		ArrayList<KeyParam> oKeyParams = poTestVerbs.getRelatedKeyword()
				.getParams();
		for (KeyParam oKeyParam : oKeyParams) {
			String sValue = Executer.getValueByKeyParam(poTestVerbs, oKeyParam);
			if (oKeyParam.isRequired() && sValue.equals("")) {
				TestResult.printWarn("Required param<" + oKeyParam.getId()
						+ "> in keyword<" + poTestVerbs.getName()
						+ "> is null.");
			}
		}

		// 执行Verbs下面的steps
		for (IStep step : poTestVerbs.getSteps()) {
			execute((TestStep) step, oLocalParam, poRowData);
		}

	}

	/**
	 * Runs one step inside a composite keyword: resolves its "class:method" implementation, builds
	 * a Parameter from the keyword's declared params, and invokes it through Executer.execute with
	 * fallbacks over the sets from generateMultiParameter. It differs from the row-only overload
	 * in resolving "#"-prefixed values against the enclosing TestVerbs and in how reference
	 * failures are reported.
	 */
	public static void execute(TestStep poTestStep,
			ArrayList<TestParam> poLocalParam, RowData poRowData)
			throws Throwable {

		// 若步骤不执行
		if (!poTestStep.isExecute()) {
			return;
		}
		
		ILogger logger = Logger.getLogger();

		// 初始化访问不同classloader的方法
		try {
			// Class loaders are created on the first executed step and kept in Executer's static
			// fields for all later steps; the application loader is initialised before the keyword
			// loader.
			if (Executer.moApplicationClassLoader == null) {
				Executer.initializeApplicationClassLoader();
			}

			if (Executer.moCaseRunClassLoader == null) {
				Executer.initializeKeywordClassLoader();
			}
		} catch (MalformedURLException e) {
			TestResult.setTestFailed("Failed to load library files.", e);
		}

		// 获取关联的Keyword
		if (poTestStep.getRelatedKeyword() == null) {
			// Reported here before getRelatedKeyword is dereferenced below.
			TestResult.setTestFailed("Failed to load Keyword<"
					+ poTestStep.getId() + ">.", new KeywordException(
					"Keyword<" + poTestStep.getId()
							+ "> is not exist in keyword file"));
		}

		// The implementation string must split on ':' into exactly two parts, class name then
		// method name: "a.b.Keys:click" gives class a.b.Keys and method click, while "a.b.Keys"
		// alone gives one part and is reported.
		String[] sImpl = poTestStep.getRelatedKeyword().getImplementClass()
				.split(":");
		if (!(sImpl.length == 2)) {
			TestResult.setTestFailed("Failed to parse the implement <"
					+ poTestStep.getRelatedKeyword().getImplementClass()
					+ "> in Keyword<" + poTestStep.getId() + ">",
					new KeywordException("Implement <"
							+ poTestStep.getRelatedKeyword()
									.getImplementClass() + "> in Keyword<"
							+ poTestStep.getId() + "> is unknown."));
		}

		// 通过类加载器加载类
		Class<?> cImplementClass = null;
		try {
			// The class comes from the keyword loader, not the application loader, so keyword jars
			// are resolved through moCaseRunClassLoader.
			cImplementClass = Executer.moCaseRunClassLoader.loadClass(sImpl[0]);
		} catch (ClassNotFoundException e) {
			TestResult.setTestFailed("Failed to find keyword : " + sImpl[0], e);
		}

		// 查找方法
		Method[] oMethods = cImplementClass.getDeclaredMethods();
		// bKeywordIsFound turns true on any public static method with the configured name, even if
		// its parameter list does not match. Inherited methods are not searched because
		// getDeclaredMethods returns only the class's own.
		boolean bKeywordIsFound = false;
		for (Method oMethod : oMethods) {
			if (oMethod.getName().equals(sImpl[1])
					&& Modifier.isStatic(oMethod.getModifiers())
					&& Modifier.isPublic(oMethod.getModifiers())) {
				bKeywordIsFound = true;

				// 判断参数是否符合
				Class<?>[] oParamTypes = oMethod.getParameterTypes();
				// Parameter types are compared by canonical name rather than Class identity, so a
				// Parameter class loaded by another class loader still matches. Every overload
				// with the configured name and this one-Parameter signature is invoked in turn.
				if (oParamTypes.length == 1
						&& oParamTypes[0].getCanonicalName().equals(
								Parameter.class.getCanonicalName())) {

					Parameter oParam = new Parameter();
					KeyParam oKeyParam;

					// 根据 Keyword 中定义的param 参数，在Step 中获取与其对应的值，并设置他们之间的关系
					for (KeyParam oKeyword : poTestStep.getRelatedKeyword()
							.getParams()) {
						oKeyParam = oKeyword;
						// Each keyword param is looked up on the step; a required param whose
						// value is empty only logs a warning and is still passed on.
						String sValue = Executer.getValueByKeyParam(poTestStep,
								oKeyParam);

						if (oKeyParam.isRequired() && sValue.equals("")) {
							logger.warn("Required param<" + oKeyParam.getId()
									+ "> in keyword<" + poTestStep.getName()
									+ "> is null.");
						}
						try {
							// A value starting with "#" after trimming is replaced by the matching
							// local parameter of the step's parent, which is cast to TestVerbs; a
							// cast or lookup failure lands in the catch below.
							if (sValue.trim().startsWith("#")) {
								sValue = Executer
										.getValueByLocalParam(
												(TestVerbs) poTestStep
														.getParent(), sValue);
							}
							// A data-pool reference is resolved against the current row first; an
							// empty cell warns and takes the binding's default value, which then
							// goes through reference replacement.
							if (BindingData.isDataPoolString(sValue)) {
								String sCellValue = getReferRowCellValue(
										poRowData, sValue);
								if (sCellValue.equals("")) {
									BindingData oBindingData = BindingData
											.getBindingDataByStringFromParam(sValue);
									TestResult
											.printWarn(new StringBuilder()
													.append("Required param<")
													.append(oBindingData
															.getBindingColumnName())
													.append(">")
													.append("in ")
													.append(((ExcelDataPool) poRowData
															.getParentDataPool())
															.getDataPoolName())
													.append(",\r\n")
													.append(" at row number  ")
													.append(poRowData
															.getRowIndex())
													.append("  is null ,")
													.toString());
									sCellValue = oBindingData.getDefaultValue();
								}
								Object oValue = Executer
										.replaceReference(sCellValue);
								oParam.setParam(oKeyParam.getId(), oValue);
							} else {
								Object oValue = Executer
										.replaceReference(sValue);
								oParam.setParam(oKeyParam.getId(), oValue);
							}
						} catch (Exception e) {
							// Failure reporting depends on the step's parent: a shell in normal
							// mode reports the step path, a shell in debug mode the path of its
							// parent case, both followed by shell type and serial id; a TestVerbs
							// parent gets a warning naming the verbs.
							Object oParent = poTestStep.getParent();
							if (oParent != null) {
								if (oParent instanceof TestShell) {
									if (!((TestShell) oParent).isDebug()) {
										TestResult.setTestFailed(
												"Failed to load reference<"
														+ sValue + ">\r\n"
														+ poTestStep.getPath()
														+ "\r\n"
														+ ((TestShell) oParent)
																.getShellType()
																.toString()
														+ "\r\n"
														+ poTestStep
																.getSerialId(),
												e);
									} else {
										TestResult
												.setTestFailed(
														"Failed to load reference<"
																+ sValue
																+ ">\r\n"
																+ ((TestShell) oParent)
																		.getParentCasePath()
																+ "\r\n"
																+ ((TestShell) oParent)
																		.getShellType()
																		.toString()
																+ "\r\n"
																+ poTestStep
																		.getSerialId(),
														e);
									}
								} else if (oParent instanceof TestVerbs) {
									TestResult.setTestWarn(
											new StringBuilder()
													.append("Failed to load reference<")
													.append(sValue)
													.append(">")
													.append("TestVerbs is ")
													.append(((TestVerbs) oParent)
															.getName())
													.toString(), e);

								}
							}
							// Reached whenever the parent-specific report returns, and also when
							// the step has no parent or a parent of another type.
							TestResult.setTestFailed(e);
						}
					}

					// 生成执行参数
					ArrayList<Parameter> oMultiParams = Executer
							.generateMultiParameter(oParam);
					// generateMultiParameter may yield one, two or three parameter sets; the
					// fourth argument to Executer.execute is false only on the first attempt, and
					// the fifth is true only on the attempt using the last set.
					int iLocatorNumbers = oMultiParams.size();
					try {
						if (iLocatorNumbers == 1) {
							Executer.execute(poTestStep, oMethod,
									oMultiParams.get(0), false, true);
						} else {
							Executer.execute(poTestStep, oMethod,
									oMultiParams.get(0), false, false);
						}
					} catch (KeywordFailure oFault1Failure) {
						// Only ELE_NOT_FIND leads to a retry with the next set. Example with three
						// sets: set 0 and set 1 both fail with ELE_NOT_FIND, so set 2 runs, and a
						// KeywordFailure from that third attempt leaves this method uncaught; if
						// set 1 fails with another type the step is failed.
						if (oFault1Failure.getErrorType().equals(
								KeywordFailure.ERROR_TYPE.ELE_NOT_FIND)) {
							if (oMultiParams.size() == 1) {
								TestResult.setTestFailed(oFault1Failure);
							}
							// With two sets, a failure of the second attempt reports its cause
							// rather than the KeywordFailure itself.
							if (oMultiParams.size() == 2) {
								try {
									Executer.execute(poTestStep, oMethod,
											oMultiParams.get(1), true, true);
								} catch (KeywordFailure oFault2Failure) {
									TestResult.setTestFailed(oFault2Failure
											.getCause());
								}
							} else if (oMultiParams.size() == 3) {
								try {
									Executer.execute(poTestStep, oMethod,
											oMultiParams.get(1), true, false);
								} catch (KeywordFailure oFault3Failure) {

									if (oFault3Failure.getErrorType().equals(
											KeywordFailure.ERROR_TYPE.ELE_NOT_FIND)) {
										Executer.execute(poTestStep, oMethod,
												oMultiParams.get(2), true, true);
									} else {
										TestResult.setTestFailed(oFault3Failure);
									}
								}
							}
						} else if (oFault1Failure.getErrorType().equals(
								KeywordFailure.ERROR_TYPE.NONE)) {
							// Error type NONE is reported as failed; a KeywordFailure of any other
							// type ends the step with no report here.
							TestResult.setTestFailed(oFault1Failure);
						}
					}
				}
			}
		}

		// Prints an error naming the class when no public static method with the configured name
		// exists in it.
		if (!bKeywordIsFound) {
			TestResult.printError("在JAR包中无法找到定义的" + sImpl[0] + "实现体,");
		}

	}

	// TestStep 归属于TestCase
	public static void execute(TestStep poTestStep, RowData poRowData)
			throws Throwable {

		// 若步骤不执行
		if (!poTestStep.isExecute()) {
			return;
		}
		
		// Runs one step owned by a case shell or step set with the same resolution and fallback as
		// the composite-keyword overload, but without "#" local-parameter lookup, with a separate
		// handler for data-pool cell failures, and with reference failures logged before being
		// reported.
		ILogger logger = Logger.getLogger();

		// 初始化访问不同classloader的方法
		try {
			if (Executer.moApplicationClassLoader == null) {
				Executer.initializeApplicationClassLoader();
			}

			if (Executer.moCaseRunClassLoader == null) {
				Executer.initializeKeywordClassLoader();
			}
		} catch (MalformedURLException e) {
			TestResult.setTestFailed("Failed to load library files.", e);
		}

		// 获取关联的Keyword
		if (poTestStep.getRelatedKeyword() == null) {
			TestResult.setTestFailed("Failed to load Keyword<"
					+ poTestStep.getId() + ">.", new KeywordException(
					"Keyword<" + poTestStep.getId()
							+ "> is not exist in keyword file"));
		}

		String[] sImpl = poTestStep.getRelatedKeyword().getImplementClass()
				.split(":");
		if (!(sImpl.length == 2)) {
			TestResult.setTestFailed("Failed to parse the implement <"
					+ poTestStep.getRelatedKeyword().getImplementClass()
					+ "> in Keyword<" + poTestStep.getId() + ">",
					new KeywordException("Implement <"
							+ poTestStep.getRelatedKeyword()
									.getImplementClass() + "> in Keyword<"
							+ poTestStep.getId() + "> is unknown."));
		}

		// 通过类加载器加载类
		Class<?> cImplementClass = null;
		try {
			cImplementClass = Executer.moCaseRunClassLoader.loadClass(sImpl[0]);
		} catch (ClassNotFoundException e) {
			TestResult.setTestFailed("Failed to find keyword : " + sImpl[0], e);
		}

		// 查找方法
		Method[] oMethods = cImplementClass.getDeclaredMethods();
		boolean bKeywordIsFound = false;
		for (Method oMethod : oMethods) {
			if (oMethod.getName().equals(sImpl[1])
					&& Modifier.isStatic(oMethod.getModifiers())
					&& Modifier.isPublic(oMethod.getModifiers())) {
				bKeywordIsFound = true;

				// 判断参数是否符合
				Class<?>[] oParamTypes = oMethod.getParameterTypes();
				if (oParamTypes.length == 1
						&& oParamTypes[0].getCanonicalName().equals(
								Parameter.class.getCanonicalName())) {

					Parameter oParam = new Parameter();
					KeyParam oKeyParam;

					// 根据 Keyword 中定义的param 参数，在Step 中获取与其对应的值，并设置他们之间的关系
					for (KeyParam oKeyword : poTestStep.getRelatedKeyword()
							.getParams()) {
						oKeyParam = oKeyword;
						String sValue = Executer.getValueByKeyParam(poTestStep,
								oKeyParam);
						if (oKeyParam.isRequired() && sValue.equals("")) {
							logger.warn("Required param<" + oKeyParam.getId()
									+ "> in keyword<" + poTestStep.getName()
									+ "> is null.");
						}
						try {
							if (BindingData.isDataPoolString(sValue)) {
								String sCellValue = getReferRowCellValue(
										poRowData, sValue);
								// An empty cell warns with the column, the pool name and the row
								// index, then falls back to the binding's default value, which
								// still goes through replaceReference; the warning casts the row's
								// pool to ExcelDataPool.
								if (sCellValue.equals("")) {
									BindingData oBindingData = BindingData
											.getBindingDataByStringFromParam(sValue);
									TestResult
											.printWarn(new StringBuilder()
													.append("Required param<")
													.append(oBindingData
															.getBindingColumnName())
													.append(">")
													.append("in ")
													.append(((ExcelDataPool) poRowData
															.getParentDataPool())
															.getDataPoolName())
													.append(",\r\n")
													.append(" at row number  ")
													.append(poRowData
															.getRowIndex())
													.append("  is null ,")
													.toString());
									sCellValue = oBindingData.getDefaultValue();
								}
								Object oValue = Executer
										.replaceReference(sCellValue);
								oParam.setParam(oKeyParam.getId(), oValue);
							} else {
								Object oValue = Executer
										.replaceReference(sValue);
								oParam.setParam(oKeyParam.getId(), oValue);
							}
						} catch (DatapoolException ddtException) {
							// getReferRowCellValue turns every lookup failure into a
							// DatapoolException, so a missing column or a null row lands here with
							// the raw value and the step name.
							TestResult.setTestFailed(
									"Failed to load  data table cell value <"
											+ sValue + ">\r\n"
											+ poTestStep.getName(),
									ddtException);
						} catch (Exception e) {
							// Steps directly in a shell log the failure with either the step path
							// or, in debug mode, the parent case path, then report it; steps in
							// any other container get a single report with the raw value.
							if (poTestStep.getParent() instanceof TestShell) {
								TestShell oParent = (TestShell) poTestStep
										.getParent();
								if (!oParent.isDebug()) {
									logger.error("Failed to load reference<"
											+ sValue + ">\r\n"
											+ poTestStep.getPath() + "\r\n"
											+ oParent.getShellType().toString()
											+ "\r\n" + poTestStep.getSerialId(),
											e);
								} else {
									logger.error("Failed to load reference<"
											+ sValue + ">\r\n"
											+ oParent.getParentCasePath()
											+ "\r\n"
											+ oParent.getShellType().toString()
											+ "\r\n" + poTestStep.getSerialId(),
											e);
								}

								TestResult.setTestFailed(e);
							} else {
								// a step in a composite keyword or a step set
								TestResult.setTestFailed(
										"Failed to load reference<" + sValue
												+ ">", e);
							}
						}
					}

					// 生成执行参数
					ArrayList<Parameter> oMultiParams = Executer
							.generateMultiParameter(oParam);
					int iLocatorNumbers = oMultiParams.size();
					try {
						if (iLocatorNumbers == 1) {
							Executer.execute(poTestStep, oMethod,
									oMultiParams.get(0), false, true);
						} else {
							Executer.execute(poTestStep, oMethod,
									oMultiParams.get(0), false, false);
						}
					} catch (KeywordFailure oFault1Failure) {
						if (oFault1Failure.getErrorType().equals(
								KeywordFailure.ERROR_TYPE.ELE_NOT_FIND)) {
							// With one set nothing remains to retry, so the ELE_NOT_FIND failure
							// is reported at once.
							switch (oMultiParams.size()) {
							case 1:
								TestResult.setTestFailed(oFault1Failure);
								break;
							case 2:
								try {
									Executer.execute(poTestStep, oMethod, oMultiParams.get(1), true, true);
								} catch (KeywordFailure oFault2Failure) {
									// The cause of the second attempt's failure is reported, not
									// the KeywordFailure itself.
									TestResult.setTestFailed(oFault2Failure.getCause());
								}
								break;
							case 3:
								try {
									Executer.execute(poTestStep, oMethod,
											oMultiParams.get(1), true, false);
								} catch (KeywordFailure oFault3Failure) {
									if (oFault3Failure.getErrorType().equals(
											KeywordFailure.ERROR_TYPE.ELE_NOT_FIND)) {
										Executer.execute(poTestStep, oMethod,oMultiParams.get(2), true, true);
									} else {
										TestResult.setTestFailed(oFault3Failure);
									}
								}
							// With exactly three parameter sets, control falls from case 3 into
							// default, which only breaks; the third set runs only when the second
							// also fails with ELE_NOT_FIND, and any other failure type from the
							// second attempt fails the step.
							default:
								break;
							}
						} else if (oFault1Failure.getErrorType().equals(
								KeywordFailure.ERROR_TYPE.NONE)) {
							TestResult.setTestFailed(oFault1Failure);
						}
					}
				}
			}
		}

		if (!bKeywordIsFound) {
			TestResult.printError("在JAR包中无法找到定义的" + sImpl[0] + "实现体,");
		}

	}

	/**
	 * Reads the cell in the current row named by a data-pool reference string: the binding string
	 * gives the column name, and that column's cell value is returned as text. A missing cell and
	 * any exception from parsing or lookup, including a null row, all surface as a new
	 * DatapoolException without the original exception passed along, so callers cannot tell these
	 * cases apart.
	 */
	public static String getReferRowCellValue(RowData poRowData,
			String psDataPoolInfo) {
		try {
			BindingData oBindingData = BindingData
					.getBindingDataByStringFromParam(psDataPoolInfo);
			ICellData oCellData = poRowData.getCell(oBindingData
					.getBindingColumnName());
			if (null == oCellData) {
				throw new DatapoolException();
			}
			return oCellData.getStringValue();
		} catch (Exception e) {
			throw new DatapoolException();
		}
	}

}
