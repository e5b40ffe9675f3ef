/*
 * Integration test for importing test cases from a spreadsheet: each test seeds rows in the live
 * databases, writes a one-sheet .xls into a temporary folder, runs AutoImport and then queries the
 * case, step and issue-link tables. Suite ids carry the current time in milliseconds, so rows left
 * by earlier runs do not mix with new ones. The helpers bind parameters and flatten result rows
 * into "|"-joined strings for comparison.
 */
package com.tn.tmp.testcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tn.qa.automation.component.file.ConnectToMySQL;

/**
 * Needs the MariaDB server of src/main/sql/start-db.sh (the test-case database and the Jira stand-in).
 */
public class AutoImportTest {
	@Rule
	public TemporaryFolder moTemp = new TemporaryFolder();

	/**
	 * JDBC parameters are 1-based, hence i + 1.
	 */
	private static void execute(Connection poCon, String psSql, Object... poParams) throws Exception {
		try (PreparedStatement oStatement = poCon.prepareStatement(psSql)) {
			for (int i = 0; i < poParams.length; i++) {
				oStatement.setObject(i + 1, poParams[i]);
			}
			oStatement.executeUpdate();
		}
	}

	/**
	 * Each row becomes its columns joined with "|"; a SQL NULL is appended as the text null, which
	 * is why the link for the unknown key below reads "[null|XYZ-42]".
	 */
	private static List<String> query(Connection poCon, String psSql, Object poParam) throws Exception {
		List<String> oRows = new ArrayList<String>();
		try (PreparedStatement oStatement = poCon.prepareStatement(psSql)) {
			oStatement.setObject(1, poParam);
			ResultSet oResult = oStatement.executeQuery();
			while (oResult.next()) {
				StringBuilder oRow = new StringBuilder();
				for (int i = 1; i <= oResult.getMetaData().getColumnCount(); i++) {
					oRow.append(i > 1 ? "|" : "").append(oResult.getString(i));
				}
				oRows.add(oRow.toString());
			}
		}
		return oRows;
	}

	/**
	 * Label takes the column first, then the row.
	 */
	private File writeSheet(String[][] poRows) throws Exception {
		File oXls = moTemp.newFile("cases.xls");
		WritableWorkbook oBook = Workbook.createWorkbook(oXls);
		WritableSheet oSheet = oBook.createSheet("用例", 0);
		for (int iRow = 0; iRow < poRows.length; iRow++) {
			for (int iCol = 0; iCol < poRows[iRow].length; iCol++) {
				oSheet.addCell(new Label(iCol, iRow, poRows[iRow][iCol]));
			}
		}
		oBook.write();
		oBook.close();
		return oXls;
	}

	@Test
	public void importsEachCaseWithItsStepAndOwnJiraLinkAndSkipsRowsWithoutCaseNumber() throws Exception {
		String sSuite = "S" + System.currentTimeMillis();
		try (Connection oJira = DriverManager.getConnection("jdbc:mysql://jira-db.example:3308/jira?useSSL=false", "test", "PASSWORD_PLACEHOLDER")) {
			// insert ignore keeps reruns from failing on rows that already exist; issue 10042
			// belongs to project 10000, whose key is ABC, with number 42, so it matches ABC-42.
			execute(oJira, "insert ignore into project values (?, ?)", 10000, "ABC");
			execute(oJira, "insert ignore into jiraissue values (?, ?, ?)", 10042, 10000, 42);
		}
		try (Connection oCon = ConnectToMySQL.getConnection()) {
			execute(oCon, "insert into qm_test_case_set (id, name) values (?, ?)", sSuite, "登录");
		}
		// A header row, then four data rows: the first gives the suite id followed by its name in
		// parentheses, the second has no case number, the third no requirement number, and the
		// fourth a requirement key the issue database does not hold.
		File oXls = writeSheet(new String[][] {
				{ "需求编号", "用例集编号", "用例编号", "用例名称", "概述", "前提条件", "操作步骤", "预期结果", "测试数据", "重要程度", "创建人", "备注" },
				{ "ABC-42", sSuite + "(登录)", sSuite + "-1", "登录成功", "概述\n第二行", "已注册", "输入密码", "进入首页", "tom", "高", "张三", "无" },
				{ "ABC-42", sSuite, "", "没有用例编号", "", "", "", "", "", "", "张三", "" },
				{ "", sSuite, sSuite + "-2", "退出", "", "", "点退出", "回到登录页", "", "", "李四", "" },
				{ "XYZ-42", sSuite, sSuite + "-3", "未知需求", "", "", "", "", "", "", "李四", "" } });

		AutoImport oImport = new AutoImport();
		assertTrue(oImport.importTestCase(oXls));

		// Four data rows are counted but only three pass, because the row without a case number is
		// skipped; the import still reports true.
		assertEquals(4, (int) oImport.getTotalNumber());
		assertEquals(3, (int) oImport.getPassNumber());
		try (Connection oCon = ConnectToMySQL.getConnection()) {
			List<String> oCases = query(oCon, "select id, test_case_num, name, importance, summary, create_by, del_flag from qm_test_case where suit_id = ? order by id", sSuite);
			assertEquals(3, oCases.size());
			String sCaseId = oCases.get(0).split("\\|")[0];
			// Importance 高 is stored as 1 while an empty importance is stored as 2, the summary's
			// line break becomes <br>, and del_flag is 0.
			assertEquals(sCaseId + "|" + sSuite + "-1|登录成功|1|概述<br>第二行|张三|0", oCases.get(0));
			assertTrue(oCases.get(1).endsWith("|" + sSuite + "-2|退出|2||李四|0"));
			assertEquals("1|输入密码|进入首页", query(oCon, "select step_num, step_desc, expected_result from qm_test_case_step where case_id = ?", sCaseId).get(0));
			List<String> oLinks = query(oCon, "select issue_id, issue_key from qm_issue_to_case where case_id = ?", sCaseId);
			assertEquals("[10042|ABC-42]", oLinks.toString());
			// the skipped row's key is not linked to the next case, and a key that Jira does not hold gets no other key's issue
			assertEquals("[]", query(oCon, "select issue_id from qm_issue_to_case where case_id = ?", oCases.get(1).split("\\|")[0]).toString());
			assertEquals("[null|XYZ-42]", query(oCon, "select issue_id, issue_key from qm_issue_to_case where case_id = ?", oCases.get(2).split("\\|")[0]).toString());
		}
	}

	@Test
	public void sheetWithoutImportanceColumnAndWithIncompleteLastRowsImportsTheRest() throws Exception {
		String sSuite = "T" + System.currentTimeMillis();
		try (Connection oCon = ConnectToMySQL.getConnection()) {
			execute(oCon, "insert into qm_test_case_set (id, name) values (?, ?)", sSuite, "退出");
		}
		// This sheet has no importance column, and its last row lacks a case name.
		File oXls = writeSheet(new String[][] {
				{ "需求编号", "用例集编号", "用例编号", "用例名称", "概述", "前提条件", "操作步骤", "预期结果", "测试数据", "创建人", "备注" },
				{ "", sSuite, sSuite + "-1", "退出", "", "", "点退出", "回到登录页", "", "李四", "" },
				{ "", sSuite, sSuite + "-2", "", "", "", "", "", "", "李四", "没有用例名称" } });

		AutoImport oImport = new AutoImport();
		assertTrue(oImport.importTestCase(oXls));
		// Only the complete row is imported, and with no importance column it gets the same 2 as
		// an empty cell.
		assertEquals(1, (int) oImport.getPassNumber());
		try (Connection oCon = ConnectToMySQL.getConnection()) {
			assertEquals("[" + sSuite + "-1|2]", query(oCon, "select test_case_num, importance from qm_test_case where suit_id = ?", sSuite).toString());
		}
	}
}
