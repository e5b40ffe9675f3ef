/*
 * Answers existence questions about test suites and test cases by running a parameterized query
 * and checking whether it returned any rows. Each check opens and closes its own connection, and
 * any database error makes the check report false.
 */
package com.tn.tmp.testcase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.tn.qa.automation.component.file.ConnectToMySQL;

public class TestCaseSqlChecker {

	/**
	 * 检查suitID是否在用例集编号中存在
	 */
	public boolean isTestSuitIdExist(String suitId) {
		String query = "select id from qm_test_case_set where id = ?";
		return isDataExistInDB(query, suitId);

	}

	/**
	 * 检查测试用例（suiteID + caseID）是否存在
	 */
	public boolean isTestCaseExist(String suitId, String testCaseNum) {
		String query = "select * from qm_test_case where suit_id = ? AND test_case_num= ?";
		return isDataExistInDB(query, suitId, testCaseNum);
	}

	private boolean isDataExistInDB(String sql, String... params) {
		Integer count = queryDatabaseCount(sql, params);
		if (count > 0) {
			return true;
		}
		return false;
	}

	private Integer queryDatabaseCount(String sql, String... params) {
		Integer queryCount = -1;
		try {
			try (Connection connection = ConnectToMySQL.getConnection(); // 获得连接
					PreparedStatement statement = connection.prepareStatement(sql)) { // 创建对象
			for (int index = 0; index < params.length; index++) {
				statement.setString(index + 1, params[index]);
			}
			ResultSet sqlResult = statement.executeQuery();
			while (sqlResult.next()) {
				// After the loop this is the position of the last row, which equals the row count;
				// no rows or an exception leave -1, so isDataExistInDB returns false.
				queryCount = sqlResult.getRow();
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return queryCount;
	}

}
