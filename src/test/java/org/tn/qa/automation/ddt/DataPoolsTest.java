/*
 * Checks data pools and binding strings against a fresh copy of the example project.
 * DataPoolManager loads the project's single Excel pool, and DatapoolFactory with ExcelFile
 * reloads and rewrites that workbook after columns are removed or added. A header cell is also
 * deleted straight through POI to check how a gap in the header is read. The second test parses
 * and formats COLUMN(...) and DATATABLE(...) strings with BindingData and appends lines with
 * TextFile. describe flattens a pool into one comparable string.
 */
package org.tn.qa.automation.ddt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tn.qa.automation.component.file.ExcelFile;
import org.tn.qa.automation.component.file.TextFile;
import org.tn.qa.automation.ddt.datapool.BindingData;
import org.tn.qa.automation.ddt.datapool.DataPoolManager;
import org.tn.qa.automation.ddt.datapool.DatapoolFactory;
import org.tn.qa.automation.ddt.datapool.ExcelDataPool;
import org.tn.qa.automation.execute.ProjectRunnerTest;

public class DataPoolsTest {
	@Rule
	public TemporaryFolder moTemp = new TemporaryFolder();

	/**
	 * Gives the column names joined by commas, then each row after a semicolon. For columns a,b
	 * and one row 1,2 the result is a,b;1,2, and a blank cell shows as nothing between two commas.
	 */
	private static String describe(ExcelDataPool poPool) {
		StringBuilder oBuilder = new StringBuilder();
		for (int i = 0; i < poPool.getMetaData().getColumnCount(); i++) {
			oBuilder.append(poPool.getMetaData().getColumnName(i)).append(i + 1 < poPool.getMetaData().getColumnCount() ? "," : "");
		}
		for (int i = 0; i < poPool.getRowCount(); i++) {
			oBuilder.append(";");
			for (int j = 0; j < poPool.getMetaData().getColumnCount(); j++) {
				oBuilder.append(poPool.getRowData(i).getCell(poPool.getMetaData().getColumnName(j)).getStringValue()).append(j + 1 < poPool.getMetaData().getColumnCount() ? "," : "");
			}
		}
		return oBuilder.toString();
	}

	@Test
	public void dataPoolsAreLoadedEditedAndWritten() throws Exception {
		File oPrj = ProjectRunnerTest.useExampleCopy(moTemp);
		DataPoolManager oManager = DataPoolManager.getInstance();
		// The manager reads the project path that useExampleCopy has just set, and the example
		// copy has exactly one pool.
		assertEquals(1, oManager.getAllDataPools().size());
		ExcelDataPool oPool = oManager.getDataPool("USERS.xlsx");
		// Tom's note is a blank cell; users.xlsx has a second sheet after the data sheet
		assertEquals("name,note,greeting;Tom,,hello Tom;Ann,vip,hello Ann", describe(oPool));
		oManager.refresh();
		// Lookup by USERS.xlsx and by users.xlsx returns the same object, and refresh keeps the
		// instance it has cached.
		assertSame(oPool, oManager.getDataPool("users.xlsx"));

		String sPath = new File(oPrj, "datapools/users.xlsx").getPath();
		// Loads the workbook straight from its path, so the edits below are saved only through the
		// explicit ExcelFile writes.
		ExcelDataPool oLoaded = (ExcelDataPool) DatapoolFactory.load(sPath);
		assertTrue(oLoaded.deleteColumn("greeting"));
		new ExcelFile(sPath).write(oLoaded);
		assertEquals("name,note;Tom,;Ann,vip", describe((ExcelDataPool) DatapoolFactory.load(sPath)));
		// The new column is empty in every row, which shows as a trailing comma in each row.
		assertTrue(oLoaded.addColumn("age"));
		new ExcelFile(sPath).write(oLoaded);
		assertEquals("name,note,age;Tom,,;Ann,vip,", describe((ExcelDataPool) DatapoolFactory.load(sPath)));
		// A file that is not a workbook loads as null.
		assertNull(DatapoolFactory.load(new File(oPrj, "config/DataConfig.properties").getPath()));

		// a header with no cell between two names keeps the columns in their places
		org.apache.poi.ss.usermodel.Workbook oBook = new ExcelFile(sPath).read();
		// Index 1 is the header cell of the note column on the first sheet; removing it leaves a
		// gap between name and age.
		oBook.getSheetAt(0).getRow(0).removeCell(oBook.getSheetAt(0).getRow(0).getCell(1));
		try (java.io.FileOutputStream oOut = new java.io.FileOutputStream(sPath)) {
			oBook.write(oOut);
		}
		// The nameless column keeps its place and its data (vip still appears in the second row),
		// and age stays third.
		assertEquals("name,,age;Tom,,;Ann,vip,", describe((ExcelDataPool) DatapoolFactory.load(sPath)));
	}

	@Test
	public void bindingStringsAreParsedAndFormatted() throws Exception {
		// The first argument is the column name and the second is the default value; formatting
		// gives back the same text.
		BindingData oColumn = BindingData.getBindingDataByStringFromParam("COLUMN(name,nobody)");
		assertEquals("name nobody COLUMN(name,nobody)", oColumn.getBindingColumnName() + " " + oColumn.getDefaultValue() + " " + oColumn.formatParamString());
		// A COLUMN string with only a column name is not accepted and gives null.
		assertNull(BindingData.getBindingDataByStringFromParam("COLUMN(name)"));
		// a binding made with no default is read back from its own format
		assertEquals("note ", BindingData.getBindingDataByStringFromParam(new BindingData("users.xlsx", "note").formatParamString()).getBindingColumnName() + " "
				+ BindingData.getBindingDataByStringFromParam(new BindingData("users.xlsx", "note").formatParamString()).getDefaultValue());
		assertEquals("DATATABLE(users.xlsx)", BindingData.getBindingDataByStringFromTest("DATATABLE(users.xlsx)").formatTestString());
		assertTrue(BindingData.isDataPoolString("COLUMN(a,b)"));

		File oText = moTemp.newFile("out.csv");
		TextFile oTextFile = new TextFile(oText.getPath());
		// Each appendLine adds a separate line, so the file reads back as exactly two lines.
		oTextFile.appendLine("a,b");
		oTextFile.appendLine("c,d");
		assertEquals(Arrays.asList("a,b", "c,d"), Files.readAllLines(oText.toPath()));
	}
}
