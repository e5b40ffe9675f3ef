package org.tn.qa.automation.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tn.qa.automation.execute.ProjectRunnerTest;
import org.tn.qa.automation.log.internal.FailTestCaseSeq;

/**
 * The rerun list: a run with a failing case with a Chinese name, the list that FailTestCaseSeq
 * writes, then a run of that list (a class of its own: one project per JVM).
 */
public class RerunListTest {
	@Rule
	public TemporaryFolder moTemp = new TemporaryFolder();

	private static String read(File poData, String psName) throws Exception {
		return new String(Files.readAllBytes(new File(poData, psName).toPath()), "UTF-8");
	}

	@Test
	public void failedCasesGoToARerunListThatTheRunnerRuns() throws Exception {
		File oPrj = ProjectRunnerTest.copyExample(moTemp.newFolder("prj"));
		File oCases = new File(oPrj, "testcases");
		// A non-ASCII case name checks that the rerun list keeps the name intact through writing
		// and reading.
		Files.move(new File(oCases, "failing.tc").toPath(), new File(oCases, "登录失败.tc").toPath());
		Files.write(new File(oCases, "testcases.seq").toPath(), Arrays.asList("passing.tc", "登录失败.tc"));
		File oRun = ProjectRunnerTest.runExample(oPrj);
		new FailTestCaseSeq(oRun.getPath() + "/data/").writeFailCasesToSeqFile();
		// Putting the list in place of testcases.seq makes the next run run only the failed case.
		Files.move(new File(oCases, "失败testcases.seq").toPath(), new File(oCases, "testcases.seq").toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.move(oRun.toPath(), moTemp.getRoot().toPath().resolve("first run"));

		File oData = new File(ProjectRunnerTest.runExample(oPrj), "data");
		assertTrue(read(oData, "failed_test.xml").contains("testcases/登录失败.xml"));
		// Because the passing case is absent from the second run's results, only the rerun list
		// ran.
		assertFalse(read(oData, "all_test.xml").contains("passing"));
	}
}
