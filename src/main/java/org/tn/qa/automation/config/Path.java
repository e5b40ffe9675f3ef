/*
 * Builds tool and project paths by string concatenation from the app and project roots held by
 * ProjectRunner, and keeps the current run's report folder in a static field that
 * createNewReportFolder sets and the report getters read.
 */
package org.tn.qa.automation.config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.tn.qa.automation.execute.ProjectRunner;

/**
 * 工具与工程的各个路径；文件夹路径都以"/"结尾
 */
public class Path {
	/**
	 * Null until createNewReportFolder runs; before that, the report getters return paths that
	 * begin with the text "null".
	 */
	private static String msReportPath;

	public static String getAppConfigPath() {
		return ProjectRunner.getAppPath() + "autodependency/config/";
	}

	public static String getRuntimePath() {
		return getAppConfigPath() + "runtime.properties";
	}

	public static String getTestPlanPath() {
		return getAppConfigPath() + "testplan/testplan.tp";
	}

	public static String getUserKeywordXMLFolderPath() {
		return ProjectRunner.getProjectPath() + "keyword/";
	}

	public static String getUserDefKeywordSetFolderPath() {
		return getUserKeywordXMLFolderPath();
	}

	public static String getUserDefKeywordLibFolderPath() {
		return getUserKeywordXMLFolderPath() + "lib/";
	}

	public static String getProjectDataPoolFolder() {
		return ProjectRunner.getProjectPath() + "datapools/";
	}

	/**
	 * 新建本次运行的报告文件夹及其data、stack、snapshot子文件夹(不写日志)
	 */
	public static void createNewReportFolder() {
		// The timestamp goes down to milliseconds, so each call names a new folder unless two
		// calls fall in the same millisecond; the results of mkdirs are not checked.
		msReportPath = ProjectRunner.getProjectPath() + "report/report "
				+ new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS").format(new Date()) + "/";
		new File(getReportDataPath()).mkdirs();
		new File(getReportStackPath()).mkdirs();
		new File(getReportSnapshotPath()).mkdirs();
	}

	public static String getReportDataPath() {
		return msReportPath + "data/";
	}

	public static String getReportStackPath() {
		return msReportPath + "stack/";
	}

	public static String getReportSnapshotPath() {
		return msReportPath + "snapshot/";
	}
}
