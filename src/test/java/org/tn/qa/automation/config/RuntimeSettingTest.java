/*
 * Points the app path at a temporary folder that holds autodependency/config, sets the maximum
 * wait time, and checks it both through RuntimeSetting and in the runtime.properties file, while a
 * key never set gives its default.
 */
package org.tn.qa.automation.config;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tn.qa.automation.component.file.PropertiesFile;
import org.tn.qa.automation.execute.ProjectRunner;

public class RuntimeSettingTest {
	@Rule
	public TemporaryFolder moTemp = new TemporaryFolder();

	@Test
	public void setMaxWaitTimeIsReadBackFromTheRuntimeFileAndMissingKeysGiveDefaults() throws Exception {
		File oApp = moTemp.newFolder("app");
		new File(oApp, "autodependency/config").mkdirs();
		ProjectRunner.setAppPath(oApp.getPath());

		RuntimeSetting.setMaxWaitTime(1234);

		assertEquals(1234, RuntimeSetting.getMaxWaitTime());
		assertEquals("1234", new PropertiesFile(oApp.getPath() + "/autodependency/config/runtime.properties").getProperty("MaxWaitTime"));
		assertEquals(1000, RuntimeSetting.getStableTime());
	}
}
