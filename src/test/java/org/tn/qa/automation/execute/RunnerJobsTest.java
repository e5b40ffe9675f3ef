/*
 * Runs the example project once for the whole class: @BeforeClass copies it into a class-level
 * temporary folder and keeps the report's data folder in moData. Each test then only reads files
 * from that folder, so the tests do not depend on their order. assertPassed requires a case's log
 * path to appear in passed_test.xml and not in failed_test.xml.
 */
package org.tn.qa.automation.execute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One run of the example project; each test reads the part of the report that its job wrote.
 */
public class RunnerJobsTest {
	@ClassRule
	public static TemporaryFolder moTemp = new TemporaryFolder();
	private static File moData;

	@BeforeClass
	public static void runExample() throws Exception {
		moData = new File(ProjectRunnerTest.runExample(ProjectRunnerTest.copyExample(moTemp.newFolder("prj"))), "data");
	}

	private static String read(String psName) throws Exception {
		return new String(Files.readAllBytes(new File(moData, psName).toPath()), "UTF-8");
	}

	private static void assertPassed(String psCase) throws Exception {
		// The case name is the assertion message, so a failure names the case.
		assertTrue(psCase, read("passed_test.xml").contains("testcases/" + psCase + ".xml"));
		assertFalse(psCase, read("failed_test.xml").contains("testcases/" + psCase + ".xml"));
	}

	@Test
	public void referencesAreReplacedFromContextAndDataConfig() throws Exception {
		assertPassed("references");
		assertTrue(read("testcases/references.xml").contains("Verified &lt;abcworldefghhello#a##bc&gt;."));
	}

	@Test
	public void listReferenceGivesOneValuePerItem() throws Exception {
		assertPassed("lists");
		assertTrue(read("testcases/lists.xml").contains("Verified &lt;xay;xby&gt;."));
	}

	@Test
	public void alternativeValueIsTriedWhenTheFirstElementIsNotFound() throws Exception {
		assertPassed("alternatives");
		String sLog = read("testcases/alternatives.xml");
		assertTrue(sLog.contains("Found"));
		assertFalse(sLog.contains("ERROR"));
	}

	@Test
	public void compositeKeywordsTakeParamsDefaultsAndLoops() throws Exception {
		assertPassed("composite");
		String sLog = read("testcases/composite.xml");
		assertTrue(sLog.contains("Verified &lt;hello Tom&gt;."));
		assertTrue(sLog.contains("Verified &lt;hello World&gt;."));
		assertTrue(sLog.contains("Verified &lt;-abc&gt;."));
		assertTrue(sLog.contains("Verified &lt;-1x2y&gt;."));
	}

	@Test
	public void stepSetRunsItsStepsInOrder() throws Exception {
		assertPassed("stepset");
	}

	@Test
	public void dataPoolSuiteRunsOncePerRow() throws Exception {
		String sLog = read("testcases/ddt/row.xml");
		assertTrue(sLog.contains("Verified &lt;hello Tom&gt;."));
		assertTrue(sLog.contains("Verified &lt;hello Ann&gt;."));
		// Splitting on the path gives one more piece than the number of times it occurs, so 2
		// means the case is listed as passed once for each of the two rows.
		assertEquals(2, read("passed_test.xml").split("testcases/ddt/row.xml").length - 1);
		// Tom's note is a blank cell: COLUMN(note,nonote) gives the default
		assertTrue(sLog.contains("Tom note nonote"));
		assertTrue(sLog.contains("Ann note vip"));
		// a step set bound to the case's own pool takes the case's current row
		assertTrue(sLog.contains("Tom set Tom"));
		assertTrue(sLog.contains("Ann set Ann"));
		// Although the case ran twice, the ddt suite appears only once in all_test.xml.
		assertEquals(1, read("all_test.xml").split("text=\"ddt\"").length - 1);
	}
}
