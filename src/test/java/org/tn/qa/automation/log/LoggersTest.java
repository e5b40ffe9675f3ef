package org.tn.qa.automation.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.execute.ProjectRunner;
import org.tn.qa.automation.log.internal.LogXmlFile;
import org.tn.qa.automation.log.util.SnapShot;

public class LoggersTest {
	@Rule
	public TemporaryFolder moTemp = new TemporaryFolder();

	@Test
	public void loggersWriteThroughLog4jTheLogXmlAndSnapshots() throws Exception {
		ProjectRunner.setAppPath(System.getProperty("automation.app.path"));
		PrintStream oOut = System.out;
		ByteArrayOutputStream oBuffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(oBuffer, true, "UTF-8"));
		try {
			new TextLogger().info("through log4j");
		} finally {
			System.setOut(oOut);
		}
		assertTrue(oBuffer.toString("UTF-8").contains("INFO  through log4j"));

		ProjectRunner.setProjectPath(moTemp.newFolder("prj").getPath());
		Path.createNewReportFolder();
		ReportLogger oLogger = new ReportLogger();
		File oLog = new File(moTemp.getRoot(), "log.xml");
		oLogger.setLogFile(new LogXmlFile(oLog.getPath()));
		oLogger.warn("a warning");
		assertTrue(new String(Files.readAllBytes(oLog.toPath()), "UTF-8").contains("a warning"));

		SnapShot oSnapShot = new SnapShot();
		assertEquals(Path.getReportSnapshotPath() + oSnapShot.getTimestamp() + ".jpg", oSnapShot.save());
		assertTrue(new File(oSnapShot.getSnapshotPath()).length() > 0);
	}
}
