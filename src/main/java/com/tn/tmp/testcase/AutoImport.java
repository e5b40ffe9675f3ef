/*
 * Reads test cases from every sheet of an .xls workbook and inserts each usable row into
 * qm_test_case, plus one step row in qm_test_case_step and, when a 需求编号 is given, a link row in
 * qm_issue_to_case to a Jira issue. importTestCase drives the flow sheet by sheet: checkheader
 * maps header text to column indexes, ReadExcelFile finds the last used row, and importTc reads
 * each row and passes it to ExeSql. ExeSql asks TestCaseSqlChecker whether the suite exists and
 * the case is new before writing. The Jira ids and the case id travel through static fields, so
 * ExeSql_Jira must finish before ExeSql reads them, and every instance shares them.
 */
package com.tn.tmp.testcase;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.tn.qa.automation.component.file.ConnectToMySQL;

public class AutoImport {
	/**
	 * Static, so shared by all instances: ExeSql_Jira writes sql项目id and issue_id, ExeSql writes
	 * case_id, and ExeSql reads all three right after.
	 */
	static String sql项目id;
	static String issue_id;
	static String case_id;
	/**
	 * Maps a known header name to its zero-based column; cleared and refilled by checkheader for
	 * each sheet, so it only describes the sheet being imported.
	 */
	private HashMap<String, Integer> headermap = new HashMap<String, Integer>();
	/**
	 * Holds only the latest failure message; each failing row overwrites it and a successful row
	 * does not clear it.
	 */
	public String errorLog = "";
	private Workbook workbook;
	private TestCaseSqlChecker caseChecker;
	/**
	 * Static row cursor used by importTc's loop and its skip loop, shared across instances.
	 */
	public static int i;

	/**
	 * totalNumber adds the rows below the header on each sheet; passNumber counts only the rows
	 * ExeSql inserted.
	 */
	private Integer totalNumber;
	private Integer passNumber;

	public Integer getTotalNumber() {
		return totalNumber;
	}

	public Integer getPassNumber() {
		return passNumber;
	}

	public AutoImport() {
		this.passNumber = 0;
		this.totalNumber = 0;
		this.caseChecker = new TestCaseSqlChecker();

	}

	/**
	 * Sheet1 is 1-based and the row bounds are 1-based and inclusive of the header offset. For
	 * example, start 2 and end 10 read zero-based rows 1 to 9. Every header except 重要程度/重要度 must
	 * exist, or unboxing a null throws; without 重要程度 the importance is read as "".
	 */
	private void importTc(int Sheet1, int 开始行数, int 结束行数) {

		// jxl sheet indexes are zero-based, so sheet 1 becomes index 0.
		Sheet1 = Sheet1 - 1;
		int 需求编号 = headermap.get("需求编号");
		int 用例集编号 = headermap.get("用例集编号");
		int 用例编号 = headermap.get("用例编号");
		int 用例名称 = headermap.get("用例名称");
		int 概述 = headermap.get("概述");
		int 前提条件 = headermap.get("前提条件");
		int 操作步骤 = headermap.get("操作步骤");
		int 预期结果 = headermap.get("预期结果");
		int 测试数据 = headermap.get("测试数据");
		int 重要程度 = -1;
		if (headermap.get("重要程度") != null) {
			重要程度 = headermap.get("重要程度");
		} else if (headermap.get("重要度") != null) {
			重要程度 = headermap.get("重要度");
		}
		int 创建人 = headermap.get("创建人");
		int 备注 = headermap.get("备注");
		Sheet st = workbook.getSheet(Sheet1);

		String s需求编号;
		String s用例集编号;
		String s用例编号;
		String s用例名称;
		String s创建人;

		String s概述;
		String s前提条件;
		String s操作步骤;

		String s预期结果;
		String s测试数据;
		String s重要程度;
		String s备注;

		for (i = (开始行数 - 1); i < 结束行数; i++) {
			Cell ci;

			ci = st.getCell(需求编号, i);
			s需求编号 = ci.getContents();
			ci = st.getCell(用例集编号, i);
			s用例集编号 = ci.getContents();
			ci = st.getCell(用例编号, i);
			s用例编号 = ci.getContents();
			ci = st.getCell(用例名称, i);
			s用例名称 = ci.getContents();

			ci = st.getCell(创建人, i);
			s创建人 = ci.getContents();

			// 跳过必填列为空的行
			while (s用例集编号.equals("") || s用例编号.equals("") || s用例名称.equals("") || s创建人.equals("")) {

				// Advancing the shared cursor here means the outer loop resumes at the first row
				// that has every required cell; an empty 需求编号 alone never causes a skip.
				i++;
				System.out.println("test" + i);
				// 末尾的行都缺必填列：没有可导入的行了
				if (i >= 结束行数) {
					return;
				}
				ci = st.getCell(需求编号, i);
				s需求编号 = ci.getContents();
				ci = st.getCell(用例集编号, i);
				s用例集编号 = ci.getContents();
				ci = st.getCell(用例编号, i);
				s用例编号 = ci.getContents();
				ci = st.getCell(用例名称, i);
				s用例名称 = ci.getContents();
				ci = st.getCell(创建人, i);
				s创建人 = ci.getContents();

			}

			// Keeps only the text before the first "(", so "12(登录)" becomes "12" for the suite
			// lookup and the insert.
			s用例集编号 = s用例集编号.split("\\(")[0];
			ci = st.getCell(概述, i);
			s概述 = ci.getContents();

			ci = st.getCell(前提条件, i);
			s前提条件 = ci.getContents();

			ci = st.getCell(操作步骤, i);
			s操作步骤 = ci.getContents();

			ci = st.getCell(预期结果, i);
			s预期结果 = ci.getContents();

			ci = st.getCell(测试数据, i);
			s测试数据 = ci.getContents();

			// Importance is optional; with no matching header the column index stays -1 and the
			// value is "".
			s重要程度 = 重要程度 < 0 ? "" : st.getCell(重要程度, i).getContents();

			ci = st.getCell(备注, i);
			s备注 = ci.getContents();

			// Multi-line cell text is stored with <br> in place of each newline; 用例名称 and 用例编号 are
			// left as read.
			s概述 = s概述.replaceAll("\n", "<br>");
			s前提条件 = s前提条件.replaceAll("\n", "<br>");
			s操作步骤 = s操作步骤.replaceAll("\n", "<br>");
			s预期结果 = s预期结果.replaceAll("\n", "<br>");
			s测试数据 = s测试数据.replaceAll("\n", "<br>");
			s备注 = s备注.replaceAll("\n", "<br>");

			// A false result leaves passNumber unchanged; the reason is in errorLog.
			if (ExeSql(s需求编号, s用例集编号, s创建人, s用例编号, s用例名称, s概述, s前提条件, s操作步骤, s预期结果, s重要程度,
					s测试数据, s备注)) {
				this.passNumber++;
				System.out.println("第" + (i + 1) + "行导入成功！");

			}

		}

	}

	/**
	 * Looks up the project by the key before the "-" and the issue by the number after it. For
	 * example, "ABC-42" gives "ABC" and "42". The results go into the static sql项目id and issue_id,
	 * cleared first, so a key that matches nothing leaves them null. An input with no "-" throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void ExeSql_Jira(String jsql需求编号) throws ClassNotFoundException, SQLException {
		String url = "jdbc:mysql://jira-db.example:3308/jira";
		Class.forName("com.mysql.jdbc.Driver");
		String userName = "test";
		String password = "PASSWORD_PLACEHOLDER";
		Connection con = DriverManager.getConnection(url, userName, password); // 获得连接
		sql项目id = null;
		issue_id = null;

		String sql需求编号id = jsql需求编号.split("-")[1];
		String sql项目三字码 = jsql需求编号.split("-")[0];
		String query = "select * from project where pkey = ?";
		PreparedStatement sql = con.prepareStatement(query); // 创建对象
		sql.setString(1, sql项目三字码);
		ResultSet rs = sql.executeQuery();
		while (rs.next()) {
			sql项目id = rs.getString("ID");
			System.out.println("sql项目id:" + sql项目id);
		}

		String query1 = "select * from jiraissue where project = ? and issuenum = ?";
		PreparedStatement sql1 = con.prepareStatement(query1);
		sql1.setString(1, sql项目id);
		sql1.setString(2, sql需求编号id);
		ResultSet rs1 = sql1.executeQuery();
		while (rs1.next()) {
			issue_id = rs1.getString("ID");
			System.out.println("issue_id:" + issue_id);
		}
		sql1.close();
		sql.close();
		con.close();

	}

	public enum 重要程度 {
		低, 中, 高
	}

	/**
	 * Returns false without writing when the suite is unknown or the case number already exists in
	 * that suite; otherwise inserts the case, the optional issue link and one step, returning
	 * false if any SQL call throws.
	 */
	private Boolean ExeSql(String sql需求编号, String sql用例集编号, String sql创建人, String sql用例编号, String sql用例名称,
			String sql概述, String sql前提条件, String sql操作步骤, String sql预期结果, String sql重要程度, String sql测试数据,
			String sql备注) {

		if (!this.caseChecker.isTestSuitIdExist(sql用例集编号)) {

			errorLog = "导入的用例集编号不存在！";
			return false;

		} else if (this.caseChecker.isTestCaseExist(sql用例集编号, sql用例编号)) {
			errorLog = "用例存在！启动更新功能";
			return false;
		}

		// Maps 高 to "1", 中 or empty to "2" and 低 to "3"; any other text is stored unchanged.
		if (sql重要程度.equals("") || sql重要程度 == null || sql重要程度.equals("中")) {
			sql重要程度 = "2";
		} else if (sql重要程度.equals("高")) {
			sql重要程度 = "1";
		} else if (sql重要程度.equals("低")) {
			sql重要程度 = "3";
		}

		try {
			Connection con1 = ConnectToMySQL.getConnection(); // 获得连接

			String nowTime = ConnectToMySQL.GetDate();

			String query = "insert qm_test_case values( NULL,?,?,'1',?,?,?,NULL,NULL,'0.1',?,?,?,?,NULL,'0','3','3','2',?)";
			PreparedStatement sql1 = con1.prepareStatement(query, Statement.RETURN_GENERATED_KEYS); // 创建对象
			sql1.setString(1, sql用例编号);
			sql1.setString(2, sql用例名称);
			sql1.setString(3, sql用例集编号);
			sql1.setString(4, sql创建人);
			sql1.setString(5, nowTime);
			sql1.setString(6, sql重要程度);
			sql1.setString(7, sql前提条件);
			sql1.setString(8, sql测试数据);
			sql1.setString(9, sql概述);
			sql1.setString(10, sql备注);
			sql1.executeUpdate();

			// The generated id of the new case becomes the step row's case reference; it stays -1
			// if the driver returns no key.
			ResultSet rs = sql1.getGeneratedKeys();

			int keyValue = -1;
			if (rs.next()) {
				keyValue = rs.getInt(1);
				System.out.println(keyValue);
			}

			if (!sql需求编号.equals("")) {
				// Opens its own connection; if it throws, the catch blocks below return false
				// after the case row is already written, so no link or step row is added.
				ExeSql_Jira(sql需求编号);

				// The case number is unique within its suite, so this finds the case inserted above.
				String query2 = "select * from qm_test_case where test_case_num = ? and suit_id = ? and del_flag = '0'";
				PreparedStatement sql2 = con1.prepareStatement(query2);
				sql2.setString(1, sql用例编号);
				sql2.setString(2, sql用例集编号);
				rs = sql2.executeQuery();
				while (rs.next()) {
					case_id = rs.getString("id");

					System.out.println("case_id:" + case_id);
				}
				sql2.close();

				String query1 = "insert qm_issue_to_case values ( NULL,?,?,?,NULL,CURRENT_TIMESTAMP,'0','0')";

				System.out.println(query1);
				PreparedStatement sql3 = con1.prepareStatement(query1, Statement.RETURN_GENERATED_KEYS);
				// String.valueOf turns a null id into the text "null", which happens when the Jira
				// lookup matched nothing.
				sql3.setString(1, String.valueOf(issue_id));
				sql3.setString(2, sql需求编号);
				sql3.setString(3, String.valueOf(case_id));
				sql3.executeUpdate();
				sql3.close();

			} else {
				System.out.println("无需求编号");
			}
			// Each imported case gets exactly one step, numbered 1, holding the whole 操作步骤 and
			// 预期结果 text.
			String query1 = "insert qm_test_case_step values(NULL,?,1,?,?,NULL,CURRENT_TIMESTAMP,'0')";

			PreparedStatement sql4 = con1.prepareStatement(query1, Statement.RETURN_GENERATED_KEYS);
			sql4.setString(1, String.valueOf(keyValue));
			sql4.setString(2, sql操作步骤);
			sql4.setString(3, sql预期结果);
			sql4.executeUpdate();
			sql4.close();

			sql1.close();
			con1.close();

		} catch (ClassNotFoundException e) {
			System.err.println("ClassNotFoundException:" + e.getMessage());
			errorLog = e.getMessage();
			return false;
		} catch (SQLException ex) {
			System.err.println("SQLException:" + ex.getMessage());
			errorLog = ex.getMessage();
			return false;
		}
		return true;
	}

	/**
	 * Returns true when all sheets were processed without an exception escaping; row-level
	 * failures only show in passNumber and errorLog. For a sheet whose last used row is 10,
	 * totalNumber grows by 9 and rows 2 to 10 are read.
	 */
	public Boolean importTestCase(File file) {
		boolean flag = false;
		try {
			this.workbook = Workbook.getWorkbook(file);
			// 查询sheet。
			for (int i = 1; i <= workbook.getNumberOfSheets(); i++) {
				Sheet sheet = this.workbook.getSheet(i - 1);
				checkheader(i);
				int numberOfRow = new ReadExcelFile().getSheetRowCount(sheet);
				if (numberOfRow >= 1) {
					this.totalNumber += (numberOfRow - 1);
					importTc(i, 2, numberOfRow);
				}
			}
			flag = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Matches by prefix, so a header such as "用例编号(必填)" maps to 用例编号; if two columns match the
	 * same name, the later column wins.
	 */
	public void checkheader(int sheetnum) throws BiffException, IOException {
		Sheet st = workbook.getSheet(sheetnum - 1);
		headermap.clear();
		for (int i = 0; i < st.getColumns(); i++) {

			Cell headerCell = st.getCell(i, 0);
			String header = headerCell.getContents();

			String[] headerlis = { "需求编号", "用例集编号", "创建人", "用例名称", "用例编号", "重要程度", "重要度", "概述", "前提条件", "操作步骤", "测试数据",
					"预期结果", "备注" };
			for (int j = 0; j < headerlis.length; j++) {
				if (header.startsWith(headerlis[j])) {
					headermap.put(headerlis[j], headerCell.getColumn());
				}
			}
		}

	}

	/**
	 * Imports a workbook from a fixed local path and prints the last recorded error.
	 */
	public static void main(String[] args) throws BiffException, IOException {
		File file = new File("D:\\workfile\\导入模板.xls");
		AutoImport autoIn = new AutoImport();
		autoIn.importTestCase(file);
		System.out.println(autoIn.errorLog);
	}

}
