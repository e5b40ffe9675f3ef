/*
 * One test that walks through several logging paths in an order it depends on. The app path must
 * be set first. TextLogger is checked through captured standard output. The project path is then
 * set and a report folder created, before ReportLogger writes to a LogXmlFile and SnapShot saves
 * into the report's snapshot folder. After that, a replaced printer on the logger captures a
 * snapshot logged from a given image file. Finally, broken XML makes the LogXmlFile and
 * TestResultFile constructors throw.
 */
package org.tn.qa.automation.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.execute.ProjectRunner;
import org.tn.qa.automation.exception.FileNotFoundException;
import org.tn.qa.automation.log.internal.LogXmlFile;
import org.tn.qa.automation.log.internal.TestResultFile;
import org.tn.qa.automation.log.util.SnapShot;

public class LoggersTest {
	@Rule
	public TemporaryFolder moTemp = new TemporaryFolder();

	@Test
	public void loggersWriteThroughLog4jTheLogXmlAndSnapshots() throws Exception {
		ProjectRunner.setAppPath(System.getProperty("automation.app.path"));
		PrintStream oOut = System.out;
		ByteArrayOutputStream oBuffer = new ByteArrayOutputStream();
		// Standard output is replaced by a UTF-8 buffer and restored in finally, even if logging
		// throws.
		System.setOut(new PrintStream(oBuffer, true, "UTF-8"));
		try {
			new TextLogger().info("through log4j");
		} finally {
			System.setOut(oOut);
		}
		assertTrue(oBuffer.toString("UTF-8").contains("INFO  through log4j"));

		ProjectRunner.setProjectPath(moTemp.newFolder("prj").getPath());
		// Creates the report folder under the new project path; the snapshot and data paths used
		// below point inside it.
		Path.createNewReportFolder();
		ReportLogger oLogger = new ReportLogger();
		File oLog = new File(moTemp.getRoot(), "log.xml");
		oLogger.setLogFile(new LogXmlFile(oLog.getPath()));
		oLogger.warn("a warning");
		assertTrue(new String(Files.readAllBytes(oLog.toPath()), "UTF-8").contains("a warning"));

		SnapShot oSnapShot = new SnapShot();
		// save returns the path made of the snapshot folder, the snapshot's timestamp and .jpg;
		// that file must then be non-empty.
		assertEquals(Path.getReportSnapshotPath() + oSnapShot.getTimestamp() + ".jpg", oSnapShot.save());
		assertTrue(new File(oSnapShot.getSnapshotPath()).length() > 0);

		// a snapshot given by its file is the one logged
		File oGiven = moTemp.newFile("given.png");
		// The image is 7 by 5, so a logged width of 7 shows that the given file was used.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", oGiven);
		final List<LogInfo> oInfos = new ArrayList<LogInfo>();
		((Logger) Logger.getLogger()).setPrinter(poInfo -> oInfos.add(poInfo));
		Logger.getLogger().logSnapShot(Level.INFO, oGiven.getPath());
		assertEquals(7, oInfos.get(oInfos.size() - 1).getSnapShot().getImage().getWidth());

		// a log or result file that cannot be read is an error at once
		File oBroken = moTemp.newFile("broken.xml");
		// An unclosed XML document; the constructor reads it at once and throws.
		Files.write(oBroken.toPath(), "<rows><row>".getBytes("UTF-8"));
		try {
			new LogXmlFile(oBroken.getPath());
			fail("a broken log file was opened");
		} catch (FileNotFoundException e) {
		}
		// A broken passed_test.xml in the report data folder makes the TestResultFile constructor
		// throw as well.
		Files.write(new File(Path.getReportDataPath(), "passed_test.xml").toPath(), "<rows><row>".getBytes("UTF-8"));
		try {
			new TestResultFile();
			fail("a broken result file was opened");
		} catch (FileNotFoundException e) {
		}
	}
}
