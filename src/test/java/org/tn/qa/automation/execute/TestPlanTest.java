/*
 * Checks test plans in two steps. TestPlan.INSTANCE is read from the app configuration, which is
 * why the app path is set first. Then the plan file found by Path.getTestPlanPath is copied to a
 * temporary file, edited, written with TestPlanFile and read back again.
 */
package org.tn.qa.automation.execute;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.data.io.TestPlanFile;
import org.tn.qa.automation.util.Common;

public class TestPlanTest {
	@Rule
	public TemporaryFolder moTemp = new TemporaryFolder();

	@Test
	public void planIsLoadedFromTheAppConfigAndWrittenBack() throws Exception {
		ProjectRunner.setAppPath(System.getProperty("automation.app.path"));
		TestPlan oShipped = TestPlan.INSTANCE();
		assertEquals("example 3 UTF8 1", oShipped.getName() + " " + oShipped.getFaultTimes() + " " + oShipped.getRemoteUnCode()
				+ " " + oShipped.getRemotePriority());

		File oCopy = moTemp.newFile("testplan.tp");
		// The edits go to a copy, so the shipped plan used by the other tests is left unchanged.
		Files.copy(new File(Path.getTestPlanPath()).toPath(), oCopy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		TestPlan oPlan = new TestPlanFile(oCopy.getPath()).read();
		oPlan.setName("nightly");
		oPlan.setFaultTimes(5);
		oPlan.setStartTime(TestPlan.StringToDate("2026-12-01 20:00:00"));
		oPlan.setRemoteUnCode(Common.UNCODE.GBK);
		oPlan.setRemoteUserName("someone");
		new TestPlanFile(oCopy.getPath()).write(oPlan);

		TestPlan oReread = new TestPlanFile(oCopy.getPath()).read();
		// The start time is formatted back with DateToString and must match the text that
		// StringToDate parsed. The user name is expected to read back empty.
		assertEquals("nightly 5 2026-12-01 20:00:00 GBK ", oReread.getName() + " " + oReread.getFaultTimes() + " "
				+ TestPlan.DateToString(oReread.getStartTime()) + " " + oReread.getRemoteUnCode() + " " + oReread.getRemoteUserName());
	}
}
