/*
 * Writes a small .xls with id and summary columns, imports it with ImportTestCase.importTc into a
 * temporary folder, and checks the files produced. With the integer arguments given, the TC1 and
 * TC2 rows become files named by id and then summary, and the TC3 row is skipped; reading one back
 * gives a case with no steps.
 */
package org.tn.qa.automation.component.file;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tn.qa.automation.data.io.TestCaseFile;

public class ImportTestCaseTest {
	@Rule
	public TemporaryFolder moTemp = new TemporaryFolder();

	@Test
	public void writesOneReadableTcSkeletonPerRowOfTheRange() throws Exception {
		File oXls = moTemp.newFile("cases.xls");
		WritableWorkbook oBook = Workbook.createWorkbook(oXls);
		WritableSheet oSheet = oBook.createSheet("cases", 0);
		String[][] oRows = { { "编号", "概述" }, { "TC1", "登录" }, { "TC2", "退出" }, { "TC3", "不导入" } };
		for (int iRow = 0; iRow < oRows.length; iRow++) {
			oSheet.addCell(new Label(0, iRow, oRows[iRow][0]));
			oSheet.addCell(new Label(1, iRow, oRows[iRow][1]));
		}
		oBook.write();
		oBook.close();
		File oFolder = moTemp.newFolder("tc");

		ImportTestCase.importTc(oXls.getPath(), oFolder.getPath(), 1, 1, 2, 2, 3);

		// The order of list is not defined, hence the sort.
		String[] oNames = oFolder.list();
		Arrays.sort(oNames);
		assertEquals(Arrays.asList("TC1登录.tc", "TC2退出.tc"), Arrays.asList(oNames));
		assertEquals(0, new TestCaseFile(new File(oFolder, "TC1登录.tc").getPath()).read().getCaseShell().getSteps().length);
	}
}
