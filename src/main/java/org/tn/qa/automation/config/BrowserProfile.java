/*
 * A configured runtime value wins outright; otherwise profiles.ini in the per-user browser folder
 * is read line by line, section by section, and the path of the first section marked Default=1 is
 * returned, made absolute when IsRelative is set.
 */
package org.tn.qa.automation.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Firefox的配置文件夹
 */
public class BrowserProfile {
	/**
	 * 运行设置FireFoxProfile有值时返回它，否则返回Firefox的profiles.ini中默认(Default=1)的配置文件夹；都没有时返回""
	 */
	public String getDefaultProfile() {
		String sProfile = RuntimeSetting.getFireFoxProfile();
		if (!sProfile.isEmpty()) {
			return sProfile;
		}
		String sAppData = System.getenv("APPDATA");
		// Windows with APPDATA set uses the roaming app-data folder; every other case falls back
		// to the hidden folder under the user's home.
		File oFirefoxDir = System.getProperty("os.name").startsWith("Windows") && sAppData != null
				? new File(sAppData, "Mozilla/Firefox") : new File(System.getProperty("user.home"), ".mozilla/firefox");
		try {
			String sPath = null;
			boolean bRelative = true;
			boolean bDefault = false;
			for (String sLine : Files.readAllLines(new File(oFirefoxDir, "profiles.ini").toPath(), StandardCharsets.UTF_8)) {
				sLine = sLine.trim();
				// A section header closes the previous section: if that one was the default and
				// had a path, scanning stops; otherwise the per-section state is reset, with
				// IsRelative defaulting to true.
				if (sLine.startsWith("[")) {
					if (bDefault && sPath != null) {
						break;
					}
					sPath = null;
					bRelative = true;
					bDefault = false;
				} else if (sLine.startsWith("Path=")) {
					sPath = sLine.substring(5);
				} else if (sLine.startsWith("IsRelative=")) {
					bRelative = sLine.endsWith("=1");
				} else if (sLine.equals("Default=1")) {
					bDefault = true;
				}
			}
			// Checked again because the last section has no header after it. For example,
			// Path=Profiles/p1 with IsRelative=1 and Default=1 gives the browser folder plus
			// Profiles/p1.
			if (bDefault && sPath != null) {
				return bRelative ? new File(oFirefoxDir, sPath).getPath() : sPath;
			}
		} catch (IOException e) {
		}
		return "";
	}
}
