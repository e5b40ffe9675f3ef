/*
 * Stand-in keyword library (stubs/): the real keyword jars are not part of this code. The build packs
 * this class into APP/autodependency/lib/keyword/stub-keywords.jar, and the runner loads it from there
 * through its own MyClassLoader. Its catalog is keywords.xml beside this folder. The mobile_* keywords
 * stand in for a phone: they only log what they were asked to do.
 */
package org.tn.qa.automation.keyword;

import java.io.File;

import org.tn.qa.automation.exception.ElementNotFoundException;
import org.tn.qa.automation.execute.Parameter;
import org.tn.qa.automation.execute.ProjectRunner;
import org.tn.qa.automation.execute.result.TestResult;
import org.tn.qa.automation.log.Logger;
import org.tn.qa.automation.param.Reference;

public class StubKeywords {
	/** 输出一行文本到日志 */
	public static void logText(Parameter poParam) {
		Logger.getLogger().info(poParam.getString("text"));
	}

	/** 实际值与期望值不同时步骤失败 */
	public static void verifyEquals(Parameter poParam) {
		String sActual = poParam.getString("actual");
		String sExpected = poParam.getString("expected");
		if (!sExpected.equals(sActual)) {
			String sMessage = "Expected <" + sExpected + "> but was <" + sActual + ">.";
			TestResult.setTestFailed(sMessage, new AssertionError(sMessage));
		}
		Logger.getLogger().info("Verified <" + sActual + ">.");
	}

	/** 设置变量 */
	public static void setReference(Parameter poParam) {
		Reference.refer(poParam.getString("name")).setValue(poParam.getString("value"));
	}

	/** 文件(相对于工程文件夹)不存在时抛出ElementNotFoundException */
	public static void verifyFileExists(Parameter poParam) {
		File oFile = new File(ProjectRunner.getProjectPath(), poParam.getString("path"));
		if (!oFile.exists()) {
			throw new ElementNotFoundException("File <" + oFile.getPath() + "> is not found.");
		}
		Logger.getLogger().info("Found <" + oFile.getPath() + ">.");
	}

	/** 手机的替身：只记录动作及其参数 */
	public static void mobileAction(Parameter poParam) {
		Logger.getLogger().info("Mobile action " + poParam.getParams());
	}
}
