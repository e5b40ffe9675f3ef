/*
 * Builds a test suite tree from a folder, lists folder contents and extracts zip archives.
 * getTestSuite walks a folder recursively: .tc files become test cases. Each visible subfolder is
 * read through its own <name>.ts file and filled by a recursive call before it is added to its
 * parent. unzip streams each archive entry to disk after resolveEntry confirms that the entry
 * stays inside the output folder.
 */
package org.tn.qa.automation.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.jdom.JDOMException;
import org.tn.qa.automation.data.io.TestCaseFile;
import org.tn.qa.automation.data.io.TestSuiteFile;
import org.tn.qa.automation.data.testcase.TestCase;
import org.tn.qa.automation.data.testcase.TestSuite;
import org.tn.qa.automation.exception.MapFormatException;

public class FileUtil {
	
	private static final int BUF_SIZE = 16 * 1024;
	
	/**
	 * Adds the test cases and sub suites found under the folder to the parent suite.
	 * 
	 * @param poFolder
	 * @return the parent suite
	 */
	public static TestSuite getTestSuite(TestSuite poParent,File poFolder) {
		

		try {
			// listFiles returns null when poFolder is not a directory, and the loop then throws
			// NullPointerException.
			File[] oChilds = poFolder.listFiles();
			for (File oFile : oChilds) {
				if (oFile.getName().endsWith(".tc")) {
					TestCaseFile oTestCaseFile = new TestCaseFile(oFile.getAbsolutePath());
					TestCase oTestCase = oTestCaseFile.read();
					// Keeps the part of the absolute path after the first "testcases", so
					// /proj/testcases/login/a.tc becomes /login/a.tc; a path without that word
					// throws ArrayIndexOutOfBoundsException.
					oTestCase.setTestCaseFilePath(oFile.getAbsolutePath().split("testcases")[1]);
					poParent.add(oTestCase);
				} else {
					if (oFile.isFile()) {
						continue;
					}
					if (oFile.isHidden()) {
						continue;
					}
					// A subfolder must contain a suite file named after itself, for example
					// login/login.ts.
					TestSuiteFile oTestSuiteFile = new TestSuiteFile(
							oFile.getAbsolutePath() + "/" + oFile.getName() + ".ts");
					TestSuite oTestSuite = oTestSuiteFile.read();
					String sPath = oFile.getAbsolutePath() + "/" + oFile.getName() + ".ts";
					oTestSuite.setTestSuiteFilePath(sPath.split("testcases")[1]);
					poParent.add(getTestSuite(oTestSuite,oFile));
					continue;
				}
			}
		} catch (IOException e) {
			// The catches sit outside the loop, so one unreadable case or suite ends this folder's
			// scan, and the parent is returned with only the entries added so far. Exceptions
			// inside a recursive call are caught there, so the caller's scan goes on.
			e.printStackTrace();
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (MapFormatException e) {
			e.printStackTrace();
		}
		return poParent;
	}

	public static boolean isFileExist(String psPath) {
		File oFile = new File(psPath);
		return oFile.exists();
	}

	public static File[] getFiles(String psFolderPath) {
		// A null or empty path gives null, and so does listFiles for a path that is not a
		// directory.
		if (psFolderPath == null || psFolderPath.isEmpty()) {
			return null;
		}
		File oFolder = new File(psFolderPath);
		return oFolder.listFiles();
	}
	

	public static File unzip(File source, File outputDir) throws IOException {
	      ZipInputStream zis;

	      FileInputStream fis = null;
	      try {
	         fis = new FileInputStream(source);
	         zis = new ZipInputStream(fis);
	         try {
	            ZipEntry entry;
	            while( (entry = zis.getNextEntry()) != null) {
	               File file = resolveEntry(outputDir, entry.getName());
	               
	               if (entry.isDirectory()) {
	                  FileHandler.createDir(file);
	              } else{
	                  File toWrite = file;
	                  // A false result from createDir for the parent stops the whole extraction
	                  // with an IOException.
	                  if(!FileHandler.createDir(toWrite.getParentFile())){
	                     throw new IOException("Cannot create parent director for: " + entry.getName());
	                  }

	                  OutputStream out = new BufferedOutputStream(new FileOutputStream(toWrite), BUF_SIZE);
	                  try {
	                     byte[] buffer = new byte[BUF_SIZE];
	                     int read;
	                     // read returns -1 at the end of the current entry, not the whole archive,
	                     // so each file receives only its own bytes.
	                     while ((read = zis.read(buffer)) != -1) {
	                        out.write(buffer, 0, read);
	                     }
	                  } finally {
	                     out.close();
	                  }
	              }
	            }
	         } finally {
	            zis.close();
	         }
	      } finally {
	         if (fis != null) {
	            fis.close();
	         }
	      }

	      return outputDir;
	}

	private static File resolveEntry(File outputDir, String psName) throws IOException {
		File file = new File(outputDir, psName);
		// Canonical paths resolve "..", so an entry named ../x maps outside the base and is
		// rejected below.
		String sBase = outputDir.getCanonicalPath();
		String sTarget = file.getCanonicalPath();
		// The trailing separator stops a sibling folder from passing: with base /tmp/out, entry
		// ../out2/a resolves to /tmp/out2/a, which starts with /tmp/out but not with /tmp/out/.
		String sPrefix = sBase.endsWith(File.separator) ? sBase : sBase + File.separator;
		// An entry that resolves to the base itself, such as "./", is allowed.
		if (!sTarget.equals(sBase) && !sTarget.startsWith(sPrefix)) {
			throw new IOException("Entry is outside of the target dir: " + psName);
		}
		return file;
	}
}
