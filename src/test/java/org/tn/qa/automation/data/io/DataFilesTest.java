/*
 * Round-trip tests for the case, suite and composite keyword files of a project in a temporary
 * folder: each object is read, written to a copy, read again, and compared through text built by
 * the describe helpers, so any field those helpers leave out goes unchecked.
 */
package org.tn.qa.automation.data.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tn.qa.automation.data.testcase.IStep;
import org.tn.qa.automation.data.testcase.TestCase;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestShell;
import org.tn.qa.automation.data.testcase.TestStepSet;
import org.tn.qa.automation.data.testcase.TestSuite;
import org.tn.qa.automation.data.testcase.TestVerbs;
import org.tn.qa.automation.execute.ProjectRunnerTest;

/**
 * Reading what write() wrote gives the same case, suite or composite keyword body.
 */
public class DataFilesTest {
	@Rule
	public TemporaryFolder moTemp = new TemporaryFolder();
	/**
	 * The project folder returned by ProjectRunnerTest.useExampleCopy, set afresh before each
	 * test.
	 */
	private File moPrj;

	@Before
	public void copyExample() throws Exception {
		moPrj = ProjectRunnerTest.useExampleCopy(moTemp);
	}

	/**
	 * One line per step: class name, id, and "(off)" when the step does not execute; a step set
	 * then adds its name, its comment and its nested steps, each indented on a new line, while
	 * other steps list their params and composite steps add the size of their body.
	 */
	static String describe(IStep poStep) {
		StringBuilder oBuilder = new StringBuilder(poStep.getClass().getSimpleName()).append(' ').append(poStep.getId());
		oBuilder.append(poStep.isExecute() ? "" : " (off)");
		if (poStep instanceof TestStepSet) {
			oBuilder.append(" ").append(((TestStepSet) poStep).getName()).append(" ").append(((TestStepSet) poStep).getComment());
			for (IStep oStep : ((TestStepSet) poStep).getTestSteps()) {
				oBuilder.append("\n    ").append(describe(oStep));
			}
		}
		// Step sets list no params, so an empty list is iterated for them.
		for (TestParam oParam : poStep instanceof TestStepSet ? new java.util.ArrayList<TestParam>() : poStep.getParams()) {
			oBuilder.append(" ").append(oParam.getId()).append("=").append(oParam.getValue());
		}
		if (poStep instanceof TestVerbs) {
			oBuilder.append(" body:").append(((TestVerbs) poStep).getSteps().size());
		}
		return oBuilder.toString();
	}

	static String describe(TestShell... poShells) {
		StringBuilder oBuilder = new StringBuilder();
		for (TestShell oShell : poShells) {
			oBuilder.append(oShell.getName()).append(":\n");
			for (IStep oStep : oShell.getSteps()) {
				oBuilder.append("  ").append(describe(oStep)).append("\n");
			}
		}
		return oBuilder.toString();
	}

	/**
	 * Prefixes the description and the binding data, then covers the four shells in the order
	 * before, case, after, fault.
	 */
	static String describe(TestCase poCase) {
		return poCase.getDesc() + " " + poCase.getBindingData().formatTestString() + "\n"
				+ describe(poCase.getBeforeShell(), poCase.getCaseShell(), poCase.getAfterShell(), poCase.getFaultShell());
	}

	/**
	 * Each copy gets its own new folder but keeps the file name, so the folder can be deleted
	 * along with it later.
	 */
	private File copy(String psPath) throws Exception {
		File oCopy = new File(moTemp.newFolder(), new File(psPath).getName());
		Files.copy(new File(moPrj, psPath).toPath(), oCopy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return oCopy;
	}

	@Test
	public void testCaseAndSuiteFilesKeepWhatTheyWrite() throws Exception {
		// The case holds a data pool, a log step before, a step set containing a disabled step
		// with a COLUMN value, a composite keyword step, an empty after shell and a fault step.
		String sCase = "<root ver=\"1.0\"><desc>全部</desc><datapool>DATATABLE(users.xlsx)</datapool>"
				+ "<before><step id=\"log_text\" comment=\"前\"><param id=\"text\">a</param></step></before>"
				+ "<case><stepset name=\"集\" comment=\"步骤集\"><step id=\"set_reference\" comment=\"设\" isrun=\"false\">"
				+ "<param id=\"name\">n</param><param id=\"value\">COLUMN(name,x)</param></step></stepset>"
				+ "<stepverbs id=\"greet\" comment=\"问候\"><param id=\"who\">Tom</param></stepverbs></case>"
				+ "<after/><fault><step id=\"log_text\" comment=\"后\"><param id=\"text\">f</param></step></fault></root>";
		File oCaseFile = new File(moPrj, "testcases/all.tc");
		Files.write(oCaseFile.toPath(), sCase.getBytes("UTF-8"));
		TestCase oCase = new TestCaseFile(oCaseFile.getPath()).read();
		File oCopy = copy("testcases/all.tc");
		new TestCaseFile(oCopy.getPath()).write(oCase);
		assertEquals(describe(oCase), describe(new TestCaseFile(oCopy.getPath()).read()));

		// The suite gets the case's binding data and the case's first step in its after shell,
		// then is written and read back; the comparison leaves out its case shell.
		TestSuite oSuite = new TestSuiteFile(new File(moPrj, "testcases/sub/sub.ts").getPath()).read();
		oSuite.setBindingData(oCase.getBindingData());
		oSuite.getAfterShell().addStep(oCase.getCaseShell().getSteps()[0]);
		File oSuiteCopy = copy("testcases/sub/sub.ts");
		new TestSuiteFile(oSuiteCopy.getPath()).write(oSuite);
		TestSuite oReread = new TestSuiteFile(oSuiteCopy.getPath()).read();
		assertEquals(describe(oSuite.getBeforeShell(), oSuite.getAfterShell(), oSuite.getFaultShell()) + oSuite.getBindingData().formatTestString(),
				describe(oReread.getBeforeShell(), oReread.getAfterShell(), oReread.getFaultShell()) + oReread.getBindingData().formatTestString());

		// a file that cannot be written is an error, not a silent loss
		TestCaseFile oCaseGone = new TestCaseFile(oCopy.getPath());
		TestSuiteFile oSuiteGone = new TestSuiteFile(oSuiteCopy.getPath());
		// Files are deleted before their folders because Files.delete fails on a folder that is
		// not empty.
		for (File oFile : new File[] { oCopy, oCopy.getParentFile(), oSuiteCopy, oSuiteCopy.getParentFile() }) {
			Files.delete(oFile.toPath());
		}
		// fail raises AssertionError, which the UncheckedIOException catch lets through.
		try {
			oCaseGone.write(oCase);
			fail("case written to a missing folder");
		} catch (UncheckedIOException e) {
		}
		try {
			oSuiteGone.write(oSuite);
			fail("suite written to a missing folder");
		} catch (UncheckedIOException e) {
		}
	}

	@Test
	public void compositeKeywordBodyIsReadAndWrittenBack() throws Exception {
		String sKs = new File(moPrj, "keyword/steps/greet.ks").getPath();
		TestVerbs oVerbs = new TestVerbsFile(sKs).read();
		// greet.ks holds one step whose value keeps the #who reference as text.
		String sSteps = "[TestStep set_reference name=said value=hello #who]";
		assertEquals(sSteps, describeAll(new TestVerbsFile(sKs).readSteps()));

		File oCopy = copy("keyword/steps/greet.ks");
		oVerbs.setId("greet");
		new TestVerbsFile(oCopy.getPath()).write(oVerbs);
		// Rereading must give back the id set above and the comment read from the file.
		TestVerbs oReread = new TestVerbsFile(oCopy.getPath()).read();
		assertEquals("greet", oReread.getId());
		assertEquals("问候", oReread.getComment());
		assertEquals(sSteps, describeAll(oReread.getSteps()));
	}

	/**
	 * Describes each step and returns the list's toString, brackets included.
	 */
	private static String describeAll(java.util.List<IStep> poSteps) {
		java.util.List<String> oList = new java.util.ArrayList<String>();
		for (IStep oStep : poSteps) {
			oList.add(describe(oStep));
		}
		return oList.toString();
	}
}
