/*
 * Builds and runs a test suite tree from a project folder. The project and application paths are
 * static shared state, and their setters add a trailing slash. main reads both paths from system
 * properties, sets up report output, builds the suite from testcases/testcases.seq and hands it to
 * Executer, logging any failure. getSATProject instead builds the tree from the folder layout
 * under testcases, and ValidateTestCaseSeq checks whether the sequence file has content.
 */
package org.tn.qa.automation.execute;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.jdom.JDOMException;
import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.data.io.TestCaseFile;
import org.tn.qa.automation.data.io.TestSuiteFile;
import org.tn.qa.automation.data.testcase.TestCase;
import org.tn.qa.automation.data.testcase.TestSuite;
import org.tn.qa.automation.exception.MapFormatException;
import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;
import org.tn.qa.automation.log.ReportPrinter;
import org.tn.qa.automation.util.FileUtil;

public class ProjectRunner {
    private static String msProjectPath;
    private static String msAppPath = "./";

    public static String getProjectPath() {
        return msProjectPath;
    }

    /**
     * Appends '/' when it is missing, so later code can concatenate file names directly.
     */
    public static void setProjectPath(String psProjectPath) {
        msProjectPath = psProjectPath;
        if (!msProjectPath.endsWith("/")) {
        	msProjectPath += "/";
        }
    }

    public static String getAppPath() {
        return msAppPath;
    }

    public static void setAppPath(String psAppPath) {
        msAppPath = psAppPath;
        if (!msAppPath.endsWith("/")) {
            msAppPath += "/";
        }
    }

    public static void main(String[] args) {
    	setAppPath(System.getProperty("automation.app.path"));
    	setProjectPath(System.getProperty("automation.prj.path"));
        ILogger oLogger = Logger.getLogger();
        // The report folder and ReportPrinter are set up only when the logger is the Logger
        // implementation.
        if(oLogger instanceof Logger){
        	Path.createNewReportFolder();
			((Logger)oLogger).setPrinter(new ReportPrinter());
        }
        // Every Throwable from building or running the suite is logged here instead of being
        // propagated.
        try {
        	TestSuite oSuite = createRunSuite();
        	Executer.execute(oSuite);
		} catch (IOException e1) {
			oLogger.error(e1.getMessage(),e1);
		} catch (JDOMException e1) {
			oLogger.error(e1.getMessage(),e1);
		} catch (MapFormatException e1) {
			oLogger.error(e1.getMessage(),e1);
		} catch (Throwable e) {
			oLogger.error(e.getMessage(),e);
		}
    }

	/**
	 * Uses sSeqFilePath as the project folder only when none is set yet. That path gets its
	 * trailing slash later, when createRunSuite passes it through getTestCaseSeqFilePath.
	 */
	public static TestSuite createRunSuite(String sSeqFilePath) throws IOException, JDOMException, MapFormatException {
		if (null == ProjectRunner.msProjectPath) {
			ProjectRunner.msProjectPath = sSeqFilePath;
		}
		return createRunSuite();
	}
	
	/**
	 * 获取主工程文件
	 */
	public static TestSuite getSATProject() throws IOException, JDOMException,MapFormatException {
		
		// The root suite comes from testcases/testcases.ts. Each visible subfolder of testcases
		// becomes a child suite read from <name>/<name>.ts and filled by FileUtil.getTestSuite,
		// and each .tc file directly in testcases becomes a child case.
		TestSuiteFile oMainSuiteFile = new TestSuiteFile(getProjectPath() + "testcases/testcases.ts");		
		TestSuite oProjectRootSuite = oMainSuiteFile.read();
		oProjectRootSuite.setTestSuiteFilePath("testcases.ts");
				
		File oFolderTestCase = new File(getProjectPath(), "testcases");		
		// File.listFiles gives no guaranteed order, so children are added in whatever order the
		// file system returns them.
		File[] oFiles = oFolderTestCase.listFiles();		
		for (File oFile : oFiles) {		
			// 测试集文件夹	
			if (!oFile.isFile() && !oFile.isHidden() ) { 
				TestSuiteFile oSuiteFile = new TestSuiteFile(oFile.getAbsolutePath() + "/"+ oFile.getName()+".ts");
				TestSuite oSuite = oSuiteFile.read();
				// Stored file paths are relative to the testcases folder.
				oSuite.setTestSuiteFilePath(oFile.getName()+"/"+ oFile.getName()+".ts");
				
				oProjectRootSuite.add(FileUtil.getTestSuite(oSuite, oFile));
			}
			// 测试用例文件
			else if (oFile.getName().endsWith(".tc")) {
				TestCaseFile oTestCaseFile = new TestCaseFile(oFile.getAbsolutePath());
				TestCase oTestCase = oTestCaseFile.read();
				oTestCase.setTestCaseFilePath(oFile.getName());
				oProjectRootSuite.add(oTestCase);
			}
		}

		return oProjectRootSuite;

	}

	/**
	 * Reads testcases.seq line by line, keeping oSuiteName as a stack of folder names that matches
	 * the current suite's nesting. A line ending in '<' opens a suite, '>' closes the current one,
	 * and any other non-blank line names a case file in the current folder. Example: the lines
	 * 'login <', 'a.tc', '>' load testcases/login/login.ts as a child of the root and
	 * testcases/login/a.tc inside it.
	 */
	private static TestSuite createRunSuite() throws IOException, JDOMException, MapFormatException {
		// This call also sets the project path again through setProjectPath, adding a trailing
		// slash if one is missing.
		File oFileSeq = new File(getTestCaseSeqFilePath(msProjectPath));
		BufferedReader oReader = new BufferedReader(new FileReader(oFileSeq));
		ArrayList<String> oSuiteName = new ArrayList<String>();
		oSuiteName.add("testcases");
		TestSuiteFile oMainSuiteFile = new TestSuiteFile(msProjectPath + "testcases/testcases.ts");
		TestSuite oSuite = oMainSuiteFile.read();
		TestSuite oCurrentSuite = oSuite;
		for (String sUrl = oReader.readLine(); sUrl != null; sUrl = oReader.readLine()) {
			sUrl = sUrl.trim();
			if (sUrl.endsWith("<")) {
				String sSuiteName = sUrl.substring(0, sUrl.length() - 1).trim();
				oSuiteName.add(sSuiteName);
				TestSuiteFile oTestSuiteFile = new TestSuiteFile(getSuiteFolder(oSuiteName) + sSuiteName + ".ts");
				TestSuite oTestSuite = oTestSuiteFile.read();
				oCurrentSuite.add(oTestSuite);
				oCurrentSuite = oTestSuite;
			} else if (sUrl.equals(">")) {
				// Returns to the enclosing suite and pops its folder name, so the suite and the
				// folder stack stay in step.
				oCurrentSuite = oCurrentSuite.getParent();
				oSuiteName.remove(oSuiteName.size() - 1);
			} else if (!sUrl.equals("")) {
				TestCaseFile oTestCaseFile = new TestCaseFile(getSuiteFolder(oSuiteName) + sUrl);
				TestCase oTestCase = oTestCaseFile.read();
				oCurrentSuite.add(oTestCase);
			}
		}
		oReader.close();
		return oSuite;
	}

	/**
	 * Joins the project path and each stacked folder name, each followed by '/'; for [testcases,
	 * login] it gives <project>/testcases/login/.
	 */
	private static String getSuiteFolder(ArrayList<String> poTestSuite) {
		String sPath = msProjectPath;
		for (String sTestSuite : poTestSuite) {
			sPath += sTestSuite + "/";
		}
		return sPath;
	}

	/**
	 * Side effect: sets the shared project path to psPrjPath before building the sequence file
	 * path.
	 */
	public static String getTestCaseSeqFilePath(String psPrjPath) {
    	setProjectPath(psPrjPath);
		return msProjectPath + "testcases/testcases.seq";
	}
	
	/**
	 * Returns true when the sequence file exists and has at least one non-blank line, and it also
	 * sets the shared project path. Read errors before such a line is found print a stack trace
	 * and leave the result false.
	 */
	public static boolean ValidateTestCaseSeq(String psPrjPath){
		boolean bReturn = false;
		if(FileUtil.isFileExist(getTestCaseSeqFilePath(psPrjPath))){
			File oFileSeq = new File(msProjectPath + "testcases/testcases.seq");
			BufferedReader oReader;
			try {
				oReader = new BufferedReader(new FileReader(oFileSeq));
				for (String sUrl = oReader.readLine(); sUrl != null; sUrl =oReader.readLine()) {
				sUrl = sUrl.trim();
					if (sUrl.endsWith("<")||sUrl.endsWith(">")||!sUrl.equals("")) {
						bReturn = true;
						break;
					} 
			  }
				oReader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		  }
		return bReturn;
	}
}
