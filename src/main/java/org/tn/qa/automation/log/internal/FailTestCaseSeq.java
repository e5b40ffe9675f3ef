/*
 * Reads failed_test.xml and skipped_test.xml from the data folder, pulls every "testcases…xml"
 * path out of their text, and rewrites those paths as nested folder blocks. Each folder opens with
 * "name <" and closes with ">". writeFailCasesToSeqFile fixes the order of work: gather the cases,
 * work out the target path, then build and write the content.
 */
package org.tn.qa.automation.log.internal;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects failed and skipped test cases from a report data folder and writes them as a nested
 * .seq file under the "testcases" folder, in the platform charset that ProjectRunner reads.
 */
public class FailTestCaseSeq {

	private final String sSplit = "/";
	
	final String sRootFolder = "testcases";
	
	private String path;
	
	private ArrayList<String> failedCases = new ArrayList<String>();
	
	public FailTestCaseSeq(String path) {
		this.path = path;
		// Backslashes become slashes so that the split on "/" in getSeqFilePath also works for
		// Windows paths.
		this.path = this.path.replaceAll("\\\\", "/");
	}

	/**
	 * Keeps all but the last three path segments. Example: "D:/w/p/report/report X/data/" splits
	 * into six parts (the trailing empty part is dropped), giving
	 * "D:/w/p/testcases/失败testcases.seq".
	 */
	private String getSeqFilePath() {
		String fileName = "";
		String[] fileArrays = this.path.split(sSplit);
		for (int i = 0; i < (fileArrays.length - 3); i++) {
			fileName += fileArrays[i] + sSplit;
		}
		fileName += sRootFolder + "/失败testcases.seq";
		return fileName;
	}
	
	private void getFailedAndSkipedCases() {
		ReportToExcel report = new ReportToExcel(this.path);
		StringBuffer failString = new StringBuffer();
		failString.append(report.getContent(path+"failed_test.xml"));
		failString.append(report.getContent(path+"skipped_test.xml"));
		// Non-greedy, so each match stops at the first following "xml" and keeps its "testcases"
		// prefix; "testcases/a/b.xml" becomes "testcases/a/b.tc". Duplicates are kept.
		Pattern pattern = Pattern.compile("testcases(.*?).xml");
		Matcher matcher = pattern.matcher(failString.toString());
		while (matcher.find()){
			this.failedCases.add(matcher.group().replace(".xml", ".tc"));
		}	
		System.out.println(failedCases);
	}
	private String getSeqFileContent() {
		
		String sCurrentFolder = sRootFolder;
		
		StringBuffer sFailCases = new StringBuffer();
		
		Stack<String> oCurrentFolderStack = new Stack<String>();
		
		for (int i = 0; i < failedCases.size(); i++) {
			String failcase = failedCases.get(i);
			PathUtil oCasePath = new PathUtil(failcase);
						
			// Closes open folders with ">" until the case's parent is the current folder, so
			// consecutive cases from one folder share one block.
			while (!oCurrentFolderStack.isEmpty() && !oCasePath.getParentName().equals(sCurrentFolder)) {
				sCurrentFolder = oCurrentFolderStack.pop();
				sFailCases.append(">\r\n");
			}
			
			if (sCurrentFolder.equals(sRootFolder)) {
				sFailCases.append(oCasePath.getFolder().replace(sRootFolder + "/","").replace("/", " <\r\n"));
				oCurrentFolderStack = oCasePath.enterStackFileWithArray(oCurrentFolderStack);
				sCurrentFolder = oCurrentFolderStack.pop();
			}
						
			if (oCasePath.getParentName().equals(sCurrentFolder)) {
				sFailCases.append(oCasePath.getName());
				sFailCases.append("\r\n");
			}
			
		} 
		
		// Closes every folder still open, popping until the root name returns.
		while (!sCurrentFolder.equals(sRootFolder)) {
			sCurrentFolder = oCurrentFolderStack.pop();
			sFailCases.append(">\r\n");
		}
		
		return sFailCases.toString();
	}
	
	public void writeFailCasesToSeqFile() {
		getFailedAndSkipedCases();
		String fileName = getSeqFilePath();
		try { 
			try (BufferedWriter oWriter = new BufferedWriter(new OutputStreamWriter(
					                                 new FileOutputStream(new File(fileName))))) {
				oWriter.write(getSeqFileContent());
				oWriter.flush();
			}
		} catch (Exception e) {
			// Any failure, including a missing testcases folder, is rethrown unchecked with the
			// cause attached.
			throw new RuntimeException("生成seq文件失败！", e);
		}
			
	}
	
	public static void main(String[] args) {
		String path = "D:\\workfile\\runtime-tap.product\\testFail&Pass\\report\\report 2015-01-21 15.15.47.830\\data\\";
		FailTestCaseSeq seq = new FailTestCaseSeq(path);
		seq.writeFailCasesToSeqFile();
	}
	
}
