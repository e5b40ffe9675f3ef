/*
 * Reads and writes timing values and a Firefox profile name stored under fixed keys in the runtime
 * properties file at Path.getRuntimePath(), falling back to built-in defaults. Every method builds
 * a new PropertiesFile for that path, so this class keeps no values between calls. Each setter
 * saves the file right after setting its one key.
 */
package org.tn.qa.automation.config;

import org.tn.qa.automation.component.file.PropertiesFile;

public class RuntimeSetting {
	/**
	 * These fallbacks apply when a key is missing or is not a whole number, since Long.parseLong
	 * throws NumberFormatException for null as well as for bad text.
	 */
	private static final long STABLE_TIME = 1000;
	private static final long MAX_WAIT_TIME = 30000;
	private static final long MAX_EXECUTE_TIME = 180000;
	private static final long INTERVAL = 200;
	
	public static void setStableTime(long time) {
		PropertiesFile runtimeFile = new PropertiesFile(Path.getRuntimePath());
		runtimeFile.setProperty("StableTime", String.valueOf(time));
		// The file is saved inside every setter, so setting several values writes the file once
		// for each.
		runtimeFile.save();
	}

	public static long getStableTime() {
		PropertiesFile runtimeFile = new PropertiesFile(Path.getRuntimePath());
		String sStableTime = runtimeFile.getProperty("StableTime");
		try {
			return Long.parseLong(sStableTime);
		} catch (NumberFormatException e) {
			return STABLE_TIME;
		}
	}

	public static void setMaxWaitTime(long time) {
		PropertiesFile runtimeFile = new PropertiesFile(Path.getRuntimePath());
		runtimeFile.setProperty("MaxWaitTime", String.valueOf(time));
		runtimeFile.save();
	}

	public static long getMaxWaitTime() {
		PropertiesFile runtimeFile = new PropertiesFile(Path.getRuntimePath());
		String sMaxWaitTime = runtimeFile.getProperty("MaxWaitTime");
		try {
			return Long.parseLong(sMaxWaitTime);
		} catch (NumberFormatException e) {
			return MAX_WAIT_TIME;
		}
	}
	
	public static void setMaxExecuteTime(long time) {
		PropertiesFile runtimeFile = new PropertiesFile(Path.getRuntimePath());
		runtimeFile.setProperty("MaxExecuteTime", String.valueOf(time));
		runtimeFile.save();
	}

	public static long getMaxExecuteTime() {
		PropertiesFile runtimeFile = new PropertiesFile(Path.getRuntimePath());
		String sMaxExecuteTime = runtimeFile.getProperty("MaxExecuteTime");
		try {
			return Long.parseLong(sMaxExecuteTime);
		} catch (NumberFormatException e) {
			return MAX_EXECUTE_TIME;
		}
	}

	/**
	 * Interval can only be changed by editing the file, as this class has no setter for it.
	 */
	public static long getInterval() {
		PropertiesFile runtimeFile = new PropertiesFile(Path.getRuntimePath());
		String sInterval = runtimeFile.getProperty("Interval");
		try {
			return Long.parseLong(sInterval);
		} catch (NumberFormatException e) {
			return INTERVAL;
		}
	}
	
	public static String getFireFoxProfile() {
		PropertiesFile runtimeFile = new PropertiesFile(Path.getRuntimePath());
		String sFireFoxProfile = runtimeFile.getProperty("FireFoxProfile");
		// A missing key gives an empty string instead of null; unlike the numeric getters, any
		// text present is returned unchecked.
		return sFireFoxProfile == null ? "" : sFireFoxProfile;
	}
}
