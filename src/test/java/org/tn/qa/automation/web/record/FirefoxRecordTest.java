/*
 * Checks the pieces that put a recording extension into a Firefox profile: unpacking an XPI
 * archive into the profile's extensions folder, finding and deleting it by its id, editing the
 * extensions.ini list of extension folders, and choosing the default profile path. Each test
 * builds its inputs in its own temporary folder; the last also changes the application path and
 * the user.home property, restoring user.home afterwards.
 */
package org.tn.qa.automation.web.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tn.qa.automation.component.file.PropertiesFile;
import org.tn.qa.automation.config.BrowserProfile;
import org.tn.qa.automation.execute.ProjectRunner;

public class FirefoxRecordTest {
	/**
	 * The id written into the archive's install.rdf and used to find the unpacked folder and the
	 * ini entry.
	 */
	private static final String ID = "{a6fd85ed-e919-4a43-a5af-8da18bda539f}";
	@Rule
	public TemporaryFolder moTemp = new TemporaryFolder();

	@Test
	public void xpiIsInstalledUnderItsIdFoundAndDeleted() throws Exception {
		File oXpi = moTemp.newFile("sat-record.xpi");
		// The archive holds an install.rdf manifest with ID and one script; closing the stream
		// finishes the zip before it is read.
		try (ZipOutputStream oZip = new ZipOutputStream(new FileOutputStream(oXpi))) {
			oZip.putNextEntry(new ZipEntry("install.rdf"));
			oZip.write(("<RDF><Description about=\"urn:mozilla:install-manifest\"><em:id>" + ID
					+ "</em:id><em:targetApplication><Description><em:id>{ec8030f7-c20a-464f-9b0e-13a3a9e97384}</em:id>"
					+ "</Description></em:targetApplication></Description></RDF>").getBytes("UTF-8"));
			oZip.putNextEntry(new ZipEntry("chrome/content/record.js"));
			oZip.write("record();".getBytes("UTF-8"));
		}
		File oProfileDir = moTemp.newFolder("profile");
		// a new profile has no extensions/ folder yet
		FirefoxProfile oProfile = new FirefoxProfile(oProfileDir.getPath());

		// The checks below show the archive lands in a subfolder named after the id from
		// install.rdf, created even though extensions/ did not exist.
		new XPIFile(oXpi).writeTo(oProfile.getExtensionsDir());

		assertTrue(oProfile.containsExtension(ID));
		assertTrue(new File(oProfileDir, "extensions/" + ID + "/chrome/content/record.js").isFile());
		oProfile.deleteExtensionIfExists(ID);
		assertFalse(oProfile.containsExtension(ID));
	}

	@Test
	public void extensionsIniEntryIsAddedRemovedAndWritten() throws Exception {
		File oProfileDir = moTemp.newFolder("profile");
		File oIni = new File(oProfileDir, "extensions.ini");
		// Both sections hold an Extension0, so the test shows the new entry goes only into
		// [ExtensionDirs].
		Files.write(oIni.toPath(), Arrays.asList("[ExtensionDirs]", "Extension0=/x/extensions/other", "", "[ThemeDirs]", "Extension0=/x/theme"));

		ExtensionIni oExtensionIni = new ExtensionIni(new FirefoxProfile(oProfileDir.getPath()).getExtensionIniFile().getPath());
		oExtensionIni.addExtensionDir(ID);
		oExtensionIni.write();
		String sEntry = "Extension1=" + oProfileDir.getAbsolutePath() + File.separator + "extensions" + File.separator + ID;
		// The new entry is numbered after the existing one and holds the absolute folder path; the
		// rewritten file drops the blank line, so it sits right before [ThemeDirs].
		assertEquals(Arrays.asList("[ExtensionDirs]", "Extension0=/x/extensions/other", sEntry, "[ThemeDirs]", "Extension0=/x/theme"),
				Files.readAllLines(oIni.toPath()));

		ExtensionIni oReread = new ExtensionIni(oIni.getPath());
		// The lookup gives the entry's index, or -1 when absent, and that index is what
		// removeExtensionDir takes.
		oReread.removeExtensionDir(oReread.hasContainsExtensionDirItem(ID));
		oReread.write();
		// A fresh reader confirms the removal was saved to the file.
		assertEquals(-1, new ExtensionIni(oIni.getPath()).hasContainsExtensionDirItem(ID));
	}

	@Test
	public void defaultProfileComesFromTheSettingElseFromProfilesIni() throws Exception {
		File oApp = moTemp.newFolder("app");
		new File(oApp, "autodependency/config").mkdirs();
		// The runner's app folder must hold autodependency/config, where runtime.properties is
		// read and written.
		ProjectRunner.setAppPath(oApp.getPath());
		File oHome = moTemp.newFolder("home");
		File oFirefoxDir = new File(oHome, ".mozilla/firefox");
		oFirefoxDir.mkdirs();
		// Profile0, marked Default=1, is chosen even though it is listed second; its path is
		// relative to the firefox folder.
		Files.write(new File(oFirefoxDir, "profiles.ini").toPath(), Arrays.asList("[General]", "StartWithLastProfile=1", "",
				"[Profile1]", "Name=other", "IsRelative=1", "Path=abc.other", "", "[Profile0]", "Name=default",
				"IsRelative=1", "Path=xyz.default", "Default=1"));
		String sHome = System.getProperty("user.home");
		// Redirects the search for .mozilla/firefox to the temporary home; the finally block
		// restores it.
		System.setProperty("user.home", oHome.getPath());
		try {
			assertEquals(new File(oFirefoxDir, "xyz.default").getPath(), new BrowserProfile().getDefaultProfile());
			PropertiesFile oRuntime = new PropertiesFile(oApp.getPath() + "/autodependency/config/runtime.properties");
			oRuntime.setProperty("FireFoxProfile", "/profiles/mine");
			oRuntime.save();
			// Once FireFoxProfile is set, its value is returned as-is, ahead of profiles.ini.
			assertEquals("/profiles/mine", new BrowserProfile().getDefaultProfile());
		} finally {
			System.setProperty("user.home", sHome);
		}
	}
}
