/*
 * Caches the runtime timing settings and the console-log switch from the runtime properties file,
 * and writes each change back to that file. A shared instance is built when the class loads, and
 * its constructor reads the five numeric keys and the console-log key once. Each setter updates
 * the cached field and then opens the file again to save that one key. Getters return only the
 * cached values, so changes made to the file by other code after construction are not seen.
 */
package org.tn.qa.automation.param;

import org.tn.qa.automation.component.file.PropertiesFile;
import org.tn.qa.automation.config.Path;

/**
 * Runtime settings backed by the runtime properties file.
 */
public class RuntimeProperty {
	
	private static final String KEY_Interval = "Interval";
	private static final String KEY_MaxWaitTime = "MaxWaitTime";
	private static final String KEY_MaxExecuteTime = "MaxExecuteTime";
	private static final String KEY_KeywordSleepTime = "KeywordSleepTime";
	private static final String KEY_StableTime = "StableTime";
	
	private static final String KEY_OutputConsoleLog = "OutputConsoleLog";
	
	private int VALUE_Interval;
	private int VALUE_MaxWaitTime;
	private int VALUE_MaxExecuteTime;
	private int VALUE_KeywordSleepTime;
	private int VALUE_StableTime;
	private String VALUE_OutputConsoleLog;
	
	
	/**
	 * Built during class initialisation, so a missing or non-numeric numeric key in the runtime
	 * file makes loading this class fail with the NumberFormatException from refreshValueFromFile.
	 */
	private static RuntimeProperty instance = new RuntimeProperty();
	
	public RuntimeProperty(){
		refreshValueFromFile();
	}
	
	private void refreshValueFromFile(){
		// Integer.valueOf throws NumberFormatException when the key is missing (null) or its text
		// is not a whole number, such as "1.5".
		VALUE_Interval = Integer.valueOf(this.getRuntimePropertyFromFile(KEY_Interval));
		VALUE_MaxWaitTime = Integer.valueOf(this.getRuntimePropertyFromFile(KEY_MaxWaitTime));
		VALUE_MaxExecuteTime = Integer.valueOf(this.getRuntimePropertyFromFile(KEY_MaxExecuteTime));
		VALUE_KeywordSleepTime = Integer.valueOf(this.getRuntimePropertyFromFile(KEY_KeywordSleepTime));
		VALUE_StableTime = Integer.valueOf(this.getRuntimePropertyFromFile(KEY_StableTime));
		
		// Kept as text; a missing key leaves this null.
		VALUE_OutputConsoleLog = this.getRuntimePropertyFromFile(KEY_OutputConsoleLog);
	}
	
	/**
	 * Opens the file at the current runtime path each time, sets one key and saves it, without
	 * touching the cached fields.
	 */
	public void setRuntimePropertyToFile(String key,String value){
		PropertiesFile runtimeFile = new PropertiesFile(Path.getRuntimePath());
		runtimeFile.setProperty(key, value);
		runtimeFile.save();
	}
	
	/**
	 * Reads from disk on every call rather than from the cached fields, so it reflects the file as
	 * it is now.
	 */
	public String getRuntimePropertyFromFile(String key) {
		PropertiesFile runtimeFile = new PropertiesFile(Path.getRuntimePath());
		return runtimeFile.getProperty(key);
	}
	
	public static RuntimeProperty getInstance(){
		return instance;
	}

	public int getVALUE_Interval() {
		return VALUE_Interval;
	}

	public void setVALUE_Interval(int piInterval) {
		this.VALUE_Interval = piInterval;
		// Stored as decimal text, for example 500 becomes "500", which Integer.valueOf reads back
		// when an instance is next constructed.
		this.setRuntimePropertyToFile(getKeyInterval(), String.valueOf(this.VALUE_Interval));
	}

	public int getVALUE_MaxWaitTime() {
		return VALUE_MaxWaitTime;
	}

	public void setVALUE_MaxWaitTime(int piMaxWaitTime) {
		this.VALUE_MaxWaitTime = piMaxWaitTime;
		this.setRuntimePropertyToFile(getKeyMaxwaittime(), String.valueOf(this.VALUE_MaxWaitTime));
	}

	public int getVALUE_MaxExecuteTime() {
		return VALUE_MaxExecuteTime;
	}

	public void setVALUE_MaxExecuteTime(int piMaxExecuteTime) {
		this.VALUE_MaxExecuteTime = piMaxExecuteTime;
		this.setRuntimePropertyToFile(getKeyMaxexecutetime(), String.valueOf(this.VALUE_MaxExecuteTime));
	}

	public int getVALUE_KeywordSleepTime() {
		return VALUE_KeywordSleepTime;
	}

	public void setVALUE_KeywordSleepTime(int piKeywordSleepTime) {
		this.VALUE_KeywordSleepTime = piKeywordSleepTime;
		this.setRuntimePropertyToFile(getKeyKeywordsleeptime(), String.valueOf(this.VALUE_KeywordSleepTime));
	}

	public int getVALUE_StableTime() {
		return VALUE_StableTime;
	}

	public void setVALUE_StableTime(int piStableTime) {
		this.VALUE_StableTime = piStableTime;
		this.setRuntimePropertyToFile(getKeyStabletime(), String.valueOf(this.VALUE_StableTime));
	}

	public String getVALUE_OutputConsoleLog() {
		return VALUE_OutputConsoleLog;
	}

	public void setVALUE_OutputConsoleLog(String psOutputConsoleLog) {
		this.VALUE_OutputConsoleLog = psOutputConsoleLog;
		this.setRuntimePropertyToFile(KEY_OutputConsoleLog, this.VALUE_OutputConsoleLog);
	}

	public static String getKeyInterval() {
		return KEY_Interval;
	}

	public static String getKeyMaxwaittime() {
		return KEY_MaxWaitTime;
	}

	public static String getKeyMaxexecutetime() {
		return KEY_MaxExecuteTime;
	}

	public static String getKeyKeywordsleeptime() {
		return KEY_KeywordSleepTime;
	}

	public static String getKeyStabletime() {
		return KEY_StableTime;
	}
	public static String getKeyOutputconsolelog() {
		return KEY_OutputConsoleLog;
	}
}
