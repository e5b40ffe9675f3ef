/*
 * Listens to test execution events and builds an XML report tree that mirrors the suite hierarchy
 * on disk. For each suite or case that starts, it creates the matching folder and opens a new
 * LogXmlFile, and print writes log records to whichever file was opened last. Case outcomes
 * (passed, failed, skipped) go to one shared TestResultFile with the start timestamp, the duration
 * in seconds and the case file's relative path. A start event must come before its outcome event,
 * because the start time and the current log file are fields set by the start handlers. When the
 * enclosing "testcases" suite runs more than once, names get a run-count suffix so each run writes
 * separate entries.
 */
package org.tn.qa.automation.log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.data.testcase.TestCase;
import org.tn.qa.automation.data.testcase.TestSuite;
import org.tn.qa.automation.execute.IExecutionListener;
import org.tn.qa.automation.execute.event.CaseEvent;
import org.tn.qa.automation.execute.event.ShellEvent;
import org.tn.qa.automation.execute.event.SuiteEvent;
import org.tn.qa.automation.execute.event.TestStepEvent;
import org.tn.qa.automation.execute.event.TestStepSetEvent;
import org.tn.qa.automation.execute.event.TestVerbsEvent;
import org.tn.qa.automation.log.internal.LogXmlFile;
import org.tn.qa.automation.log.internal.TestResultFile;

public class ReportPrinter implements ILogPrinter,IExecutionListener {
	private SimpleDateFormat moDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private TestResultFile moTestResultFile = new TestResultFile();
	/**
	 * Null until the first start event, so print drops records until then; each start event
	 * replaces it.
	 */
	private LogXmlFile moLogXmlFile = null;
	/**
	 * Set only in onCaseStart and read by the outcome handlers, so an outcome event without a
	 * prior start uses the previous case's time, or zero.
	 */
	private long mlCaseStartTime;
	@Override
	public void print(LogInfo poLogInfo) {
		if (moLogXmlFile != null){
			moLogXmlFile.addLog(poLogInfo);
		}
	}
	/**
	 * Builds the case file path relative to the report data root, for example suites testcases >
	 * login with case A give "testcases/login/A.xml". It must match the name that onCaseStart
	 * writes under Path.getReportDataPath().
	 */
	private String getTestCasePath(TestCase poTestcase){
		String sDataPath = "";
		TestSuite oParent = poTestcase.getParent();
		while (oParent != null){
			// Prepending each name while climbing from the nearest parent puts the outermost suite
			// first.
			sDataPath = oParent.getName() + "/" + sDataPath;
			oParent = oParent.getParent();
		}
		if (getProjectRootSuite(poTestcase).getRunTimes() > 1){
			TestSuite oSuite = getProjectRootSuite(poTestcase);
			sDataPath = sDataPath + poTestcase.getName() + "[第"+oSuite.getCurrentTimes()+"次]" +".xml";
		}else{
			sDataPath = sDataPath + poTestcase.getName() + ".xml";
		}
		return sDataPath;
	}
	/**
	 * Returns the absolute folder path with a trailing slash, creating any missing directories on
	 * the way.
	 */
	private String createParentFolder(TestSuite poParent){
		String sDataPath = "";
		while (poParent != null){
			sDataPath = poParent.getName() + "/" + sDataPath;
			poParent = poParent.getParent();
		}
		String sPath = Path.getReportDataPath() + sDataPath;
		File oLogFolder = new File(sPath);
		oLogFolder.mkdirs();
		return sPath;
	}
	@Override
	public void onShellStart(ShellEvent e) {		
	}
	@Override
	public void onShellFailed(ShellEvent e) {
	}
	@Override
	public void onShellSkipped(ShellEvent e) {
	}
	@Override
	public void onShellFinish(ShellEvent e) {
	}
	/**
	 * Precondition: the case must have an ancestor named "testcases" (in any letter case).
	 * Otherwise the loop climbs past the top of the tree.
	 */
	private TestSuite getProjectRootSuite(TestCase poTestCase){
		TestSuite oRootParent = poTestCase.getParent();
		while ( oRootParent.getName().equalsIgnoreCase("testcases") == false ){
			oRootParent = oRootParent.getParent();
		}
		return oRootParent;
	}
	@Override
	public void onCaseStart(CaseEvent e) {
		TestCase oCase = e.getShell();
		String sPath = createParentFolder(oCase.getParent());
		if (getProjectRootSuite(oCase).getRunTimes() > 1){
			TestSuite oSuite = getProjectRootSuite(oCase);
			sPath += oCase.getName() + "[第"+oSuite.getCurrentTimes()+"次]" +".xml";
		}else{
			sPath += oCase.getName() + ".xml";
		}
		// A new file per case replaces the suite's file, so later print calls land in the case
		// log.
		moLogXmlFile = new LogXmlFile(sPath);
		mlCaseStartTime = System.currentTimeMillis();
		moTestResultFile.addAllTestLog(oCase);
	}
	@Override
	public void onCaseFailed(CaseEvent e) {
		TestCase oCase = e.getShell();
		Date oStartTime = new Date(mlCaseStartTime);
		String sTimestamp = moDateFormat.format(oStartTime);
		// Integer division truncates the duration, so 2500 ms is recorded as "2".
		long lDelta = (System.currentTimeMillis() - mlCaseStartTime)/1000;
		if (getProjectRootSuite(oCase).getRunTimes() > 1){
			TestSuite oSuite = getProjectRootSuite(oCase);
			moTestResultFile.addFailedCase(oCase.getName()+"[第"+oSuite.getCurrentTimes()+"次]", sTimestamp, String.valueOf(lDelta),
					getTestCasePath(oCase));
		}else{
			moTestResultFile.addFailedCase(oCase.getName(), sTimestamp, String.valueOf(lDelta),
					getTestCasePath(oCase));
		}
	}
	@Override
	public void onCaseSkipped(CaseEvent e) {
		TestCase oCase = e.getShell();
		Date oStartTime = new Date(mlCaseStartTime);
		// A skipped case is recorded without a duration.
		String sTimestamp = moDateFormat.format(oStartTime);
		if (getProjectRootSuite(oCase).getRunTimes() > 1){
			TestSuite oSuite = getProjectRootSuite(oCase);
			moTestResultFile.addSkippedCase(oCase.getName()+"[第"+oSuite.getCurrentTimes()+"次]", sTimestamp, getTestCasePath(oCase));
		}else{
			moTestResultFile.addSkippedCase(oCase.getName(), sTimestamp, getTestCasePath(oCase));
		}
	}
	@Override
	public void onCasePassed(CaseEvent e) {
		TestCase oCase = e.getShell();
		Date oStartTime = new Date(mlCaseStartTime);
		String sTimestamp = moDateFormat.format(oStartTime);
		long lDelta = (System.currentTimeMillis() - mlCaseStartTime)/1000;
		if (getProjectRootSuite(oCase).getRunTimes() > 1){
			TestSuite oSuite = getProjectRootSuite(oCase);
			moTestResultFile.addPassedCase(oCase.getName()+"[第"+oSuite.getCurrentTimes()+"次]", sTimestamp,
					String.valueOf(lDelta), getTestCasePath(oCase));
		}else{
			moTestResultFile.addPassedCase(oCase.getName(), sTimestamp, String.valueOf(lDelta),
					getTestCasePath(oCase));
		}
	}
	@Override
	public void onCaseEnd(CaseEvent e) {
	}
	@Override
	public void onBeforeSuiteStart(SuiteEvent e) {
		TestSuite oSuite = e.getSuite();
		String sPath = createParentFolder(oSuite);
		// The suite log sits inside its own folder, for example suite "login" under "testcases"
		// gives ".../testcases/login/login.suite.xml".
		sPath += oSuite.getName() + ".suite.xml";
		moLogXmlFile = new LogXmlFile(sPath);	
		// Only the before-start event registers the suite in the result file. The after and fault
		// start handlers just redirect the log output.
		moTestResultFile.addAllTestLog(oSuite);
	}
	@Override
	public void onAfterSuiteStart(SuiteEvent e) {
		TestSuite oSuite = e.getSuite();
		String sPath = createParentFolder(oSuite);
		sPath += oSuite.getName() + ".suite.xml";
		moLogXmlFile = new LogXmlFile(sPath);
	}
	@Override
	public void onFaultSuiteStart(SuiteEvent e) {
		TestSuite oSuite = e.getSuite();
		String sPath = createParentFolder(oSuite);
		sPath += oSuite.getName() + ".suite.xml";
		moLogXmlFile = new LogXmlFile(sPath);
	}
	@Override
	public void onSuiteEnd(SuiteEvent e) {
	}
	@Override
	public void onTestStepSetStart(TestStepSetEvent e) {
	}
	@Override
	public void onTestStepSetEnd(TestStepSetEvent e) {
	}
	@Override
	public void onTestVerbsStart(TestVerbsEvent e) {
	}
	@Override
	public void onTestVerbsEnd(TestVerbsEvent e) {	
	}
	@Override
	public void onTestStepStart(TestStepEvent e) {
	}
	@Override
	public void onTestStepEnd(TestStepEvent e) {
	}
}
