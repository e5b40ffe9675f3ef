/*
 * Holds helpers that the other execute and data tests share, plus one end-to-end run of
 * ProjectRunner.main. copyExample copies example/ without its report paths, so that runExample can
 * expect exactly one report folder after a run. useExampleCopy sets the app and project paths
 * statically for library calls. runExample instead passes the project path to main through a
 * system property. The test then checks the passed and failed lists, the failing case's log, the
 * stack folder and the snapshot folder of the report.
 */
package org.tn.qa.automation.execute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs ProjectRunner.main, as a user starts it, on a copy of the example project.
 */
public class ProjectRunnerTest {
	@Rule
	public TemporaryFolder moTemp = new TemporaryFolder();

	/** Copies example/ into a temporary folder and returns the copy. */
	public static File copyExample(File poTarget) throws Exception {
		Path oSource = Paths.get("example");
		try (Stream<Path> oPaths = Files.walk(oSource)) {
			for (Path oPath : (Iterable<Path>) oPaths::iterator) {
				// Skips every path whose text contains report, so a copy never brings an earlier
				// report with it.
				if (oPath.toString().contains("report")) {
					continue;
				}
				// The relative part is turned into a string before resolving, so it is joined
				// under the target folder as plain names.
				Path oTo = poTarget.toPath().resolve(oSource.relativize(oPath).toString());
				if (Files.isDirectory(oPath)) {
					Files.createDirectories(oTo);
				} else {
					Files.copy(oPath, oTo, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		return poTarget;
	}

	/** Sets the app path and, as the project path, a new copy of example/, which it returns. */
	public static File useExampleCopy(TemporaryFolder poTemp) throws Exception {
		// The app path comes from the automation.app.path system property, which must be set when
		// the tests run.
		ProjectRunner.setAppPath(System.getProperty("automation.app.path"));
		File oPrj = copyExample(poTemp.newFolder());
		ProjectRunner.setProjectPath(oPrj.getPath());
		return oPrj;
	}

	/** Runs the example copy and returns its report folder. */
	public static File runExample(File poPrj) throws Exception {
		// main takes the project path from this system property, so it is set before the call.
		System.setProperty("automation.prj.path", poPrj.getPath());
		ProjectRunner.main(new String[0]);
		File[] oReports = new File(poPrj, "report").listFiles();
		// Exactly one report folder is expected, which relies on copyExample having left report
		// paths out.
		assertEquals(1, oReports.length);
		return oReports[0];
	}

	@Test
	public void mainRunsTheExampleAndReportsPassedAndFailedCases() throws Exception {
		File oReport = runExample(copyExample(moTemp.newFolder("prj")));
		File oData = new File(oReport, "data");

		String sPassed = new String(Files.readAllBytes(new File(oData, "passed_test.xml").toPath()), "UTF-8");
		String sFailed = new String(Files.readAllBytes(new File(oData, "failed_test.xml").toPath()), "UTF-8");
		// Cases are listed by the path of their .xml log under testcases/.
		assertTrue(sPassed.contains("testcases/passing.xml"));
		assertTrue(sPassed.contains("testcases/sub/subcase.xml"));
		assertTrue(sFailed.contains("testcases/failing.xml"));
		assertTrue(!sPassed.contains("failing"));
		String sFailLog = new String(Files.readAllBytes(new File(oData, "testcases/failing.xml").toPath()), "UTF-8");
		// The log is XML, so the angle brackets of the message appear escaped.
		assertTrue(sFailLog.contains("Expected &lt;42&gt; but was &lt;41&gt;."));
		assertTrue(sFailLog.contains("fault shell ran"));
		assertTrue(new File(oReport, "stack").list().length > 0);
		assertEquals(1, new File(oReport, "snapshot").list().length);
	}
}
