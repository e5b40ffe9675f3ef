/*
 * Runs the report jobs against the run folder that one execution of the example project produced,
 * kept in static fields that @BeforeClass sets once for all tests. Each test checks files a job
 * wrote into that folder: the summary workbook and pie image from ReportToExcel, the same workbook
 * when R2E reads the folder path from standard input, and the HTTP timing workbook from
 * Excel4HttpRespTime. All tests share the run folder, so the assertions only check that files
 * exist and what they contain.
 */
package org.tn.qa.automation.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tn.qa.automation.execute.ProjectRunnerTest;
import org.tn.qa.automation.log.internal.Excel4HttpRespTime;
import org.tn.qa.automation.log.internal.ReportToExcel;

import com.tn.fraborna.util.R2E;

/**
 * The report jobs, on the report folder that one run of the example project wrote.
 */
public class ReportsTest {
	/**
	 * A class rule, so the folder outlives every test and matches the static run folder below.
	 */
	@ClassRule
	public static TemporaryFolder moTemp = new TemporaryFolder();
	private static File moPrj;
	/**
	 * moRun is the folder runExample returns, used by every test.
	 */
	private static File moRun;

	@BeforeClass
	public static void runExample() throws Exception {
		// The folder name "prj" is the project name that the workbook names and cell checks below
		// expect.
		moPrj = ProjectRunnerTest.copyExample(moTemp.newFolder("prj"));
		moRun = ProjectRunnerTest.runExample(moPrj);
	}

	private static XSSFWorkbook readWorkbook(File poFile) throws Exception {
		// The stream is closed as soon as the workbook is built, since XSSFWorkbook reads it
		// fully.
		try (InputStream oIn = new FileInputStream(poFile)) {
			return new XSSFWorkbook(oIn);
		}
	}

	@Test
	public void reportToExcelWritesTheSummaryNamedAfterTheProject() throws Exception {
		new ReportToExcel(moRun.getPath() + "/data/").createExcelReport();
		// Expected name is "prj ", the run folder name, then ".xlsx"; a run folder "r1" gives "prj
		// r1.xlsx".
		File oExcel = new File(moRun, "prj " + moRun.getName() + ".xlsx");
		assertTrue(oExcel.isFile());
		assertTrue(new File(moRun, "data/pie.jpeg").isFile());
		assertEquals("prj", readWorkbook(oExcel).getSheetAt(0).getRow(2).getCell(1).getStringCellValue());
	}

	@Test
	public void r2eReadsTheRunFolderFromStandardInput() throws Exception {
		InputStream oIn = System.in;
		// The path plus a newline is fed as one line of input; the finally block restores the
		// original stream even if main throws.
		System.setIn(new ByteArrayInputStream((moRun.getPath() + "\n").getBytes("UTF-8")));
		try {
			R2E.main(new String[0]);
		} finally {
			System.setIn(oIn);
		}
		assertTrue(new File(moRun, "prj " + moRun.getName() + ".xlsx").isFile());
		// Unlike the ReportToExcel test, the pie image is checked directly in the run folder, not
		// under data/.
		assertTrue(new File(moRun, "pie.jpeg").isFile());
	}

	@Test
	public void httpTimingWorkbookGroupsUrlsWithoutTheirQuery() throws Exception {
		Excel4HttpRespTime oTimes = Excel4HttpRespTime.getInstance();
		// The instance is shared, so it is cleared first to keep earlier records out of the
		// counts.
		oTimes.clearList();
		oTimes.putData("GET", "http://127.0.0.1/a?x=1", 100L, "");
		// Both GETs group under the URL without its query: count 2, average (100+300)/2 = 200ms,
		// max 300ms, min 100ms.
		oTimes.putData("GET", "http://127.0.0.1/a?x=2", 300L, "");
		oTimes.putData("POST", "http://127.0.0.1/b", 50L, "{}");
		oTimes.putData("PUT", "http://127.0.0.1/c", 20L, "{}");
		oTimes.analyAndCreateExcel();
		XSSFWorkbook oBook = readWorkbook(new File(moRun, "HttpRequest响应时间统计表（prj）.xlsx"));
		XSSFSheet oStats = oBook.getSheetAt(0);
		assertEquals("http://127.0.0.1/a", oStats.getRow(1).getCell(1).getStringCellValue());
		assertEquals(2, (int) oStats.getRow(1).getCell(2).getNumericCellValue());
		assertEquals("200ms", oStats.getRow(1).getCell(3).getStringCellValue());
		assertEquals("300ms", oStats.getRow(1).getCell(4).getStringCellValue());
		assertEquals("100ms", oStats.getRow(1).getCell(5).getStringCellValue());
		assertEquals(4, oBook.getSheetAt(1).getLastRowNum());
		// The second sheet gives each call its own row, so the fourth call, PUT, sits at the last
		// index, 4.
		assertEquals("PUT", oBook.getSheetAt(1).getRow(4).getCell(0).getStringCellValue());
	}
}
